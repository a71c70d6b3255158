/*
 * Inflates include_viewpager into itself, then links the pager to the dot row: setPages and
 * setPageIndicator each rebuild the dots, and each page selection repaints them. Auto-turn is a
 * single self-reposting Runnable on this view's message queue. startTurning and stopTurning add
 * and remove it, and the turning flag ends the chain.
 */
package com.cyvelor.zh.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvelor.zh.R;

import java.util.List;

/**
 * Image banner: a pager of pages built by CBPageAdapter, indicator dots under it, and, once
 * startTurning is called, a turn to the next page (back to the first after the last) at each
 * interval.
 */
public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		CENTER_HORIZONTAL
	}

	private CBLoopViewPager viewPager;
	private LinearLayout pointContainer;
	private int[] indicatorIds;
	private boolean turning;
	private long turningTime;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or no pages the task stops without reposting, so turning ends until
			// startTurning is called again. Example: with 3 pages and current page 2, (2 + 1) % 3
			// = 0.
			int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
			if (turning && count > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
				postDelayed(turnTask, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
		viewPager = (CBLoopViewPager) findViewById(R.id.cbLoopViewPager);
		pointContainer = (LinearLayout) findViewById(R.id.loPageTurningPoint);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
	}

	public void setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder> holderCreator, List<T> data) {
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, data));
		buildPoints();
	}

	/** ids: the dot's drawable for other pages, then for the current page. */
	public void setPageIndicator(int[] ids) {
		// Only indices 0 and 1 are read, so the array needs at least two entries.
		indicatorIds = ids;
		buildPoints();
	}

	public void setPageIndicatorAlign(PageIndicatorAlign align) {
		// LayoutParams here is RelativeLayout's, so the dot row must be a direct child of a
		// RelativeLayout; the rule is only ever added, never removed.
		LayoutParams lp = (LayoutParams) pointContainer.getLayoutParams();
		if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
			lp.addRule(CENTER_HORIZONTAL);
		}
		pointContainer.setLayoutParams(lp);
	}

	public void setPointViewVisible(boolean visible) {
		pointContainer.setVisibility(visible ? VISIBLE : GONE);
	}

	public void startTurning(long time) {
		// Removing any pending task first keeps repeated calls from running two chains at once.
		removeCallbacks(turnTask);
		turning = true;
		turningTime = time;
		postDelayed(turnTask, time);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turnTask);
	}

	public boolean isTurning() {
		return turning;
	}

	public CBLoopViewPager getViewPager() {
		return viewPager;
	}

	private void buildPoints() {
		pointContainer.removeAllViews();
		// Without both an indicator and an adapter the row stays empty, so showPoint finds no dots
		// to update and reads no ids.
		if (indicatorIds == null || viewPager.getAdapter() == null) {
			return;
		}
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(margin, 0, margin, 0);
			pointContainer.addView(point);
		}
		showPoint(viewPager.getCurrentItem());
	}

	private void showPoint(int position) {
		for (int i = 0; i < pointContainer.getChildCount(); i++) {
			((ImageView) pointContainer.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}
}
