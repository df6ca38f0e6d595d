package com.telnefen.snake.mylistview;

import static com.telnefen.snake.Support.drag;
import static com.telnefen.snake.Support.idle;
import static com.telnefen.snake.Support.near;
import static com.telnefen.snake.Support.server;
import static com.telnefen.snake.Support.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnefen.snake.BrushEditActivity;
import com.telnefen.snake.R;
import com.telnefen.snake.bean.ImageBean;

import java.util.ArrayList;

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
public class FeedTest {
	private PatsServer server;
	private ShowMainActivity feed;
	private XListView list;

	@After
	public void stopServer() {
		server.stop();
	}

	private void start(int pats) throws Exception {
		int[] colors = new int[pats];
		for (int i = 0; i < pats; i++) {
			colors[i] = Color.rgb(20 * i, 0, 255 - 20 * i);
		}
		server = server(colors);
		feed = Robolectric.buildActivity(ShowMainActivity.class).setup().get();
		list = (XListView) feed.findViewById(R.id.listView);
	}

	/** Pulls the list's header down and lets go, then waits for the answer. */
	private void pull() throws Exception {
		drag(list, 100, 5, 100, 100, 100, 250, 100, 400);
		assertTrue(list.isNotTouch);
		idle(2000);
		waitUntil(() -> !list.isNotTouch);
	}

	private String label(int row) {
		return ((TextView) ShowMainActivity.adapter.getView(row, null, null)
				.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void pullToRefreshListsTheServersPats() throws Exception {
		start(3);
		assertEquals(0, ShowMainActivity.adapter.getCount());
		pull();
		assertEquals(3, ShowMainActivity.adapter.getCount());
		assertEquals("朋友的朋友", label(0));
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilAllAreIn() throws Exception {
		start(12);
		pull();
		assertEquals(10, ShowMainActivity.adapter.getCount());
		feed.findViewById(R.id.xlistview_footer_content).performClick();
		idle(2000);
		waitUntil(() -> !list.isNotTouch);
		assertEquals(12, ShowMainActivity.adapter.getCount());
		feed.findViewById(R.id.xlistview_footer_content).performClick();
		idle(2000);
		assertEquals("没有更多新鲜事了。", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isNotTouch);
		assertEquals(12, ShowMainActivity.adapter.getCount());
	}

	@Test
	public void serverErrorsAndADeadServerEndTheSpinnerAndKeepTheList() throws Exception {
		start(2);
		pull();
		feed.getSharedPreferences("LOGIN", 0).edit().putString("phone", "not a phone").commit();
		pull();
		assertEquals(2, ShowMainActivity.adapter.getCount());
		server.stop();
		pull();
		assertEquals(2, ShowMainActivity.adapter.getCount());
	}

	@Test
	public void aRowOpensThePagerWhoseEditOpensTheEditor() throws Exception {
		start(2);
		pull();
		list.performItemClick(null, 2, 0);
		Intent pager = shadowOf(feed).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		String url = pager.getStringExtra("imagePath");
		assertEquals(server.url() + "p00.jpg", url);

		ImagePagerActivity shown = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
		ImageView image = (ImageView) shown.findViewById(R.id.image);
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertTrue(near(Color.rgb(0, 0, 255),
				((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5), 24));

		shown.findViewById(R.id.bianji).performClick();
		Intent edit = shadowOf(shown).getNextStartedActivity();
		assertEquals(url, edit.getStringExtra("editurl"));
		BrushEditActivity editor = Robolectric.buildActivity(BrushEditActivity.class, edit).setup().get();
		assertEquals("保存", ((TextView) editor.findViewById(R.id.btn_save)).getText().toString());
		ImageView picture = (ImageView) editor.findViewById(R.id.image);
		waitUntil(() -> picture.getDrawable() != null);
		assertTrue(near(Color.rgb(0, 0, 255),
				((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5), 24));
	}

	@Test
	public void aListHandedInShowsAtStart() throws Exception {
		server = server();
		ImageBean friend = new ImageBean();
		friend.setContact(1);
		ArrayList<ImageBean> given = new ArrayList<ImageBean>();
		given.add(friend);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMainActivity.class);
		intent.putExtra("list", given);
		Robolectric.buildActivity(ShowMainActivity.class, intent).setup();
		assertEquals(1, ShowMainActivity.adapter.getCount());
		assertEquals("朋友", label(0));
	}

	@Test
	public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
		start(0);
		feed.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(feed.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		feed.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(feed.isFinishing());
	}
}
