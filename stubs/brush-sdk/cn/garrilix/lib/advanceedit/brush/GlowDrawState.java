/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: a line in the pen's
 * colour inside a blurred halo of that colour.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GlowDrawState extends DrawState {
	public GlowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void draw(Canvas canvas, Path path) {
		canvas.drawPath(path, pen(mPaint.getStrokeWidth() * 2, BlurMaskFilter.Blur.NORMAL));
		Paint core = pen(mPaint.getStrokeWidth(), null);
		core.setColor(coreColor());
		canvas.drawPath(path, core);
	}

	/** The colour of the line inside the halo. */
	protected int coreColor() {
		return mPaint.getColor();
	}
}
