/*
 * Drives a pull-to-refresh header and a load-more footer from raw touch events. While the top row
 * shows, a downward drag sets the header's height. Releasing it past mRefreshHeight sets
 * mPullRefreshing, pins the header and calls onRefresh, and the header stays pinned until the
 * caller calls stopRefresh. The footer, when enabled, calls onLoadMore on a click or on an upward
 * swipe at the end of the list, and does not call it again until stopLoadMore.
 */
package com.telnefen.snake.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnefen.snake.R;

/**
 * A list that refreshes when its header is pulled down and let go, and loads more from its footer.
 * The header is the row at position 0; neither header nor footer is an item.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** While set, touches are ignored. */
	public boolean isNotTouch;
	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mHeaderProgress;
	private View mFooterContent;
	private View mFooterHint;
	private View mFooterProgress;
	/** A header pulled further than this refreshes when it is let go. */
	private int mRefreshHeight;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mPullLoadEnable;
	private float mDownY;
	private float mLastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Passing false makes the header a row that cannot be selected.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// 60 dp; at density 1.5 that is 60 * 1.5 + 0.5 = 90.5, giving 90 px.
		mRefreshHeight = DensityUtil.dip2px(context, 60);
		// The footer stays hidden until the caller enables it.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Shows the load-more footer, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderProgress.setVisibility(INVISIBLE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(INVISIBLE);
		mFooterHint.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true swallows the whole gesture, so neither the list nor its rows see it.
		if (isNotTouch) {
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen Y does not move when the list scrolls or the header resizes. mDownY
			// measures the whole swipe and mLastY the step since the last move.
			mDownY = mLastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// An open header also shrinks on upward moves. Any other move falls through to the
			// list's normal scrolling.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// The header follows half the finger's travel.
				setHeaderHeight(height + (int) (deltaY / 2));
				// The move is consumed, so the list does not also scroll. For example, a 25 px
				// step adds (int) 12.5 = 12 px to the header.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While a refresh runs, letting go leaves the header pinned.
			if (mPullRefreshing) {
				break;
			}
			// With a 90 px threshold, a header at 100 px refreshes and one at 90 px collapses.
			if (height > mRefreshHeight) {
				mPullRefreshing = true;
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				// mPullRefreshing is already set here, so setHeaderHeight keeps the loading hint.
				setHeaderHeight(mRefreshHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
				return true;
			}
			setHeaderHeight(0);
			// The last position is the footer row. mDownY - rawY is positive for an upward swipe,
			// so a swipe of more than mRefreshHeight at the end loads more.
			if (getLastVisiblePosition() == getCount() - 1 && mDownY - ev.getRawY() > mRefreshHeight) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Dragging up past closed would give a negative height, so it is clamped to 0.
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
		if (!mPullRefreshing) {
			// The hint changes at the same strict threshold that onTouchEvent tests on release.
			mHeaderHint.setText(height > mRefreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		// This guard keeps a load from starting while the footer is disabled, while a load runs,
		// or when there is no listener.
		if (mPullLoadEnable && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterHint.setVisibility(INVISIBLE);
			mFooterProgress.setVisibility(VISIBLE);
			mListener.onLoadMore();
		}
	}
}
