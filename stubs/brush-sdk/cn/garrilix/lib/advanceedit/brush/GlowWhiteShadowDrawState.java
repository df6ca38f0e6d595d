/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: a white line inside a
 * blurred halo of the pen's colour.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GlowWhiteShadowDrawState extends GlowDrawState {
	public GlowWhiteShadowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected int coreColor() {
		return Color.WHITE;
	}
}
