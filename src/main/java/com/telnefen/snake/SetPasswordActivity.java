package com.telnefen.snake;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrelio.locus.AdScrollView;
import com.selrelio.locus.MyScrollLinearLayout;
import com.selrelio.locus.ScrollToScreenCallback;

/**
 * The password screen: the ad carousel over the form. The form slides up over the ads while the
 * password is typed, and a tap on the ads slides it back down.
 */
public class SetPasswordActivity extends BaseActivity implements ScrollToScreenCallback {
	/** The running screen, for the carousel's tap. */
	public static SetPasswordActivity mContent;
	private MyScrollLinearLayout sl;
	private AdScrollView gallery;
	private LinearLayout point;
	/** How far the form is raised now. */
	private int mRaised;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContent = this;
		setContentView(R.layout.setpassword_activity_reg);
		sl = (MyScrollLinearLayout) findViewById(R.id.sl);
		gallery = (AdScrollView) findViewById(R.id.gallery);
		point = (LinearLayout) findViewById(R.id.point);
		int[] ads = { R.drawable.reg1, R.drawable.reg2, R.drawable.reg3 };
		gallery.addAds(ads);
		for (int i = 0; i < ads.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(6, 0, 6, 0);
			point.addView(dot);
		}
		callback(0);
		gallery.setScrollToScreenCallback(this);
		findViewById(R.id.editText2).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mRaised == 0) {
					mRaised = gallery.getLayoutParams().height;
					sl.setUp(mRaised);
				}
			}
		});
	}

	/** Marks the dot of the ad being shown. */
	@Override
	public void callback(int whichScreen) {
		for (int i = 0; i < point.getChildCount(); i++) {
			((ImageView) point.getChildAt(i)).setImageResource(i == whichScreen
					? R.drawable.patternindicator_grid_focused : R.drawable.patternindicator_grid_normal);
		}
	}

	/** Slides a raised form back down. */
	public void getDown() {
		if (mRaised != 0) {
			sl.setDown(mRaised);
			mRaised = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gallery.destroyThread();
	}
}
