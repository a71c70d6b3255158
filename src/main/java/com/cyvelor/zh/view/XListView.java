/*
 * Extends a list with a footer whose bottom margin grows as the user pulls up at the end of the
 * list. onTouchEvent tracks the raw y between moves, setBottomMargin updates the hint as the
 * margin changes, and on release a margin past mPullDelta starts loading. mLoading stays true from
 * startLoadMore until the caller calls stopLoadMore, and while it is true neither a footer click
 * nor a pull starts another load.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelor.zh.R;

/**
 * ListView with a load-more footer: a click on the footer, or pulling it up past a threshold and
 * releasing, calls onLoadMore. Pull-down refresh is left to the ptr frame around it.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so an 18 px pull stretches the footer by 10 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private View mFooterContent;
	private View mProgress;
	private TextView mHint;
	private boolean mEnablePullLoad;
	private boolean mLoading;
	/**
	 * -1 marks that no move is being tracked; every action other than down and move resets it.
	 */
	private float mLastY = -1;
	private int mPullDelta;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Release threshold of 50 dp; at density 2 that is 100 px of bottom margin.
		mPullDelta = (int) (50 * getResources().getDisplayMetrics().density);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable, so item clicks never reach the footer's position.
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** While disabled the footer is hidden and no load-more starts. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		if (enable && !mLoading) {
			setHint(R.string.xlistview_footer_hint_normal);
		}
	}

	public boolean isLoading() {
		return mLoading;
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mProgress.setVisibility(GONE);
			setHint(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mLoading) {
			mLoading = true;
			mProgress.setVisibility(VISIBLE);
			setHint(R.string.xlistview_header_hint_loading);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private void setHint(int resId) {
		mHint.setText(resId);
	}

	private int getBottomMargin() {
		// The cast requires the footer layout to keep the content view directly inside a
		// LinearLayout.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Negative margins are clamped to 0, so pulling back down stops at the unstretched footer.
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
		if (!mLoading) {
			setHint(lp.bottomMargin > mPullDelta ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The footer stretches only at the end of the list, when pulled up or already stretched.
			if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (deltaY < 0 || getBottomMargin() > 0)) {
				// deltaY is negative when the finger moves up, so the margin grows. Example: at
				// density 2, an upward move of 200 px adds 111 px, which passes the 100 px
				// threshold and turns the hint to ready.
				setBottomMargin(getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		default:
			mLastY = -1;
			if (getBottomMargin() > 0) {
				// Read before the margin is reset, because setBottomMargin(0) discards the
				// stretched value.
				boolean ready = getBottomMargin() > mPullDelta;
				setBottomMargin(0);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
