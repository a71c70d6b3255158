/*
 * Binds each OrderBean to one row of an order list built from the item_order_list layout. Each row
 * shows the order code, an optional product image, the quality-testing status with its requested
 * items, a product summary, the supply area and the weight. QuickAdapter calls convert for every
 * visible row, and because rows are recycled each branch sets visibility both ways rather than
 * only showing. Quality items go through setQuliatyItem into a FlowLayout. Images load through
 * ImgLoader with a LoadListener whose callbacks do nothing.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.OrderBean;
import com.cyvelor.zh.bean.QualityItemBean;
import com.cyvelor.zh.bean.QualityStatus;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.view.FlowLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class OrderAdapter extends QuickAdapter<OrderBean>{

	private Context context;
	public OrderAdapter(Context context) {
		super(context, R.layout.item_order_list);
		this.context = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, OrderBean item) {
		View view = helper.getView(R.id.v_item_order_list);
		// Only the first row shows the top spacer view; every other row hides it, which also
		// resets a recycled view that was once the first row.
		if(helper.getPosition() == 0){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
		helper.setText(R.id.tv_order_list_code, item.getOrderCode());
		//求购图片
		ImageView proImg = helper.getView(R.id.iv_order_list_qiugou);
		if(TextUtils.isEmpty(item.getImgPath())){
			proImg.setVisibility(View.GONE);
		}else{
			proImg.setVisibility(View.VISIBLE);
			String imgPath = "";
			if(item.getImgPath().startsWith("http")){
				imgPath = item.getImgPath();
			}else{
				imgPath = "file://"+item.getImgPath();
			}
			ImgLoader.DisplayImage(context, imgPath, proImg, ImgOptionUtil.emptyOption(), new LoadListener());
		}
		//质检
		LinearLayout layoutQuality = helper.getView(R.id.layout_quality);
		FlowLayout flowlayout = helper.getView(R.id.order_list_flowlayout);
		TextView tvQualityShow = helper.getView(R.id.tv_order_list_quality_testing);
		// There are three outcomes: no testing or no status hides both the status text and the
		// item layout; status Apply shows the text but hides the items; any other status shows
		// both.
		if(item.isNeedTesting()){
			if(item.getQuality() == null || item.getQuality().getStatus() == null){
				tvQualityShow.setVisibility(View.GONE);
				layoutQuality.setVisibility(View.GONE);
			}else{
				//显示状态
				if(item.getQuality().getStatus() == QualityStatus.Apply){
					layoutQuality.setVisibility(View.GONE);
				}else{
					layoutQuality.setVisibility(View.VISIBLE);
				}
				tvQualityShow.setVisibility(View.VISIBLE);
				String name = item.getQuality().getStatus().getName();
				tvQualityShow.setText(name);
				// The status supplies a color resource ID, which is resolved through the resources
				// rather than used as a color value.
				int color = item.getQuality().getStatus().getColor();
				tvQualityShow.setTextColor(context.getResources().getColor(color));
				//显示申请质检项
				setQuliatyItem(flowlayout,item.getQuality().getItems());
			}
		}else{
			tvQualityShow.setVisibility(View.GONE);
			layoutQuality.setVisibility(View.GONE);
		}
		//规格
		StringBuilder productInfo = new StringBuilder();
		productInfo.append(item.getVarietyName() + "  ");
		// The material name wins when present; otherwise the trademark fills that slot, giving for
		// example "Variety  Material/Surface  Spec" with two spaces between parts.
		if(!TextUtils.isEmpty(item.getMaterialName())){
			productInfo.append(item.getMaterialName() + "/" + item.getSurfaceName() +"  ");
		}else{
			productInfo.append(item.getTradeMark() + "/" + item.getSurfaceName() +"  ");
		}
		productInfo.append(item.getSpecCode());
		helper.setText(R.id.tv_order_list_summary, productInfo.toString());
		//地址
		String area = item.getSupplyProvinceName() + item.getSupplyCityName();
		helper.setText(R.id.tv_order_list_location, area);
		//数量
		helper.setText(R.id.tv_order_list_num, item.getWeight());
	}
	
	/**
	 * Sets the flow layout's adapter only for a non-empty list. On null or empty input the layout
	 * is emptied, so a recycled row shows no other order's items.
	 */
	private void setQuliatyItem(FlowLayout flowLayout,List<QualityItemBean> qualityItem){
		if(qualityItem != null && qualityItem.size() > 0){
			flowLayout.setAdapter(new QuickAdapter<QualityItemBean>(context, R.layout.item_quality_item,qualityItem) {
				@Override
				protected void convert(BaseAdapterHelper helper,QualityItemBean item) {
					TextView name = helper.getView(R.id.tv_item_quality_item);
					name.setText(item.getItemName());
				}
			});
		}else{
			flowLayout.removeAllViews();
		}
	}
	
	class LoadListener implements ImageLoadingListener{

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
	}




}
