package com.cyvelor.zh.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner's pager; isAbortScroll is false only while the user is dragging it sideways.
 */
public class CBLoopViewPager extends ViewPager {

	private boolean abortScroll = true;

	public CBLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				abortScroll = state != SCROLL_STATE_DRAGGING;
			}
		});
	}

	public boolean isAbortScroll() {
		return abortScroll;
	}
}
