/*
 * Robolectric tests of BrushEditActivity, driven by the Support helpers, that check what the user
 * sees and what is stored. The tests cover how a photo opens, the brush swatches, the width and
 * colour panels, the text and decoration controls, loading a file, and storing the location.
 * Pixels are read back from the image view's bitmap or the InkCanvas layer.
 */
package com.telnefen.snake;

import static com.telnefen.snake.Support.drag;
import static com.telnefen.snake.Support.near;
import static com.telnefen.snake.Support.takeHalfScreenPhoto;
import static com.telnefen.snake.Support.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.garrilix.sdkdemo.widgets.InkCanvas;

import com.telnefen.snake.mylistview.SipaiFileURI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	private static final int GREY = Color.rgb(128, 128, 128);

	private static Bitmap shown(BrushEditActivity editor) {
		// The bitmap the editor's image view is showing.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	@Test
	public void aPhotoOpensInTheEditorTurnedAndShrunkWhenItMustBe() throws Exception {
		Bitmap portrait = shown(takePhoto(60, 80, GREY));
		assertEquals(60, portrait.getWidth());
		assertEquals(80, portrait.getHeight());

		// 2100 x 1600 is above the pixel limit, so the file is halved to 1050 x 800. The file
		// stays landscape while the shown bitmap is turned upright.
		Bitmap landscape = shown(takePhoto(2100, 1600, GREY));
		assertTrue(landscape.getHeight() > landscape.getWidth());
		BitmapFactory.Options stored = new BitmapFactory.Options();
		stored.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(SipaiFileURI.ImagesPath, stored);
		assertEquals(1050, stored.outWidth);
		assertEquals(800, stored.outHeight);
	}

	private BrushEditActivity editorOnHalfScreenPhoto() throws Exception {
		// The photo fills the screen at half size, so screen (40, 100) is picture (20, 50).
		BrushEditActivity editor = takeHalfScreenPhoto(Color.rgb(0, 120, 0));
		editor.findViewById(R.id.brush_select).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.brushes_container).getVisibility());
		return editor;
	}

	@Test
	public void strokesLandUnderTheFingerInTheSwatchesKind() throws Exception {
		BrushEditActivity editor = editorOnHalfScreenPhoto();
		InkCanvas ink = (InkCanvas) editor.findViewById(R.id.ink_image);
		drag(ink, 40, 100, 120, 100);
		// Before a swatch is picked, a drag leaves the layer empty.
		assertEquals(0, ink.mPathBitmap.getPixel(40, 50));

		editor.findViewById(R.id.image2).performClick();
		drag(ink, 40, 100, 120, 100);
		assertEquals(Color.rgb(255, 130, 40), ink.mPathBitmap.getPixel(40, 50));
		// Picture row 60 is 10 px off the stroke, outside it.
		assertEquals(0, ink.mPathBitmap.getPixel(40, 60));

		editor.findViewById(R.id.image7).performClick();
		drag(ink, 40, 100, 60, 100);
		assertEquals(0, ink.mPathBitmap.getPixel(25, 50));
		// The image7 drag covers picture x 20 to 30, so x = 25 is cleared, while x = 55 keeps the
		// earlier orange stroke.
		assertEquals(Color.rgb(255, 130, 40), ink.mPathBitmap.getPixel(55, 50));

		editor.findViewById(R.id.image8).performClick();
		drag(ink, 40, 160, 120, 160);
		// Screen y = 160 is picture row 80, where the image8 stroke copies the photo's green.
		assertTrue(near(Color.rgb(0, 120, 0), ink.mPathBitmap.getPixel(40, 80), 8));
	}

	@Test
	public void thePenWidthAndColourPanelsChangeThePen() throws Exception {
		BrushEditActivity editor = editorOnHalfScreenPhoto();
		InkCanvas ink = (InkCanvas) editor.findViewById(R.id.ink_image);
		editor.findViewById(R.id.image1).performClick();
		editor.findViewById(R.id.penwidth_select).performClick();
		SeekBar seeker = (SeekBar) editor.findViewById(R.id.penwidth_seeker);
		assertEquals(View.VISIBLE, seeker.getVisibility());
		assertEquals(8, seeker.getProgress());
		seeker.setProgress(30);
		// The seek bar's progress is the pen width itself, starting at 8.
		assertEquals(30, ink.getPenWidth());

		editor.findViewById(R.id.pencolor_select).performClick();
		Button color3 = (Button) ((ViewGroup) editor.findViewById(R.id.colors_container)).getChildAt(2);
		assertEquals("Color3", color3.getText().toString());
		color3.performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.colors_container).getVisibility());
		drag(ink, 40, 100, 120, 100);
		// Picking a colour closes the panel. Row 56 is 6 px off the line, inside half of width 30.
		assertEquals(Color.BLUE, ink.mPathBitmap.getPixel(40, 56));
	}

	@Test
	public void theTextButtonTogglesTheFieldAndALongPressDeletesTheDecoration() throws Exception {
		BrushEditActivity editor = editorOnHalfScreenPhoto();
		View text = editor.findViewById(R.id.drawEdit);
		editor.findViewById(R.id.brush_text).performClick();
		assertEquals(View.VISIBLE, text.getVisibility());
		editor.findViewById(R.id.brush_text).performClick();
		// The text field toggles between visible and invisible, not gone.
		assertEquals(View.INVISIBLE, text.getVisibility());

		View decoration = editor.findViewById(R.id.myimageview);
		editor.findViewById(R.id.decoration).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.pop_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		// There are nine decorations, and position 4 is the fifth, zhuangshi005.
		grid.performItemClick(null, 4, 4);
		assertEquals(R.drawable.zhuangshi005, shadowOf(decoration.getBackground()).getCreatedFromResId());
		decoration.performLongClick();
		// The first item of the long-press dialog removes the decoration.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(View.GONE, decoration.getVisibility());

		editor.findViewById(R.id.lift_back).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void aLoadedFileShowsAndAFailedOneSaysSo() throws Exception {
		BrushEditActivity editor = takePhoto(60, 80, GREY);
		Bitmap other = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		editor.onFileLoaded(0, other, null);
		assertEquals(other, shown(editor));
		// A loaded bitmap replaces the shown one; code 2 with no bitmap shows err_file.
		editor.onFileLoaded(2, null, null);
		assertEquals(editor.getString(R.string.err_file), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEditorStoresTheLocationOrSaysItHasNone() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		takePhoto(60, 80, GREY);
		// The permission is granted but no fix is known, so the editor reports it has no position.
		assertEquals("获取位置失败", ShadowToast.getTextOfLatestToast());

		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.4);
		here.setLatitude(39.9);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// This clears the earlier toast so that only the second editor's toasts count.
		ShadowToast.reset();
		BrushEditActivity editor = takePhoto(60, 80, GREY);
		assertNull(ShadowToast.getTextOfLatestToast());
		SharedPreferences login = editor.getSharedPreferences("LOGIN", 0);
		assertEquals("116.4", login.getString("longitude", null));
		// The position is stored as the String.valueOf text of each coordinate.
		assertEquals("39.9", login.getString("latitude", null));
	}
}
