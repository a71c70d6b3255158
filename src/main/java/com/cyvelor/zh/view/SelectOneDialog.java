/*
 * A ZSelectDialog with a single wheel. The constructor or setData fills the wheel from a list and
 * selects a starting index, and the change listener tracks the item under the wheel. The OK button
 * dismisses the dialog and then reports that item and its index.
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

public class SelectOneDialog<T extends ZSelectDialog.ZSelectBean> extends
		ZSelectDialog {

	WheelView wheelView;
	LayoutInflater inflater;

	SelectAdapter<T> adapter;
	private List<T> mData;
	private T mCurrentItem;

	OnSelectListener<T> mOnSelectListener;

	private Context context;

	public SelectOneDialog(Context context, String title, List<T> data,
			int currentItemIndex) {
		super(context);
		this.context=context;
		
		setSelectTitle(title);

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dialog_select_one, mFlContainer, true);
		wheelView = (WheelView) findViewById(R.id.wheel_left);
		wheelView.addChangingListener(mOnWheelChangedListener);
		mData = data;
		// currentItemIndex must lie within data; an out-of-range index throws before the wheel is
		// set up.
		mCurrentItem = mData.get(currentItemIndex);
		adapter = new SelectAdapter<T>(context, data);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItemIndex);

		mTvOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// The dialog closes even when no listener is set. The reported index is read from
				// the wheel at that moment.
				if (mOnSelectListener != null && mCurrentItem != null) {
					mOnSelectListener.onSelect(mCurrentItem, wheelView.getCurrentItem());
				}
			}
		});
	}
	
	/**
	 * currentItemIndex must be a valid index into data, as in the constructor.
	 */
	public void setData(List<T> data, int currentItemIndex){
		mData=data;
		mCurrentItem = mData.get(currentItemIndex);
		adapter = new SelectAdapter<T>(context, data);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItemIndex);
	}

	OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue indexes mData, so the list given to setData must match the adapter shown in
			// the wheel.
			mCurrentItem = mData.get(newValue);
		}
	};

	public interface OnSelectListener<T> {
		void onSelect(T t, int index);
	}

	public void setOnSelectListener(OnSelectListener<T> onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

}
