/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: the outline of a line
 * in the pen's colour, its middle left as it was.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class HollowDrawState extends DrawState {
	public HollowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void draw(Canvas canvas, Path path) {
		canvas.saveLayer(null, null);
		canvas.drawPath(path, mPaint);
		Paint middle = pen(mPaint.getStrokeWidth() / 2, null);
		middle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, middle);
		canvas.restore();
	}
}
