/*
 * Binds recommendation images to list rows, gives the first row extra top padding, and shows
 * either a days-left label or an ended label when the item asks for a time display.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.RecommendBean;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;

public class RecommendAdapter extends QuickAdapter<RecommendBean> {
	public RecommendAdapter(Context context) {
		super(context, R.layout.item_recommend);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RecommendBean item) {
		ImageView iv = helper.getView(R.id.iv_recommend);
		// 设置图片
		ImgLoader.DisplayImage(context, item.getImageUrl(), iv,
				ImgOptionUtil.emptyOption());
		// 第一行图片，设置上边距
		if (helper.getPosition() == 0) {
			// Only position 0 gets 4dp of top padding; the else branch resets it to 0 because
			// recycled views keep their old padding.
			helper.getView()
					.setPadding(0, DensityUtil.dip2px(context, 4), 0, 0);
		} else {
			helper.getView()
					.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
		}

		int endTime = item.getEndTime();
		if (item.isShowEndTime()) {
			// The label shows endTime plus one: endTime 0 gives "剩1天" and 2 gives "剩3天"; a
			// negative value shows the ended label instead.
			if(endTime >= 0){
				helper.setVisible(R.id.tv_time, true);
				helper.setVisible(R.id.tv_recommend_end, false);
				helper.setText(R.id.tv_time, String.format("剩%d天", endTime + 1));
			}else {
				helper.setVisible(R.id.tv_time, false);
				helper.setVisible(R.id.tv_recommend_end, true);
			}
		} else {
			helper.setVisible(R.id.tv_time, false);
			helper.setVisible(R.id.tv_recommend_end, false);
		}

	}

}
