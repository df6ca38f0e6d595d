/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: a translucent line in
 * the pen's colour.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class AlphaDrawState extends DrawState {
	public AlphaDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void draw(Canvas canvas, Path path) {
		Paint paint = pen(mPaint.getStrokeWidth(), null);
		paint.setAlpha(96);
		canvas.drawPath(path, paint);
	}
}
