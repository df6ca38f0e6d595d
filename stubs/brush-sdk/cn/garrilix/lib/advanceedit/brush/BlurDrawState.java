/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: a line in the pen's
 * colour with soft, blurred edges.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Path;

public class BlurDrawState extends DrawState {
	public BlurDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void draw(Canvas canvas, Path path) {
		canvas.drawPath(path, pen(mPaint.getStrokeWidth(), BlurMaskFilter.Blur.NORMAL));
	}
}
