/*
 * Feeds the banner pager. RecyclingPagerAdapter supplies a destroyed page's view as convertView,
 * and getView either builds a new view with a fresh holder or reuses the holder stored in the
 * view's tag, then fills it with the item at that position.
 */
package com.cyvelor.zh.view.banner;

import android.view.View;
import android.view.ViewGroup;
import android.content.Context;

import com.cyvelor.zh.view.banner.salvage.RecyclingPagerAdapter;

import java.util.List;

/**
 * The banner's pages: each page view gets its own holder from the creator, kept as the view's tag
 * and reused with the view.
 */
public class CBPageAdapter<T> extends RecyclingPagerAdapter {

	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}

	private CBViewHolderCreator<? extends Holder> holderCreator;
	private List<T> data;

	public CBPageAdapter(CBViewHolderCreator<? extends Holder> holderCreator, List<T> data) {
		this.holderCreator = holderCreator;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return data == null ? 0 : data.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		Holder<T> holder;
		if (convertView == null) {
			holder = holderCreator.createHolder();
			convertView = holder.createView(container.getContext());
			convertView.setTag(holder);
		} else {
			// The tag holds the holder made together with this view, so its UpdateUI targets this
			// view.
			holder = (Holder<T>) convertView.getTag();
		}
		holder.UpdateUI(container.getContext(), position, data.get(position));
		return convertView;
	}
}
