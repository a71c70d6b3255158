/*
 * Supplies the image viewer's pages from a list of path strings. instantiateItem inflates
 * item_touch_image_view, loads the entry into its image through ImgLoader and adds the page to the
 * container. destroyItem removes that page again. setPrimaryItem, which the pager calls for its
 * current page, fires the listener once for each change of page, tracked in currentPosition.
 */
package com.cyvelor.zh.view.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * One image per page. An entry is an http URL or a local file path; onItemChange is called when
 * the shown page changes.
 */
public class TouchViewAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	private Context context;
	private List<String> resources;
	/**
	 * -1 matches no page, so the first page shown also triggers onItemChange.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public TouchViewAdapter(Context context, List<String> resources) {
		this.context = context;
		this.resources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_touch_image_view, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.touch_image);
		String path = resources.get(position);
		// The viewer's own listener keeps the layout's fitCenter scale type.
		ImgLoader.DisplayImage(context, path.startsWith("http") ? path : "file://" + path, image,
				ImgOptionUtil.thumbOption, new SimpleImageLoadingListener());
		// The page view is returned as its own key, which is why isViewFromObject compares by
		// identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this repeatedly for the same page, so the comparison limits the listener
		// to one call per change.
		if (position != currentPosition) {
			currentPosition = position;
			if (onItemChangeListener != null) {
				onItemChangeListener.onItemChange(position);
			}
		}
	}
}
