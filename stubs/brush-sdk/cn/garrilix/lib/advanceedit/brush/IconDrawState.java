/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: stamps the given icons
 * in turn along the stroke, each as wide as the pen, two pen widths apart.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;

public class IconDrawState extends DrawState {
	private final Drawable[] mIcons;

	public IconDrawState(Drawable[] icons, Bitmap pathBitmap) {
		super(pathBitmap);
		mIcons = icons;
	}

	@Override
	protected void draw(Canvas canvas, Path path) {
		PathMeasure measure = new PathMeasure(path, false);
		float size = Math.max(1, mPaint.getStrokeWidth());
		float[] pos = new float[2];
		int i = 0;
		for (float d = 0; d <= measure.getLength(); d += size * 2) {
			measure.getPosTan(d, pos, null);
			Drawable icon = mIcons[i++ % mIcons.length];
			icon.setBounds((int) (pos[0] - size / 2), (int) (pos[1] - size / 2),
					(int) (pos[0] + size / 2), (int) (pos[1] + size / 2));
			icon.draw(canvas);
		}
	}
}
