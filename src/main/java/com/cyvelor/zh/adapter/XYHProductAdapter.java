/*
 * Binds product listings to rows: a category line, a price with enlarged digits and unit, a spec
 * summary, the city, the warehouse and a special-price tag.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.bean.XYHProductBean;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.SpannableUtil;

public class XYHProductAdapter extends QuickAdapter<XYHProductBean> {

	public XYHProductAdapter(Context context) {
		super(context, R.layout.item_xyh_product);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, XYHProductBean item) {
		// 品种指标信息
		// @分类名称 @材料代码 @表面工艺 @规格代码 @参考厚度
		// @级别名称 @边部名称 @封装方式名称
		String category = String
				.format("%S  %S", item.getCategoryName(), item.getMaterialCode());
		// %S uppercases its arguments, so lowercase codes appear in capitals and a null argument
		// prints as "NULL"; the surface code is added after a slash only when non-empty.
		if (!TextUtils.isEmpty(item.getSurfaceCode())) {
			category = String.format("%S/%S", category, item.getSurfaceCode());
		}
		helper.setText(R.id.tv_type, category);

		// 价格
		TextView tvPrice = helper.getView(R.id.tv_price);
		// The view is cleared and rebuilt: "￥", then the price digits enlarged to 16sp converted
		// to pixels, then the unit's display text.
		tvPrice.setText("");
		tvPrice.append("￥");
		String price = item.getPrice() + "";
		tvPrice.append(SpannableUtil.setFontSize(price,
				DensityUtil.sp2px(context, 16), 0, price.length()));
		tvPrice.append(item.getUnit().getUnitShow());
		// 规格
		StringBuilder sbSummary = new StringBuilder();
		// Starts with the spec code and thickness in brackets, then appends each non-empty level,
		// edge and package name after a slash, e.g. spec "s1", thickness 2, level "a" gives
		// "S1(2)/A".
		String specCode = String.format("%S(%S)", item.getSpecCode(),
				item.getReferenceThick());
		sbSummary.append(specCode);
		if (!TextUtils.isEmpty(item.getLevelName())) {
			sbSummary.append(String.format("/%S", item.getLevelName()));
		}
		if (!TextUtils.isEmpty(item.getEdgeName())) {
			sbSummary.append(String.format("/%S", item.getEdgeName()));
		}
		if (!TextUtils.isEmpty(item.getPackageName())) {
			sbSummary.append(String.format("/%S", item.getPackageName()));
		}
		String summary = sbSummary.toString();
		helper.setText(R.id.tv_summary, summary);
		// 城市
		helper.setText(R.id.tv_city, item.getCityName());
		// 库房名称
		helper.setText(R.id.tv_house, item.getHouseName());

		// 特价标签
		helper.setVisible(R.id.iv_preferential, item.isPreferential());
	}
}
