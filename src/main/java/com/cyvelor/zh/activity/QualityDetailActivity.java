/*
 * Shows the quality-inspection result for one order, whose id arrives as the ORDERID Intent extra.
 * initData calls getQuailtyDetail, which starts CommonRequest.checkQuailtyDetail behind a loading
 * dialog. On success, the response is parsed and passed to setQuailty. An OK status fills the item
 * list, image grid and remark. Cancel shows the fail reason and retitles the page. Both containers
 * start invisible, so nothing shows until a response picks one, and any other status leaves both
 * hidden. Tapping an image opens ImageShowActivity with the full path list.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QualityBean;
import com.cyvelor.zh.bean.QualityItemBean;
import com.cyvelor.zh.bean.QualityStatus;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;
import java.util.List;

public class QualityDetailActivity extends BaseActivity {
	/**
	 * Intent extra key under which the launcher must put the order id.
	 */
	public static String ORDERID = "ORDERID";
	private ZTitleBar titleBar;
	private ListView lvQualityItem;
	private GridView gvQualityImgs;
	private TextView tvQualityRemark;
	private QuickAdapter<QualityItemBean> quailtyItemAdapter;
	private QuickAdapter<String> imageAdapter;
	private LinearLayout layoutContainer;
	private QualityBean quailty;
	private String orderId;
	private LinearLayout layoutContainerFailReason;
	private TextView tvFailReason;

	@Override
	public int getLayoutId() {
		return R.layout.activity_quailty_detail;
	}

	@Override
	public void initView() {
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);
		
		lvQualityItem = (ListView) findViewById(R.id.lv_quality_detail_item);
		
		gvQualityImgs = (GridView) findViewById(R.id.gv_quality_detail_img_show);
		
		tvQualityRemark = (TextView) findViewById(R.id.tv_quality_detail_remark);
		
		layoutContainer = (LinearLayout) findViewById(R.id.layout_quality_detail_container);
		layoutContainerFailReason = (LinearLayout) findViewById(R.id.layout_quality_fail_container);
		// Both result containers stay hidden until setQuailty decides which one applies.
		layoutContainer.setVisibility(View.INVISIBLE);
		layoutContainerFailReason.setVisibility(View.INVISIBLE);
		
		tvFailReason = (TextView) findViewById(R.id.tv_fail_reason);
	}
	

	@Override
	public void initData(Bundle savedInstanceState) {
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra(ORDERID);
			getQuailtyDetail(orderId);
		}

	}

	private void getQuailtyDetail(String orderId) {
		// A null or empty id sends no request and shows no dialog, so the page stays blank.
		if (!TextUtils.isEmpty(orderId)) {
			RequestHandle requestHandle = CommonRequest.checkQuailtyDetail(this,
					orderId, new ZResponseHandler() {

						@Override
						public void onSuccess(String data) {
							QualityBean quailty = Parser.parseQuailtyBean(data);
							// The parsed bean may be null, and setQuailty then changes nothing
							// before the dialog closes.
							setQuailty(quailty);
							dismissLoadingDialog();
						}

						@Override
						public void onFailure(ws_code code, String message) {
							handlerError(getApplicationContext(), code, message,
									true);
							// On failure the OK container is kept invisible, so no partial result
							// is shown.
							layoutContainer.setVisibility(View.INVISIBLE);
							dismissLoadingDialog();
						}
					});
			// The dialog is shown after the request starts and is given its handle.
			showLoadingDialog(requestHandle);
		}
	}

	private void setQuailty(QualityBean quailty) {
		if (quailty != null) {
			this.quailty = quailty;
			QualityStatus qualityStatus = quailty.getStatus();
			// Statuses other than OK and Cancel fall through both branches, leaving both
			// containers invisible and the title unchanged.
			if (qualityStatus == QualityStatus.OK) {
				layoutContainer.setVisibility(View.VISIBLE);
				setListViewAddData(quailty.getItems());
				setGridViewAddData(quailty.getImgPath());
				tvQualityRemark.setText(quailty.getInspectionRemark());
			} else if (qualityStatus == QualityStatus.Cancel) {
				layoutContainerFailReason.setVisibility(View.VISIBLE);
				tvFailReason.setText(quailty.getFailReason());
				titleBar.setText("取消质检原因");
			}
		}
	}

	private void setListViewAddData(List<QualityItemBean> quailtyItem) {
		if (quailtyItem != null && quailtyItem.size() != 0
				&& quailtyItemAdapter == null) {
			quailtyItemAdapter = new QuickAdapter<QualityItemBean>(this,
					R.layout.item_quality_detail_item, quailtyItem) {

				@Override
				protected void convert(BaseAdapterHelper helper,
						QualityItemBean item) {
					TextView title = helper
							.getView(R.id.tv_item_quality_detail_title);
					// A full-width colon separates the item name from its remark.
					title.setText(item.getItemName() + "：");
					TextView remark = helper
							.getView(R.id.tv_item_quality_detail_remark);
					remark.setText(item.getItemRemark());
				}

			};
			lvQualityItem.setAdapter(quailtyItemAdapter);
			// Fixes the list height to its full content, so every row is shown at once instead of
			// scrolling inside the list.
			setListViewHeight(lvQualityItem, quailtyItemAdapter);
		}
	}
	
	
	/**
	 * Measures each row at its natural size and adds one divider between each pair of rows. For
	 * example, 3 rows of 60px with 2px dividers give 180 + 2×2 = 184. It is only called with a
	 * non-empty adapter; a count of 0 would make the divider term negative.
	 */
	private void setListViewHeight(ListView listView, BaseAdapter adapter) {   
        int totalHeight = 0;   
        for (int i = 0; i < adapter.getCount(); i++) {   
            View listItem = adapter.getView(i, null, listView);   
            // measure(0, 0) passes UNSPECIFIED specs on both axes, so each row reports its
            // unconstrained height.
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        }   
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)); 
        listView.setLayoutParams(params); 
    }

	private void setGridViewAddData(final List<String> imagePaths) {
		if (imagePaths != null && imagePaths.size() != 0) {
		// Built once, and the adapter keeps the first list it received; later calls reuse it.
		if (imageAdapter == null) {
			imageAdapter = new QuickAdapter<String>(this,
					R.layout.item_img_show, imagePaths) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						String item) {
					ImageView imageView = helper.getView(R.id.iv_img_show);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					// Side length is (screen width − 44dp) / 5 with integer division. For example,
					// a 1080px screen at density 3 gives (1080 − 132) / 5 = 189px.
					int imgSize = (ScreenUtils.getScreenWidth(context) - DensityUtil
							.dip2px(context, 44)) / 5;
					// The cast requires the image view's parent in item_img_show to be a
					// LinearLayout.
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					linearLayoutParams.width = imgSize;
					linearLayoutParams.height = imgSize;
					imageView.setLayoutParams(linearLayoutParams);

					ImgLoader.setImageDefaulteEmpty(getApplicationContext(), item, imageView);
				}
			};
		}
			gvQualityImgs.setVisibility(View.VISIBLE);
			gvQualityImgs.setAdapter(imageAdapter);
			gvQualityImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (imagePaths != null && imagePaths.size() > 0) {
						// The cast requires the parsed path list to be an ArrayList, since Bundle
						// only takes ArrayList<String>.
						ArrayList<String> images = (ArrayList<String>) imagePaths;
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("IMAGES",
								images);
						// Position 0 is never stored, so tapping the first image opens the viewer
						// with no POSITION extra.
						if (position > 0 && position <= imagePaths.size()) {
							bundle.putInt("POSITION",
									position);
						}
						jump2Activity(ImageShowActivity.class, bundle);
					}
				}
			});
		} else {
			// With no images the grid is removed from the layout rather than left as empty space.
			gvQualityImgs.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			finish();
			break;

		default:
			break;
		}
	}

}
