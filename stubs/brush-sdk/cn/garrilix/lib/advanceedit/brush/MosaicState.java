/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: the mosaic, which
 * paints the picture layer in coarse blocks under the stroke.
 * Written from InkCanvas's calls.
 */
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

public class MosaicState extends DrawState {
	public MosaicState(Bitmap groundBitmap, Bitmap pathBitmap) {
		super(pathBitmap);
		int width = groundBitmap.getWidth();
		int height = groundBitmap.getHeight();
		int block = Math.max(4, Math.max(width, height) / 32);
		Bitmap small = Bitmap.createScaledBitmap(groundBitmap, Math.max(1, width / block),
				Math.max(1, height / block), true);
		Bitmap blocks = Bitmap.createScaledBitmap(small, width, height, false);
		mPaint.setShader(new BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}
}
