/*
 * Holds two bitmap helpers. saveBefore first reads only the picture's size, picks a power-of-two
 * sample size, decodes at that size and writes the file back as JPEG at quality 90. rotateBitMap
 * returns a new bitmap turned by a matrix.
 */
package com.telnefen.snake.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTool {

	/**
	 * Rewrites the picture at path, halving its sides until it holds no more than 3145728 pixels.
	 */
	public static void saveBefore(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inSampleSize = 1;
		// The cast makes the product long, so it cannot overflow. For example, 2100 x 1600 =
		// 3360000 is too many pixels, and sample size 2 gives 1050 x 800 = 840000.
		while ((long) (opt.outWidth / opt.inSampleSize) * (opt.outHeight / opt.inSampleSize) > 3145728) {
			opt.inSampleSize *= 2;
		}
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		// A file that cannot be decoded is left as it is.
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap.recycle();
	}

	/** The bitmap turned a quarter clockwise. */
	public static Bitmap rotateBitMap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// Width and height swap, and filtering smooths the turned pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
