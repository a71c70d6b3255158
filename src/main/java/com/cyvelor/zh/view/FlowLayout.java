/*
 * Lays out children left to right and wraps to a new row when the next child would cross the right
 * padding. Children come from a ListAdapter and are cached per position in mapViews, then passed
 * back as convertView when the views are rebuilt. onMeasure stores each child's final width in its
 * tag, stretched to fill the row when align is set. onLayout parses those tags to re-measure each
 * child exactly and place it, so it relies on a measure pass having set every visible child's tag.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLayout extends ViewGroup {
    /**
     * When true, each full row's children are widened in proportion so the row spans the content
     * width.
     */
    boolean align;
    private static final int DEFAULT_HORIZONTAL_SPACE = 8;
    private static final int DEFAULT_VERTICAL_SPACE = 4;
    ListAdapter mAdapter;
    /**
     * Scratch list of the current row's children during onMeasure. It is emptied after each row
     * and again at the end of the pass.
     */
    private List<View> listOneRow = new ArrayList<View>();
    onFlowItemClickListener mOnFlowItemClickListener;
    private Context mContext;
    int horizontal_space;
    int vertical_space;
    /**
     * Cache from adapter position to view. Only setAdapter clears it, so the spacing setters
     * rebuild with the cached views.
     */
    Map<Integer, View> mapViews;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Default gaps are 8dp horizontally and 4dp vertically, converted to pixels.
        horizontal_space = dip2px(context, DEFAULT_HORIZONTAL_SPACE);
        vertical_space = dip2px(context, DEFAULT_VERTICAL_SPACE);
        mapViews = new HashMap<>();
    }

    public interface onFlowItemClickListener {
        public void onFlowItemClick(View view, int position);
    }

    public void setonFlowItemClickListener(onFlowItemClickListener onFlowItemClickListener) {
        this.mOnFlowItemClickListener = onFlowItemClickListener;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        // The argument is in dp. The children are then rebuilt through initData.
        this.horizontal_space = dip2px(mContext, horizontalSpace);
        initData();
    }

    public void setVerticalSpace(int verticalSpace) {
        this.vertical_space = dip2px(mContext, verticalSpace);
        initData();
    }

    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
        mapViews.clear();
        initData();
    }

    public void setAlign(boolean align) {
        // Only stores the flag. It takes effect on the next measure pass.
        this.align = align;
    }

    private void initData() {
        if (mAdapter != null) {
            removeAllViews();
            int count = mAdapter.getCount();
            for (int index = 0; index < count; index++) {
                // The cached view is offered as convertView with a null parent. Only the first
                // view returned for a position is cached, even if the adapter later returns a
                // different one.
                View view = mapViews.containsKey(index) ? mapViews.get(index) : null;
                final View child = mAdapter.getView(index, view, null);
                if (!mapViews.containsKey(index)) {
                    mapViews.put(index, child);
                }
                addView(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();

        int widthForCount = paddingLeft;
        int heightForCount = paddingTop;
        int lineMaxHeight = 0;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // Adding MeasureSpec.AT_MOST sets that mode, limiting each child to the
                // content width; height is unconstrained.
                child.measure(width - paddingLeft - paddingRight + MeasureSpec.AT_MOST,
                        MeasureSpec.UNSPECIFIED);
                // addWidth includes a trailing gap. The overflow check subtracts one gap, so the
                // last child in a row needs no space after it.
                int addWidth = child.getMeasuredWidth() + horizontal_space;
                int addHeight = child.getMeasuredHeight() + vertical_space;
                widthForCount += addWidth;
                // The child overflows, so it is backed out and the current row is closed. Each
                // child's stretched width is stored in its tag. For example, with width 500, no
                // padding, a 10px gap and widths 100, 120 and 140: the source width is 390 - 30 =
                // 360, the target is 500 - 20 = 480, and the rate is about 1.333. The tags become
                // 133, 160 and 186.
                if (widthForCount - horizontal_space > width - paddingRight) {
                    widthForCount -= addWidth;
                    int rowCount = listOneRow.size();
                    int widthDst = width - paddingLeft - paddingRight;
                    int widthForItemSrc = widthForCount - (horizontal_space) * rowCount - paddingLeft;
                    int widthForItemDst = widthDst - (rowCount - 1) * horizontal_space;
                    float rate = (float) widthForItemDst / widthForItemSrc;
                    for (int sum = 0; sum < rowCount; sum++) {
                        listOneRow.get(sum).setTag((int) (listOneRow.get(sum).getMeasuredWidth() * (align ? rate : 1)));
                    }
                    listOneRow.clear();
                    listOneRow.add(child);
                    // The overflowing child starts the new row, and the finished row's height is
                    // added.
                    widthForCount = paddingLeft + addWidth;
                    heightForCount += lineMaxHeight;
                    lineMaxHeight = addHeight;
                } else {
                    lineMaxHeight = Math.max(addHeight, lineMaxHeight);// 得到当前行最大的高度
                    listOneRow.add(child);
                }

            }
        }

        // The last row is stretched only when align is set and the rate is below 1.33. A short
        // final row, such as one 200px child in 500px (rate 2.5), keeps its natural width.
        int rowCount = listOneRow.size();
        int widthDst = width - paddingLeft - paddingRight;
        int widthForItemSrc = widthForCount - (horizontal_space) * rowCount - paddingLeft;
        int widthForItemDst = widthDst - (rowCount - 1) * horizontal_space;
        float rate = (float) widthForItemDst / widthForItemSrc;
        for (int sum = 0; sum < rowCount; sum++) {
            if (align && rate < 1.33)
                listOneRow.get(sum).setTag((int) (listOneRow.get(sum).getMeasuredWidth() * rate));
            else
                listOneRow.get(sum).setTag(listOneRow.get(sum).getMeasuredWidth());
        }
        listOneRow.clear();

        // The trailing vertical gap of the last row is removed and bottom padding is added. The
        // result is clamped at zero and used as the height whatever heightMeasureSpec asks.
        heightForCount += lineMaxHeight - vertical_space;
        heightForCount += paddingBottom;
        if (heightForCount < 0) {
            heightForCount = 0;
        }
        setMeasuredDimension(width, heightForCount);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
        int widthForCount = paddingLeft;
        int heightForCount = paddingTop;
        int lineMaxHeight = 0;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // The width comes from the tag that onMeasure set, which is parsed back from its
                // string form.
                int addWidth = Integer.parseInt(child.getTag().toString()) + horizontal_space;
                int addHeight = child.getMeasuredHeight() + vertical_space;
                // Each child is re-measured at exactly its tag width so stretched widths take
                // effect before it is placed.
                child.measure(MeasureSpec.makeMeasureSpec(Integer.parseInt(child.getTag().toString()), MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
                widthForCount += addWidth;
                // This repeats the measure pass's wrap test, but with the tag widths.
                if (widthForCount - horizontal_space > width - paddingRight) {
                    widthForCount = paddingLeft + addWidth;
                    heightForCount += lineMaxHeight;
                    lineMaxHeight = addHeight;
                } else {
                    lineMaxHeight = Math.max(lineMaxHeight, addHeight);// 得到当前行最大的高度
                }
                // The child occupies the span just added, minus its trailing gap. Its height is
                // the measured height read before the re-measure.
                child.layout(widthForCount - addWidth, heightForCount, widthForCount - horizontal_space, heightForCount + addHeight - vertical_space);
            }
        }
        int realHeight = heightForCount + lineMaxHeight;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 3dp at density 1.5 gives
     * (int)(4.5 + 0.5) = 5.
     */
    private int dip2px(Context c, int dip) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5);
    }
}
