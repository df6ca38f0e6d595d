package cn.garrilix.sdkdemo.utils;

import android.graphics.Matrix;

/**
 * A point on the view and the same point in the pixels of the bitmap that the matrix shows.
 */
public class DualPoint {
	public float bmx;
	public float bmy;

	public DualPoint(float x, float y, Matrix matrix) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		bmx = point[0];
		bmy = point[1];
	}
}
