/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: the eraser, which
 * clears the path layer under the stroke.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserState extends DrawState {
	public EraserState(Bitmap pathBitmap) {
		super(pathBitmap);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}
