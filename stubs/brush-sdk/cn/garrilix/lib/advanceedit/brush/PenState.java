/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: a solid line in the pen's colour.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;

public class PenState extends DrawState {
	public PenState(Bitmap pathBitmap) {
		super(pathBitmap);
	}
}
