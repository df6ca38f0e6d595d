package cn.garrilix.sdkdemo.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class ImageViewMatrixHelper {
	/** The matrix that shows the whole bitmap centred in a width x height area, as large as fits. */
	public static Matrix getFitCenterMatrix(int width, int height, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		return matrix;
	}
}
