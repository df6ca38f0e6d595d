package cn.garrilix.sdkdemo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BitmapUtil {
	/**
	 * Draws the overlays onto the picture: each given bitmap over the whole picture, then the text
	 * and the decoration where they stand on the screen. The picture is shown fit to the centre of
	 * a screenW x screenH screen, and scale is its width in pixels per screen pixel.
	 */
	public static Bitmap doodle(Bitmap bitmap, Bitmap frame, Bitmap sticker, Bitmap mask,
			MyEditTextView text, MyImageview decoration, float scale, int screenW, int screenH) {
		Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Rect whole = new Rect(0, 0, result.getWidth(), result.getHeight());
		for (Bitmap overlay : new Bitmap[] { frame, sticker, mask }) {
			if (overlay != null) {
				canvas.drawBitmap(overlay, null, whole, null);
			}
		}
		// From here on the canvas takes screen coordinates.
		canvas.scale(scale, scale);
		canvas.translate((result.getWidth() / scale - screenW) / 2,
				(result.getHeight() / scale - screenH) / 2);
		if (text != null && text.getVisibility() == View.VISIBLE && text.length() > 0) {
			String line = text.getText().toString();
			Paint paint = new Paint(text.getPaint());
			paint.setColor(text.getCurrentTextColor());
			float x = text.getLeft() + text.getTotalPaddingLeft()
					+ (text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight()
							- paint.measureText(line)) / 2;
			canvas.drawText(line, x, text.getTop() + text.getBaseline(), paint);
		}
		if (decoration != null && decoration.getVisibility() == View.VISIBLE
				&& decoration.getBackground() != null) {
			Drawable drawable = decoration.getBackground();
			drawable.setBounds(decoration.getLeft(), decoration.getTop(), decoration.getRight(),
					decoration.getBottom());
			drawable.draw(canvas);
			drawable.setBounds(0, 0, decoration.getWidth(), decoration.getHeight());
		}
		return result;
	}
}
