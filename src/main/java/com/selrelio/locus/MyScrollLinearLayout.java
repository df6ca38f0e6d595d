/*
 * Vertical scroll animator: setUp and setDown start one-second Scroller runs that computeScroll
 * applies to scrollY frame by frame.
 */
package com.selrelio.locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class MyScrollLinearLayout extends LinearLayout {

	private Scroller mScroller;

	public MyScrollLinearLayout(Context context) {
		super(context);
		init(context);

	}

	public MyScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		mScroller = new Scroller(context);
	}

	public void setUp(int y) {
		mScroller.startScroll(0, 0, 0, y, 1000);
		invalidate();
	}

	public void setDown(int y) {
		Log.i("aaa", "y == "+y);
		// Runs from y back to 0, undoing setUp(y).
		mScroller.startScroll(0, y, 0, -y, 1000);
		invalidate();

	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			Log.d("aaa", "getCurrY = " + mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Never intercepts, so children receive all touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
