/*
 * Stand-in for the phone that runs the app, with Robolectric as its Android: starts the server stub
 * on 127.0.0.1 with the pictures in the folder -Dpictures (default target/pictures), points the
 * app at it through the snake.server setting, opens the launcher activity as the home screen
 * does, pulls the feed down as a user would and leaves the screen it shows in -Dscreen (default
 * target/screen.png).
 * mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.PatsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		PatsServer server = new PatsServer(0, new File(System.getProperty("pictures", "target/pictures")));
		System.setProperty("snake.server", server.url());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity app = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		View screen = app.getWindow().getDecorView();
		run(500);
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 40, 0));
		for (int y = 80; y <= 400; y += 40) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 150, y, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 150, 400, 0));
		run(5000);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File out = new File(System.getProperty("screen", "target/screen.png"));
		try (FileOutputStream png = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("The feed's screen is in " + out.getAbsolutePath());
		server.stop();
	}

	/** Lets the app's main thread and its background work run for about that many milliseconds. */
	private static void run(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 25; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}
}
