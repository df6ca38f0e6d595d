/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: the base of its
 * brushes. A stroke is redrawn whole on each move over the path layer as it was at the touch
 * down, so that each brush draws its whole stroke once.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;

public abstract class DrawState {
	protected Bitmap mPathBitmap;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	/** The path layer as it was when the stroke began. */
	private Bitmap mBefore;

	public DrawState(Bitmap pathBitmap) {
		mPathBitmap = pathBitmap;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(8);
		mPaint.setColor(Color.RED);
	}

	public void setPathBitmap(Bitmap bm) {
		mPathBitmap = bm;
	}

	public void setPenWidth(int width) {
		mPaint.setStrokeWidth(width);
	}

	public int getPenWidth() {
		return (int) mPaint.getStrokeWidth();
	}

	public void setPenColor(int color) {
		mPaint.setColor(color);
	}

	public void mouseDown(Point p) {
		mBefore = mPathBitmap.copy(Bitmap.Config.ARGB_8888, false);
		mPath.reset();
		mPath.moveTo(p.x, p.y);
		mouseMove(p);
	}

	public void mouseMove(Point p) {
		if (mBefore == null) {
			return;
		}
		mPath.lineTo(p.x, p.y);
		Canvas canvas = new Canvas(mPathBitmap);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(mBefore, 0, 0, null);
		draw(canvas, mPath);
	}

	public void mouseUp(Point p) {
		mouseMove(p);
		mBefore = null;
	}

	/** Draws the stroke so far; a brush draws its own kind. */
	protected void draw(Canvas canvas, Path path) {
		canvas.drawPath(path, mPaint);
	}

	/** A copy of the pen with another width and, unless blur is null, blurred that way. */
	protected Paint pen(float width, BlurMaskFilter.Blur blur) {
		Paint paint = new Paint(mPaint);
		paint.setStrokeWidth(width);
		if (blur != null) {
			paint.setMaskFilter(new BlurMaskFilter(Math.max(1, width / 2), blur));
		}
		return paint;
	}
}
