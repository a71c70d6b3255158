/*
 * Feeds a wheel view from a list of ZSelectBean items. Each row is an item_wheel TextView showing
 * the item's getTitle, and empty rows show blank text. Observers are kept in a list as they
 * register and unregister.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.view.ZSelectDialog;
import com.cyvelor.zh.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows showing each item's title.
 */
public class SelectAdapter<T extends ZSelectDialog.ZSelectBean> implements WheelViewAdapter {
	private final Context context;
	/**
	 * The list is held by reference; getItem expects an index from 0 to size-1.
	 */
	private final List<T> data;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public SelectAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * A recycled convertView is reused as is, so it must be an item_wheel row, whose root is cast
	 * to TextView.
	 */
	private TextView row(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wheel, parent, false);
		}
		return (TextView) convertView;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = row(convertView, parent);
		tv.setText(data.get(index).getTitle());
		return tv;
	}

	@Override
	public int getItemsCount() {
		return data.size();
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = row(convertView, parent);
		tv.setText("");
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
