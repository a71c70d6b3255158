/*
 * Shows a list of selected images as ImageSelectView cells. A cell with a path shows the image,
 * and tapping its signal view removes that entry from the shared list. A cell with an empty path
 * is shown blank. Every notifyDataSetChanged, including the one after a removal, reports the new
 * item count to the optional listener.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvelor.zh.R;
import com.cyvelor.zh.bean.ImageSelect;
import com.cyvelor.zh.view.ImageSelectView;

import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
	/** 数据源 **/
	private List<ImageSelect> data;
	/** 数据改变接口回调 **/
	private onDataChangeListener dataChangeListener;
	private Context context;
	private LayoutInflater inflater;

	private boolean lock = true;

	/**
	 * 初始化构造器
	 * 
	 * @param context
	 * @param data
	 *            数据源
	 * @param dataChangeListener
	 *            数据改变监听
	 */
	public ImageSelectAdapter(Context context, List<ImageSelect> data, ImageSelectAdapter.onDataChangeListener dataChangeListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// The caller's list is held by reference, so removals here change the caller's list too.
		this.data = data;
		this.dataChangeListener = dataChangeListener;
	}
	
	/**
	 * Without a listener, notifyDataSetChanged only refreshes the list.
	 */
	public ImageSelectAdapter(Context context, List<ImageSelect> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ImageSelect getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the item root's layout params.
			convertView = inflater.inflate(R.layout.image_select_item, null);
			convertView.setTag(holder);
			holder.image = (ImageSelectView) convertView.findViewById(R.id.image_select_item);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageSelect item = data.get(position);
		// Only cells with a path get the remove action.
		if (!TextUtils.isEmpty(item.getPath())) {
			holder.image.setPath(item.getPath());
			holder.image.getSignal().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the position captured at bind time; the refresh that follows rebinds
					// every cell. For example, removing index 1 of 3 leaves 2 items, and the
					// listener receives 2.
					data.remove(position);
					ImageSelectAdapter.this.notifyDataSetChanged();
				}
			});
		} else {
			holder.image.setPath("");
		}
		return convertView;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (dataChangeListener != null) {
			// Reports the size after every refresh.
			dataChangeListener.onDataChange(getCount());
		}
	}

	/**
	 * 数据改变回调
	 * 
	 */
	public interface onDataChangeListener {
		public void onDataChange(int size);
	}

	private class ViewHolder {
		public ImageSelectView image;
	}
}
