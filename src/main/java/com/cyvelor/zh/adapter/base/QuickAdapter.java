package com.cyvelor.zh.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * base-adapter-helper's QuickAdapter with the live data list, insertion at an index and a
 * listener told after every data change.
 */
public abstract class QuickAdapter<T> extends com.joanzapata.android.QuickAdapter<T> {

	public interface OnDataChangeListener {
		void onDataChanged();
	}

	private OnDataChangeListener onDataChangeListener;

	public QuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	/** The adapter's own list: changes to it show after notifyDataSetChanged. */
	public List<T> getData() {
		return data;
	}

	public void add(T item, int index) {
		data.add(index, item);
		notifyDataSetChanged();
	}

	public void setOnDataChangeListener(OnDataChangeListener listener) {
		this.onDataChangeListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (onDataChangeListener != null) {
			onDataChangeListener.onDataChanged();
		}
	}
}
