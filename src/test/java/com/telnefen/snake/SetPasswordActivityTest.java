package com.telnefen.snake;

import static com.telnefen.snake.Support.drag;
import static com.telnefen.snake.Support.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrelio.locus.AdScrollView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
	private ActivityController<SetPasswordActivity> controller;
	private SetPasswordActivity screen;
	private AdScrollView gallery;
	private int width;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(SetPasswordActivity.class).setup();
		screen = controller.get();
		idle(100);
		gallery = (AdScrollView) screen.findViewById(R.id.gallery);
		width = gallery.getWidth();
	}

	@After
	public void close() {
		controller.destroy();
	}

	/** Lets the running scroll finish; returns the ad shown, checking the dots say the same. */
	private int shown(View scrolled) {
		idle(3000);
		scrolled.computeScroll();
		LinearLayout point = (LinearLayout) screen.findViewById(R.id.point);
		int ad = gallery.getScrollX() / width;
		for (int i = 0; i < 3; i++) {
			assertEquals(i == ad ? R.drawable.patternindicator_grid_focused : R.drawable.patternindicator_grid_normal,
					shadowOf(((ImageView) point.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		return ad;
	}

	@Test
	public void theAdsAdvanceEveryFiveSecondsAndWrap() throws Exception {
		assertEquals(3, gallery.getChildCount());
		assertEquals(0, shown(gallery));
		Thread.sleep(5300);
		assertEquals(1, shown(gallery));
		drag(gallery, 300, 50, 250, 50, 200, 50, 130, 50);
		assertEquals(2, shown(gallery));
		Thread.sleep(5300);
		assertEquals(0, shown(gallery));
		drag(gallery, 100, 50, 150, 50, 200, 50);
		assertEquals(2, shown(gallery));
		Thread.sleep(5300);
		assertEquals(0, shown(gallery));
	}

	@Test
	public void aDragSnapsToTheNearestAdAndWrapsPastTheEdges() {
		drag(gallery, 200, 50, 150, 50, 100, 50);
		assertEquals(0, shown(gallery));
		drag(gallery, 300, 50, 250, 50, 200, 50, 130, 50);
		assertEquals(1, shown(gallery));
		drag(gallery, 300, 50, 250, 50, 200, 50, 130, 50);
		assertEquals(2, shown(gallery));
		drag(gallery, 300, 50, 250, 50, 200, 50, 150, 50);
		assertEquals(0, shown(gallery));
		drag(gallery, 100, 50, 150, 50, 200, 50);
		assertEquals(2, shown(gallery));
	}

	@Test
	public void aTapOnTheAdsBringsTheRaisedFormDown() {
		View form = screen.findViewById(R.id.sl);
		screen.findViewById(R.id.editText2).requestFocus();
		shown(form);
		assertEquals(gallery.getHeight(), form.getScrollY());
		drag(gallery, 100, 50);
		shown(form);
		assertEquals(0, form.getScrollY());
	}
}
