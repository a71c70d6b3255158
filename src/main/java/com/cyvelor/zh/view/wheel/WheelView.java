/*
 * Keeps a small window of adapter item views in its own off-screen vertical LinearLayout, which it
 * measures, lays out and draws itself. It shifts the drawing by scrollingOffset so the current
 * item sits in the middle. Drags call doScroll directly, while flings run a Scroller that
 * flingTask steps on animation frames. Both end in justify, which sets the offset back to zero.
 * doScroll turns the accumulated pixels into a new current item through changeItem, which marks
 * the window dirty and notifies listeners. onDraw rebuilds the window when it is dirty or the
 * width changed.
 */
package com.cyvelor.zh.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cyvelor.zh.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five items from a WheelViewAdapter, the current one in the middle
 * between two lines. Dragging or flinging moves the current item; every change of it, by touch or
 * by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	/**
	 * 5 / 2 + 1 is 3, so seven views are built: three above the current item and three below. That
	 * is one more on each side than is visible, so an item being scrolled in is already there.
	 */
	private static final int HALF = VISIBLE_ITEMS / 2 + 1;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int scrollingOffset;
	private int firstItem;
	/**
	 * Starting dirty makes the first measure or draw build the window.
	 */
	private boolean itemsDirty = true;
	private final LinearLayout itemsLayout;
	/**
	 * Views that showed real items and empty filler views are pooled apart, so each adapter call
	 * gets back a view of the kind it made.
	 */
	private final List<View> recycledItems = new ArrayList<View>();
	private final List<View> recycledEmpty = new ArrayList<View>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * This is the Scroller position of the previous fling frame, so each frame scrolls only by the
	 * change since then.
	 */
	private int lastScrollY;

	/**
	 * Any change to or invalidation of the adapter's data marks the window for a rebuild and a new
	 * layout.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	private final Runnable flingTask = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// The task reposts itself while the Scroller runs, then snaps the offset back when the
			// fling ends.
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger catches the wheel. Returning
				// true keeps the detector reporting the rest of the gesture.
				scroller.forceFinished(true);
				removeCallbacks(flingTask);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old position minus the new one, so it is negated: dragging down
				// gives a positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from 0 with bounds near the int limits, so the Scroller itself
				// barely limits it; doScroll clamps at the list's ends. Resetting lastScrollY
				// makes the first frame's delta start from 0.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(flingTask);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered so its data changes stop rebuilding this wheel. The
		// pools are cleared because their views came from that adapter.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		recycledItems.clear();
		recycledEmpty.clear();
		itemsLayout.removeAllViews();
		invalidateItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// The offset is reset even when index equals the current item, so any partly scrolled
		// drawing snaps back to centre.
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeItem(int index) {
		// The same index neither marks the window dirty nor notifies listeners.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		itemsDirty = true;
		// Iterating over a copy lets a listener add listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems() {
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** Rebuilds the views from the item HALF places above the current one to HALF places below. */
	private void buildItems() {
		// Child i showed index firstItem + i. Whether that index is inside the current item count
		// decides which pool the child goes to.
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			int index = firstItem + i;
			(index >= 0 && index < getItemsCount() ? recycledItems : recycledEmpty).add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// For current item 0, the window covers indices -3 to 3, so -3 to -1 get empty items from
		// getEmptyItem.
		firstItem = currentItem - HALF;
		// Without an adapter, the layout stays empty.
		if (viewAdapter != null) {
			for (int index = firstItem; index <= currentItem + HALF; index++) {
				View view = index >= 0 && index < getItemsCount()
						? viewAdapter.getItem(index, pop(recycledItems), itemsLayout)
						: viewAdapter.getEmptyItem(pop(recycledEmpty), itemsLayout);
				itemsLayout.addView(view);
			}
		}
		itemsDirty = false;
	}

	private static View pop(List<View> views) {
		// Returns the last pooled view, or null when the pool is empty.
		return views.isEmpty() ? null : views.remove(views.size() - 1);
	}

	private void layoutItems(int width) {
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// An exact width is used when one is known; otherwise the items take their natural width.
		// The height is always unspecified, so the layout gets its full natural height.
		itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	private int getItemHeight() {
		// Child HALF is the current item, since firstItem is currentItem minus HALF. Before any
		// item is measured, the fallback is a fifth of the view height, for example 50 px for 250.
		if (itemsLayout.getChildCount() > HALF && itemsLayout.getChildAt(HALF).getMeasuredHeight() > 0) {
			return itemsLayout.getChildAt(HALF).getMeasuredHeight();
		}
		return getHeight() / VISIBLE_ITEMS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		layoutItems(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0);
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		// The wheel asks for five item heights, for example 200 px for 40 px items, unless the
		// height spec overrides it.
		setMeasuredDimension(width, resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A width change also forces a rebuild, because the layout was measured at the old width.
		if (itemsDirty || itemsLayout.getWidth() != getWidth()) {
			buildItems();
			layoutItems(getWidth());
		}
		int itemHeight = getItemHeight();
		// top shifts the layout so the current item is centred. For example, with a 40 px item
		// height and a 200 px view, top is 120 + (40 - 200) / 2 = 40. The current item then spans
		// 80 to 120, centred on 100. A positive offset moves items down.
		int top = HALF * itemHeight + (itemHeight - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		float center = getHeight() / 2f;
		// The two lines sit half an item above and below the centre, framing the current item.
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed but ignored when the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// When an up event ends a drag that the detector did not handle as a fling, and no fling
		// is running, the offset snaps back here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels; each half item passed makes the next item current. At the
	 * ends the items stop half an item past the middle.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (itemHeight == 0 || count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Adding half an item height before the truncating division rounds to the nearest item.
		// With 40 px items, offset 25 gives (25 + 20) / 40 = 1, offset 15 gives 0, and offset -25
		// gives -45 / 40 = -1.
		int passed = (scrollingOffset + (scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
		// A positive offset moves to an earlier item, and the result is clamped to the range 0 to
		// count - 1.
		int pos = Math.max(0, Math.min(count - 1, currentItem - passed));
		// Only the items actually passed are taken off the offset. With offset 25 and current item
		// 5, pos is 4 and the offset becomes -15. At item 0, the offset stays 25, and the next
		// line cuts it to 20.
		scrollingOffset -= (currentItem - pos) * itemHeight;
		scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
		changeItem(pos);
		invalidate();
	}

	private void justify() {
		// The offset snaps to zero at once, with no animation.
		scrollingOffset = 0;
		invalidate();
	}
}
