/*
 * Runs the whole send path against the stub PatsServer. The editor composes and sends the picture,
 * and the service is built from the intent the editor started. The first test checks the sent
 * bitmap, the refreshed feed and the JPEG the server stored. The second test uses a phone the
 * server refuses and expects the failure toast.
 */
package com.snake.service;

import static com.telnefen.snake.Support.drag;
import static com.telnefen.snake.Support.idle;
import static com.telnefen.snake.Support.near;
import static com.telnefen.snake.Support.server;
import static com.telnefen.snake.Support.takeHalfScreenPhoto;
import static com.telnefen.snake.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telnefen.snake.BrushEditActivity;
import com.telnefen.snake.R;
import com.telnefen.snake.mylistview.ShowMainActivity;

import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.PatsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddShowPhotoServiceTest {
	/**
	 * Each send starts the server, and it is stopped after each test.
	 */
	private PatsServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Edits a dark photo that fills the screen at half size: a red stroke across the top, a text
	 * and the fourth (green) decoration in the middle; sends it and starts the service as Android
	 * would, after the editor is destroyed.
	 */
	private AddShowPhotoService send(String phone) throws Exception {
		server = server();
		// The service reads the phone from these preferences, and the stub's answer depends on it.
		RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", 0).edit()
				.putString("phone", phone).commit();
		BrushEditActivity editor = takeHalfScreenPhoto(Color.rgb(30, 30, 30));
		((EditText) editor.findViewById(R.id.drawEdit)).setText("HHHH");
		editor.findViewById(R.id.brush_select).performClick();
		editor.findViewById(R.id.image1).performClick();
		// The photo is shown at half size, so the stroke at screen y = 20 lands on picture row 10.
		drag(editor.findViewById(R.id.ink_image), 40, 20, 280, 20);
		editor.findViewById(R.id.decoration).performClick();
		((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_gridview)).performItemClick(null, 3, 3);
		editor.findViewById(R.id.brush_text).performClick();
		idle(100);

		// This button sends; the editor is then finishing, and bitmap_temp holds the composed
		// picture.
		editor.findViewById(R.id.right_gone_bottom).performClick();
		assertTrue(editor.isFinishing());
		Bitmap sent = AddShowPhotoService.bitmap_temp;
		// The sent bitmap is not yet compressed, so the stroke colour is exact.
		assertEquals(Color.rgb(240, 55, 55), sent.getPixel(sent.getWidth() / 2, 10));
		assertTrue(near(Color.rgb(0x43, 0xa0, 0x47), sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2), 8));
		Intent start = shadowOf(editor).getNextStartedService();
		// The editor may be gone before the service starts.
		new Instrumentation().callActivityOnDestroy(editor);
		// The arguments are flags 0 and start id 1; the service relies only on its intent and the
		// static picture.
		return Robolectric.buildService(AddShowPhotoService.class, start).create()
				.startCommand(0, 1).get();
	}

	@Test
	public void sendUploadsTheEditedPhotoAndTheFeedShowsIt() throws Exception {
		AddShowPhotoService service = send("13800000000");
		// Only the two callbacks call stopSelf, so this waits for the server's answer.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		Intent feedIntent = shadowOf(service).getNextStartedActivity();
		assertEquals("refresh", feedIntent.getStringExtra("bundle"));

		ShowMainActivity feed = Robolectric.buildActivity(ShowMainActivity.class, feedIntent).setup().get();
		idle(2000);
		// The feed is filled by its own request, so the test waits for the single row.
		waitUntil(() -> ShowMainActivity.adapter.getCount() == 1);
		TextView row = (TextView) ShowMainActivity.adapter.getView(0, null, null).findViewById(R.id.textView1);
		assertEquals("朋友", row.getText().toString());

		// pat1.jpg is the stored upload. JPEG at quality 90 shifts colours, hence the tolerance of
		// 40.
		Bitmap stored = BitmapFactory.decodeStream(new URL(server.url() + "pat1.jpg").openStream());
		int w = stored.getWidth();
		int h = stored.getHeight();
		assertTrue(near(Color.rgb(240, 55, 55), stored.getPixel(w / 2, 10), 40));
		assertTrue(near(Color.rgb(0x43, 0xa0, 0x47), stored.getPixel(w / 2, h / 2), 40));
		// The bottom row keeps the photo's dark grey, because neither the stroke nor the
		// decoration reaches it.
		assertTrue(near(Color.rgb(30, 30, 30), stored.getPixel(w / 2, h - 10), 40));
		boolean text = false;
		for (int x = 0; x < w; x++) {
			// Rows 30 to 69 are searched for any near-white pixel left by the drawn text.
			for (int y = 30; y < 70; y++) {
				text |= near(Color.WHITE, stored.getPixel(x, y), 40);
			}
		}
		assertTrue(text);
	}

	@Test
	public void aRefusedUploadIsToldAndTheServiceStops() throws Exception {
		AddShowPhotoService service = send("no phone");
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		// The toast is the service's prefix followed by the server's "mess" text.
		assertEquals("发送失败：手机号码格式错误", ShadowToast.getTextOfLatestToast());
	}
}
