/*
 * Binds QiuGouBean purchase requests to rows of the item_qiugou layout. Each row shows a status
 * icon and name, an optional thumbnail, a product summary, the supply place, the quote count, the
 * creation time and a background scheme for new entries. Every branch sets its views in both
 * directions, so recycled rows carry nothing over from the previous item.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;

public class QiuGouAdapter extends QuickAdapter<QiuGouBean> {

	public QiuGouAdapter(Context context) {
		super(context, R.layout.item_qiugou);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, QiuGouBean item) {
		// The first row gets 14dp of top padding, converted to pixels; all other rows are reset to
		// zero.
		if(helper.getPosition() == 0){
			helper.getView().setPadding(0, DensityUtil.dip2px(context, 14), 0, 0);
		}else{
			helper.getView().setPadding(0, 0, 0, 0);
		}
		helper.setImageResource(R.id.iv_status, item.getStatus().getDrawableID());
		helper.setText(R.id.tv_status, item.getStatus().getName());
		//图片
		if(TextUtils.isEmpty(item.getImagePath())){
			helper.setVisible(R.id.iv_qiugou, false);
		}else{
			helper.setVisible(R.id.iv_qiugou, true);
			ImgLoader.DisplayImage(context, item.getImagePath(), helper.getView(R.id.iv_qiugou),ImgOptionUtil.thumbOption);
		}
		if(!TextUtils.isEmpty(item.getMaterial())){
			helper.setText(R.id.tv_summary, String.format("%s %s/%s %s", item.getVarietyName(),item.getMaterial(),item.getSurface(),item.getStandard()));
		}else{
			helper.setText(R.id.tv_summary, String.format("%s %s/%s %s", item.getVarietyName(),item.getTradeMark(),item.getSurface(),item.getStandard()));
		}
		helper.setText(R.id.tv_location, item.getSupplyPlace());
		// A positive count shows for example "3条报价" in orange; zero or less shows "暂无报价" in light
		// gray.
		if(item.getQuoteNum() > 0){
			helper.setText(R.id.tv_baojia_num, String.format("%d条报价", item.getQuoteNum()));
			helper.setTextColorRes(R.id.tv_baojia_num, R.color.orange);
		}else{
			helper.setText(R.id.tv_baojia_num, "暂无报价");
			helper.setTextColorRes(R.id.tv_baojia_num, R.color.light_gray);
		}
		// New entries use a separate background drawable and separate tints for the root, the
		// status bar and the data area.
		if(item.isNew()){
			helper.setBackgroundRes(R.id.ll_root, R.drawable.bg_new_qiugou);
			helper.setBackgroundColor(R.id.ll_status, Color.parseColor("#FFFEFDF8"));
			helper.setBackgroundColor(R.id.rl_data, Color.parseColor("#FFF8F6F1"));
		}else{
			helper.setBackgroundRes(R.id.ll_root, R.drawable.bg_shadow_bottom);
			helper.setBackgroundColor(R.id.ll_status, Color.parseColor("#FFFFFFFF"));
			helper.setBackgroundColor(R.id.rl_data, Color.parseColor("#FFF9F9F9"));
		}
		helper.setText(R.id.tv_createtime, item.getCreateTime());
	}

}
