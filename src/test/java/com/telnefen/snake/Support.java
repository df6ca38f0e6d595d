package com.telnefen.snake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnefen.snake.conn.UrlParams;
import com.telnefen.snake.mylistview.ShowMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.PatsServer;

/** What the tests share: the server stub, pictures, gestures and waiting for the app. */
public class Support {

	/** Starts the stub on a free port with the given pictures and points the app at it. */
	public static PatsServer server(int... colors) throws IOException {
		File folder = Files.createTempDirectory("pats").toFile();
		for (int i = 0; i < colors.length; i++) {
			picture(new File(folder, String.format("p%02d.jpg", i)), 40, 60, colors[i]);
		}
		PatsServer server = new PatsServer(0, folder);
		UrlParams.IP = server.url();
		return server;
	}

	public static void picture(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	/**
	 * Takes a photo of one colour through the feed's add button, as the camera would, and opens
	 * the editor on it.
	 */
	public static BrushEditActivity takePhoto(int width, int height, int color) throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ShowMainActivity feed = Robolectric.buildActivity(ShowMainActivity.class).setup().get();
		feed.findViewById(R.id.add).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(feed).getNextStartedActivityForResult();
		assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
		Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(photo.getPath()), width, height, color);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(feed).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		// The editor is laid out before the photo is decoded, as on a device.
		ImageLoader.getInstance().pause();
		BrushEditActivity editor = Robolectric.buildActivity(BrushEditActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		idle(100);
		ImageLoader.getInstance().resume();
		ImageView image = (ImageView) editor.findViewById(R.id.image);
		waitUntil(() -> image.getDrawable() != null);
		return editor;
	}

	/** A photo that fills the screen at half size: screen (x, y) is picture pixel (x / 2, y / 2). */
	public static BrushEditActivity takeHalfScreenPhoto(int color) throws Exception {
		DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		return takePhoto(screen.widthPixels / 2, screen.heightPixels / 2, color);
	}

	/** The device's media store, as far as the camera intent asks it: a scanned file keeps its uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return result;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/** Runs the main thread until done holds; fails after about ten seconds. */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle(25);
		}
		assertTrue(done.getAsBoolean());
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger put down on the view at the first point, moved in steps to the last, rested, lifted. */
	public static void drag(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		int n = xy.length - 2;
		long rest = t + n * 10 + 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, rest, MotionEvent.ACTION_MOVE, xy[n], xy[n + 1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, rest, MotionEvent.ACTION_UP, xy[n], xy[n + 1], 0));
	}

	/** Whether two colours differ by at most tolerance in each channel. */
	public static boolean near(int expected, int actual, int tolerance) {
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
