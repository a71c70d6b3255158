/*
 * Binds one employee per list row. Each row shows an avatar, a name, a read-only score bar with
 * its value as text, a mobile number and a completed-order count in orange. The divider line is
 * hidden on the last row. An empty avatar path shows the default head directly. Otherwise the
 * image is loaded with a listener that puts the default head back when loading starts, fails or is
 * cancelled.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.utils.SpannableUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class EmployeeAdapter extends QuickAdapter<UserDetailBean> {
	
	private Context context;

	public EmployeeAdapter(Context context) {
		super(context, R.layout.item_company_employee_list);
		this.context = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, UserDetailBean item) {
		View lineView = helper.getView(R.id.v_personal_employee_line);
		// Rows are recycled, so the divider must be set both ways; only the last row, at
		// getCount() - 1, hides it.
		if(helper.getPosition() == getCount() - 1) {
			lineView.setVisibility(View.GONE);
		}else {
			lineView.setVisibility(View.VISIBLE);
		}
		ImageView headView = helper.getView(R.id.iv_persoanl_employee_header);
		setImage(item.getLogoPath(), headView);
		helper.setText(R.id.tv_personal_emloyee_name, item.getRegName());
		RatingBar detailScore = helper.getView(R.id.ratingbar_personal_employee_score);
		detailScore.setRating(item.getScore());
		// Disabling the bar and turning off clicks and focus makes it display-only inside the row.
		detailScore.setEnabled(false);
		detailScore.setClickable(false);
		detailScore.setFocusable(false);
		// The text shows the bar's stored value rather than the raw score, so any rounding the bar
		// applies is shown here too.
		helper.setText(R.id.tv__personal_employee_score_show, detailScore.getRating()+"分");
		helper.setText(R.id.tv_personal_emloyee_mobile, item.getRegMobile());
		TextView works = helper.getView(R.id.tv_personal_emloyee_works);
		works.setText("业绩：");
		int orange = context.getResources().getColor(R.color.orange);
		// The completed-order count is orange with a size argument of 12, between "业绩：" and "单".
		works.append(SpannableUtil.setTextColorful(context, item.getOkBill()+"", orange, 12));
		works.append("单");
	}
	
	private void setImage(String path, final ImageView imageView) {
		// No loader request is made for an empty path.
		if (TextUtils.isEmpty(path)) {
			imageView.setImageResource(R.drawable.ic_default_head);
		} else {
			ImgLoader.setImageHeader(context, path, imageView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The placeholder covers the gap until the new image arrives, so a recycled
					// row does not show the previous employee's face.
					imageView.setImageResource(R.drawable.ic_default_head);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					imageView.setImageResource(R.drawable.ic_default_head);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					imageView.setImageResource(R.drawable.ic_default_head);
				}
			});
		}
	}
}
