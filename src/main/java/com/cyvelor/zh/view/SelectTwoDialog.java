/*
 * A ZSelectDialog with two wheels for choosing a parent item and one of its children. One setData
 * overload is related: the right wheel's list comes from the selected parent's getItems and is
 * rebuilt at index 0 whenever the left wheel turns. The other overload uses a fixed child list
 * that the left wheel leaves alone. A setData call is needed before the wheels turn, since the
 * change listener reads mData. OK dismisses the dialog and reports both items and indices only
 * when both items are non-null.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.SelectAdapter;
import com.cyvelor.zh.view.wheel.OnWheelChangedListener;
import com.cyvelor.zh.view.wheel.WheelView;

import java.util.List;

public class SelectTwoDialog<T1 extends ZSelectDialog.ZSelectParentBean<T2>, T2 extends ZSelectDialog.ZSelectBean>
        extends ZSelectDialog {
    WheelView mWheelLeft;
    WheelView mWheelRight;

    private List<T1> mData;
    private List<T2> mItems;

    boolean isRelated;
    private T1 mCurrentParentItem;
    private T2 mCurrentItem;

    LayoutInflater inflater;

    private OnSelectListener<T1, T2> mOnSelectListener;

    public SelectTwoDialog(Context context) {
        super(context);

        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.dialog_select_two, mFlContainer, true);
        mWheelLeft = (WheelView) findViewById(R.id.wheel_left);
        mWheelRight = (WheelView) findViewById(R.id.wheel_right);
        mWheelLeft.addChangingListener(mOnWheelChangedListener);
        mWheelRight.addChangingListener(mOnWheelChangedListener);

        mTvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // If the current parent has no children, mCurrentItem is null, so nothing is
                // reported even though the dialog still closes.
                if (mOnSelectListener != null && mCurrentParentItem != null && mCurrentItem != null) {
                    mOnSelectListener.onSelect(mCurrentParentItem, mWheelLeft.getCurrentItem(), mCurrentItem, mWheelRight.getCurrentItem());
                }
            }

        });
    }

    public void setData(String title, List<T1> data, int currentParentIndex, int currentIndex) {
        setSelectTitle(title);
        isRelated = true;
        mData = data;
        mWheelLeft.setViewAdapter(new SelectAdapter<T1>(mContext, data));
        mWheelLeft.setCurrentItem(currentParentIndex);
        mCurrentParentItem = mData.get(currentParentIndex);
        // In related mode the starting child index applies to the chosen parent's own list.
        setItems(mCurrentParentItem.getItems(), currentIndex);
    }

    public void setData(String title, List<T1> data, List<T2> items, int currentParentIndex, int currentIndex) {
        setSelectTitle(title);
        // In this mode mItems stays as given, and turning the left wheel updates only the parent.
        isRelated = false;
        mData = data;
        mCurrentParentItem = mData.get(currentParentIndex);
        mWheelLeft.setViewAdapter(new SelectAdapter<T1>(mContext, data));
        mWheelLeft.setCurrentItem(currentParentIndex);
        mItems = items;
        setItems(items, currentIndex);
    }

    private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == mWheelLeft) {
                mCurrentParentItem = mData.get(newValue);
                if (isRelated) {//是关联的
                    mItems = mCurrentParentItem.getItems();
                    // Switching parents in related mode resets the child wheel to the first child.
                    // An empty or null child list clears the right wheel's adapter and
                    // mCurrentItem.
                    setItems(mItems, 0);
                    if (mItems != null && mItems.size() > 0) {
                        mCurrentItem = mItems.get(0);
                    }
                }
            } else if (wheel == mWheelRight) {
                if (mItems != null && mItems.size() > 0) {
                    // newValue indexes mItems, which holds the list last passed to setItems.
                    mCurrentItem = mItems.get(newValue);
                }
            }
        }
    };

    protected void setItems(List<T2> items, int currentIndex) {
        mItems = items;
        // A null list or an index past its end empties the right wheel and clears mCurrentItem.
        if (items != null && currentIndex < items.size()) {
            mCurrentItem = mItems.get(currentIndex);
            mWheelRight.setViewAdapter(new SelectAdapter<T2>(mContext, mItems));
            mWheelRight.setCurrentItem(currentIndex);
        } else {
            mCurrentItem = null;
            mWheelRight.setViewAdapter(null);
        }
    }

    public interface OnSelectListener<T1 extends ZSelectDialog.ZSelectParentBean<T2>, T2 extends ZSelectDialog.ZSelectBean> {
        void onSelect(T1 t1, int index1, T2 t2, int index2);
    }

    public void setOnSelectListener(OnSelectListener<T1, T2> onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

}
