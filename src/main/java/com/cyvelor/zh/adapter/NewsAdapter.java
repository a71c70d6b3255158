/*
 * Binds news items to rows. The first row always uses the layout with an image, adds 4dp of top
 * padding and loads the item's image. Every other row shows only the title in the text-only
 * layout. Padding and visibility are set on both branches because rows are recycled.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.NewsBean;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;

public class NewsAdapter extends QuickAdapter<NewsBean>{

	public NewsAdapter(Context context) {
		super(context, R.layout.item_news);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, NewsBean item) {
		// The choice depends only on the position, not on whether the item has an image URL.
		if(helper.getPosition() == 0){
			//含有图片
			helper.getView().setPadding(0, DensityUtil.dip2px(context, 4), 0, 0);
			helper.setVisible(R.id.fl_news_with_img, true);
			helper.setVisible(R.id.fl_news_no_img, false);
			helper.setText(R.id.tv_title, item.getTitle());
			ImageView iv = helper.getView(R.id.iv_news);
			ImgLoader.DisplayImage(context, item.getImageUrl(), iv, ImgOptionUtil.emptyOption());
		}else{
			//不含图片
			helper.getView().setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
			helper.setVisible(R.id.fl_news_with_img, false);
			helper.setVisible(R.id.fl_news_no_img, true);
			helper.setText(R.id.tv_title2, item.getTitle());
		}
	}

}
