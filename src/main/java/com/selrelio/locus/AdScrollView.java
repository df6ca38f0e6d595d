/*
 * Horizontal ad carousel that places children side by side, one view-width apart, and settles on
 * whole screens. The GestureDetector drags or flings on each touch, and ACTION_UP then wraps,
 * snaps or keeps a fling's target. Every screen change goes through scrollToScreen, which starts a
 * Scroller animation that computeScroll drives and notifies both listeners. A background thread
 * posts every five seconds, unless mIsFling is set, to a Handler that advances one screen.
 */
package com.selrelio.locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.telnefen.snake.SetPasswordActivity;

@SuppressLint("NewApi")
public class AdScrollView extends LinearLayout implements Runnable {
	private Context mContext;
	private Scroller mScroller;
	private GestureDetector gestureDetector;
	/**
	 * Screen shown or being animated to; written by scrollToScreen, snapToDestination and the
	 * Handler.
	 */
	private int mCurAdIndex;
	/**
	 * Largest in-range scrollX, the left edge of the last child; recomputed in onLayout.
	 */
	private int mRightEdge;
	/**
	 * Set by a fling so ACTION_UP keeps the fling's target; stopScroll also sets it to pause
	 * auto-advance.
	 */
	private boolean mIsFling = false;
	/**
	 * Static, so one auto-scroll thread is shared by all instances.
	 */
	private static Thread mThread;
	private boolean mIsAutoScroll = true;

	public AdScrollView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AdScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	// 滚动到指定屏幕时的回调
	private ScrollToScreenCallback scrollToScreenCallback;

	public void setScrollToScreenCallback(
			ScrollToScreenCallback scrollToScreenCallback) {
		this.scrollToScreenCallback = scrollToScreenCallback;
	}

	private void init() {
		mScroller = new Scroller(mContext);// 移动用的类
		setFocusableInTouchMode(false);
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {// 手势探测器
					// 按下
					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					// 已按下，但尚未松开
					@Override
					public void onShowPress(MotionEvent e) {

					}

					// 轻击松开
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					// 在屏幕上滚动
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {

						// Inside 0..mRightEdge the drag follows the finger; past either end it
						// moves half as far. The shift rounds toward minus infinity, e.g. -5 >> 1
						// is -3.
						if (getScrollX() <= mRightEdge && getScrollX() >= 0) {
							scrollBy((int) distanceX, 0);
						} else {
							scrollBy(((int) distanceX) >> 1, 0);
						}
						return true;
					}

					// 长按
					@Override
					public void onLongPress(MotionEvent e) {

					}

					// 滑动
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						int minimumFlingVelocity = ViewConfiguration
								.get(mContext).getScaledMinimumFlingVelocity();
						if (Math.abs(velocityX) > minimumFlingVelocity) {
							// Positive velocityX means the finger moved right, so the previous
							// screen shows; at either end nothing changes.
							if (velocityX > 0.0F && mCurAdIndex > 0) {// 回到上一屏
								mIsFling = true;
								scrollToScreen(mCurAdIndex - 1);
							} else if (velocityX < 0.0F
									&& mCurAdIndex < getChildCount() - 1) {// 前进到下一屏
								mIsFling = true;
								scrollToScreen(mCurAdIndex + 1);
							}
						}
						return false;
					}
				});
		// Auto-advance starts as soon as the view is constructed.
		reStartThread();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			childView.setVisibility(View.VISIBLE);
			childView.setFocusable(true);
			childView.setClickable(true);
			childView.measure(right - left, bottom - top);

			// Child i sits at i * width, e.g. width 480 with three children gives lefts 0, 480,
			// 960 and mRightEdge 960.
			childView.layout(childLeft, 0, childLeft + getWidth(), getHeight());
			childLeft += getWidth();
		}
		mRightEdge = (childCount - 1) * getWidth();// 横向移动的最大位置
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Never calls super, so children are not handed events by this dispatch.
		this.onTouchEvent(ev);
		return true;
	}

	/**
	 * X of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
	 */
	float x;

	public boolean onTouchEvent(MotionEvent event) {// 滑动图片
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Less than 10 pixels of travel counts as a tap.
			if (Math.abs(x - event.getX()) < 10) {
				Log.i("aaa", "getmCurAdIndex() = " + getmCurAdIndex());
				SetPasswordActivity.mContent.getDown();
			}

			// Dragging past the first screen wraps to the last (length from addAds); dragging past
			// the last wraps to the first.
			if (this.getScrollX() < 0) {
				scrollToScreen(length - 1);
				invalidate();
			} else if (this.getScrollX() > mRightEdge) {
				scrollToScreen(0);
				invalidate();
			} else if (!mIsFling || mScroller.isFinished()) {// a fling has already chosen its screen
				snapToDestination();
			}
			mIsFling = false;
		}
		return false;
	}

	public void computeScroll() {
		if (this.mScroller.computeScrollOffset()) {
			scrollTo(this.mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void snapToDestination() {
		// Rounds to the nearest screen: width 400 and scrollX 650 give (650 + 200) / 400 = 2.
		scrollToScreen((this.getScrollX() + this.getWidth() / 2) / getWidth());
		mCurAdIndex = (this.getScrollX() + this.getWidth() / 2) / getWidth();
	}

	public int getmCurAdIndex() {
		return mCurAdIndex;
	}

	/**
	 * 滚动到指定屏幕
	 * 
	 * @param whichScreen
	 */
	private void scrollToScreen(int whichScreen) {
		// Focus is dropped only when it sits on the screen being left.
		if (getFocusedChild() != null && whichScreen != mCurAdIndex
				&& getFocusedChild() == getChildAt(mCurAdIndex)) {
			getFocusedChild().clearFocus();
		}
		// Duration is two milliseconds per pixel, e.g. from scrollX 0 to screen 1 at width 400:
		// delta 400, 800 ms.
		final int delta = whichScreen * getWidth() - getScrollX();

		Log.i("aaa", "getScrollX() === " + getScrollX());
		Log.i("aaa", "delta() === " + delta);
		mScroller.startScroll(getScrollX(), 0, delta, 0,
				Math.abs(delta) * 2);
		invalidate();

		// Listeners hear the target when the animation starts, not when it ends.
		if (mAdScrollStateListener != null) {
			mAdScrollStateListener.onScrollState(whichScreen);
		}

		if (scrollToScreenCallback != null) {
			scrollToScreenCallback.callback(whichScreen);
		}
		mCurAdIndex = whichScreen;
	}

	int length = 0;

	/**
	 * 添加广告单元
	 * 
	 * @param aAdIcons
	 */
	public void addAds(int[] aAdIcons) {
		length = aAdIcons.length;
		for (int i = 0; i < length; ++i) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(aAdIcons[i]);
			iv.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			addView(iv);
		}
	}

	private void getDrawable(String imgUrl, ImageView imgview) {

		if (imgUrl != null && imgUrl.length() > 0) {
			Log.i("aaa", "imgUrl = "+imgUrl);
		}
	}

	@Override
	public void run() {
		// An interrupt during the sleep ends the thread; mIsFling only skips a tick.
		while (mIsAutoScroll) {
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				return;
			}
			if (!mIsFling)
				mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built without a Looper argument, so messages run on the constructing thread, where the view
	 * may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			mCurAdIndex = (mCurAdIndex >= getChildCount() - 1) ? 0 : mCurAdIndex + 1;
			scrollToScreen(mCurAdIndex);
		};
	};
	
	private AdScrollStateListener mAdScrollStateListener;

	/**
	 * 设置广告滚动状态监听器
	 * 
	 * @param aAdScrollStateListener
	 */
	public void setOnAdScrollStateListener(
			AdScrollStateListener aAdScrollStateListener) {
		mAdScrollStateListener = aAdScrollStateListener;
	}

	public void stopScroll(){
		mIsFling = true;
	}
	public void reStartScroll(){
		mIsFling = false;
	}
	public void reStartThread() {
		// Interrupts the previous thread, even one started by another instance, before starting a
		// fresh one for this view.
		mIsAutoScroll = false;
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mIsAutoScroll = true;
		mThread = new Thread(this);
		mThread.start();
	}
	
	public void destroyThread() {
		mIsAutoScroll = false;
		mThread.interrupt();
		mThread = null;
	}
}
