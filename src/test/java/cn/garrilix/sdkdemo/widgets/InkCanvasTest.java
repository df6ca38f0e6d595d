/*
 * Runs with Robolectric's native graphics, so the pixels are real. Each stroke builds an InkCanvas
 * on a 100 x 100 green picture with an identity matrix, drags across y = 50, and reads mPathBitmap
 * to tell the pens apart by their pixels.
 */
package cn.garrilix.sdkdemo.widgets;

import static com.telnefen.snake.Support.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.telnefen.snake.BrushEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkCanvasTest {
	private static final int GREEN = Color.rgb(0, 160, 0);
	private InkCanvas ink;

	@Before
	public void penChosen() {
		// The static field would otherwise carry over from other tests, so it is set before each
		// one.
		BrushEditActivity.isFirst = false;
	}

	/** A canvas on a green picture with brush pen, width 10, red, after a stroke along y = 50. */
	private InkCanvas stroke(int pen) {
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(GREEN);
		ink = new InkCanvas(RuntimeEnvironment.getApplication());
		// With the identity matrix, a touch at (x, y) lands on bitmap pixel (x, y).
		ink.init(RuntimeEnvironment.getApplication(), picture, new Matrix());
		ink.setPenState(pen);
		ink.setPenWidth(10);
		ink.setPenColor(Color.RED);
		drag(ink, 20, 50, 50, 50, 80, 50);
		return ink;
	}

	private int at(int x, int y) {
		return ink.mPathBitmap.getPixel(x, y);
	}

	@Test
	public void eachBrushDrawsItsOwnKindOfStroke() {
		stroke(1);
		assertEquals(Color.RED, at(50, 50));
		// A width of 10 gives a half-width of 5, so y = 60 is outside the stroke, and x = 10 lies
		// before its start.
		assertEquals(0, at(50, 60));
		assertEquals(0, at(10, 50));

		stroke(2);
		assertEquals(Color.RED, at(50, 50));
		// Pen 2 leaves a partly transparent edge 8 px from the centre, beyond the half-width.
		assertTrue(Color.alpha(at(50, 58)) > 0 && Color.alpha(at(50, 58)) < 255);

		stroke(3);
		assertEquals(0, Color.alpha(at(50, 50)));
		// Pen 3 leaves the centre clear and colours a band 4 px off it.
		assertEquals(Color.RED, at(50, 46) | 0xff000000);
		assertTrue(Color.alpha(at(50, 46)) > 128);

		stroke(4);
		// Pen 4 is red at an alpha of exactly 96.
		assertEquals(96, Color.alpha(at(50, 50)));
		assertEquals(Color.RED, at(50, 50) | 0xff000000);

		stroke(5);
		assertTrue(Color.alpha(at(50, 50)) > 128);
		assertTrue(Color.alpha(at(50, 55)) > 0 && Color.alpha(at(50, 55)) < 200);

		stroke(6);
		assertEquals(Color.WHITE, at(50, 50));
		assertTrue(Color.red(at(50, 58)) > Color.green(at(50, 58)) && Color.alpha(at(50, 58)) > 0);

		stroke(7);
		// Pen 7 copies the picture's own green into the layer.
		assertEquals(GREEN, at(50, 50));
		assertEquals(0, at(50, 60));

		stroke(8);
		int icon = at(20, 50);
		assertTrue(icon == Color.MAGENTA || icon == Color.CYAN);
		// Pen 8 stamps magenta or cyan marks, and neighbouring marks differ.
		assertTrue(at(40, 50) != icon && (at(40, 50) == Color.MAGENTA || at(40, 50) == Color.CYAN));

		stroke(1);
		ink.setPenState(9);
		ink.setPenWidth(10);
		// Pen 9 clears only the 40..60 stretch of the earlier red stroke, so x = 75 stays red.
		drag(ink, 40, 50, 60, 50);
		assertEquals(0, at(50, 50));
		assertEquals(Color.RED, at(75, 50));
	}

	@Test
	public void theWidthAndThePathLayerAreThePens() {
		stroke(1);
		assertEquals(10, ink.getPenWidth());
		// y = 58 is outside half of width 10 but inside half of width 20.
		assertEquals(0, at(50, 58));
		ink.setPenWidth(20);
		drag(ink, 20, 50, 80, 50);
		assertEquals(Color.RED, at(50, 58));

		Bitmap layer = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Later strokes go to the new layer, which holds none of the earlier strokes, so (50, 50)
		// is empty there.
		ink.setPathBitmap(layer);
		drag(ink, 50, 10, 50, 30);
		assertEquals(Color.RED, layer.getPixel(50, 20));
		assertEquals(0, layer.getPixel(50, 50));
	}
}
