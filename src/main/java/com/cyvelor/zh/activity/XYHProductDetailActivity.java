/*
 * Shows one product from the "BEAN" extra as labelled text fields, with a separate "CategoryName"
 * extra kept for later use. The price is built from a currency sign, an enlarged number and a unit
 * label. The call button dials a fixed service number. The purchase button copies the product's
 * fields into a new purchase request, opens the publish screen with it, and closes this one.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.CategoryEnum;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.WeightSumUnit;
import com.cyvelor.zh.bean.XYHProductBean;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ZTitleBar;

public class XYHProductDetailActivity extends BaseActivity{
	
	ZTitleBar titlebar;
	TextView tvProductName;										//产品名称
	TextView tvSurface;												//表面材质
	TextView tvStandard;											//标准
	TextView tvWeight;												//数量/重量(KG)
	TextView tvEdge;													//边沿类型
	TextView tvSupply;												//供应商
	TextView tvStrict;												//库房位置
	TextView tvLevel;													//级别
	TextView tvPackageName;										//包装种类
	TextView tvPrice;													//单价
	TextView tvRemark;												//备注
	
	Button btnCallSaler;
	Button btnQiuGou;

	XYHProductBean productBean;
	/**
	 * Comes from its own extra, not from the product, and is used only to name the purchase
	 * request.
	 */
	String categoryName;

	@Override
	public int getLayoutId() {
		return R.layout.activity_xyh_product_detail;
	}

	@Override
	public void initView() {
		titlebar = (ZTitleBar) findViewById(R.id.titlebar);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvProductName = (TextView) findViewById(R.id.product_name);
		tvSurface = (TextView) findViewById(R.id.surface);
		tvStandard = (TextView) findViewById(R.id.standard);
		tvWeight = (TextView) findViewById(R.id.weight);
		tvEdge = (TextView) findViewById(R.id.edge);
		tvSupply = (TextView) findViewById(R.id.supply);
		tvStrict = (TextView) findViewById(R.id.strict);
		tvLevel = (TextView) findViewById(R.id.level);
		tvPackageName = (TextView) findViewById(R.id.packagename);
		tvRemark = (TextView) findViewById(R.id.remark);
		
		btnCallSaler = (Button) findViewById(R.id.btn_call_saler);
		btnQiuGou = (Button) findViewById(R.id.btn_qiugou);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		//基本信息
		productBean = (XYHProductBean) getIntent().getSerializableExtra("BEAN");
		categoryName = getIntent().getStringExtra("CategoryName");
		tvProductName.setText(productBean.getCategoryName());
		// %S upper-cases its argument, so "304" and "2b" show as "304/2B"; a null field prints
		// "NULL".
		tvSurface.setText(String.format("%S/%S", productBean.getMaterialCode(), productBean.getSurfaceCode()));
		// For example, spec "1.0*1219" with thickness 0.98 shows as "1.0*1219(0.98)".
		tvStandard.setText(String.format("%S(%S)", productBean.getSpecCode(), productBean.getReferenceThick()));
		// A quantity of 3 and a weight of 7500 show as "3/7500kg".
		tvWeight.setText(String.format("%S/%Skg", productBean.getQuantity(), productBean.getTotalWeight()));
		tvEdge.setText(productBean.getEdgeName());
		String cityName=productBean.getCityName();
		if (TextUtils.isEmpty(cityName)) {
			
		}
		// The text is cleared first and then appended in parts, so the size span stays on the
		// number only: price 12.5 becomes "￥" + "12.5" at 16sp + the unit label. getUnit() must
		// not be null.
		tvPrice.setText("");
		tvPrice.append("￥");
		String price = productBean.getPrice() + "";
		tvPrice.append(SpannableUtil.setFontSize(price, DensityUtil.sp2px(XYHProductDetailActivity.this, 16), 0, price.length()));
		tvPrice.append(productBean.getUnit().getUnitShow());
		//供应信息
		tvSupply.setText(productBean.getFactoryName());
		// The city is added only when it is non-empty: house "H1" with city "C" shows "H1 - C",
		// and with an empty city just "H1".
		tvStrict.setText(new StringBuilder()
			.append(productBean.getHouseName())
			.append(TextUtils.isEmpty(productBean.getCityName()) ? "" : " - " + productBean.getCityName())
			.toString());
		tvLevel.setText(productBean.getLevelName());
		tvPackageName.setText(productBean.getPackageName());
		//备注
		tvRemark.setText(productBean.getRemark());
		btnCallSaler.setOnClickListener(this);
		btnQiuGou.setOnClickListener(this);
		titlebar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			// The left title-bar button closes the screen.
			finish();
			break;
		case R.id.btn_call_saler:
			// Dials the fixed service constant, not a number taken from the product.
			Invoke.call(Constants.SERVER_CALL, this);
			break;
		case R.id.btn_qiugou://跳转到发布求购界面
			QiuGouBean qiugouBean = new QiuGouBean();
			// Category "X" becomes "X材"; if the extra was missing, StringBuilder appends "null"
			// and gives "null材".
			qiugouBean.setCategoryName(new StringBuilder().append(categoryName).append("材").toString());
			qiugouBean.setMaterial(productBean.getMaterialCode());
			qiugouBean.setStandard(productBean.getSpecCode());
			qiugouBean.setSurface(productBean.getSurfaceCode());
			qiugouBean.setProducer(productBean.getFactoryName());
			// The numeric quantity and weight are turned into strings by concatenating with "".
			qiugouBean.setAmount(productBean.getQuantity() + "");
			qiugouBean.setTotalWeight(productBean.getTotalWeight() + "");
			// The weight unit is parsed from the category enum of the same "…材" name, with an
			// empty second argument.
			qiugouBean.setWeightSumUnit(WeightSumUnit.parse(CategoryEnum.parse(new StringBuilder().append(categoryName).append("材").toString()), ""));
			qiugouBean.setRemark(productBean.getRemark());
			Bundle bundle = new Bundle();
			bundle.putSerializable("BEAN", qiugouBean);
			jump2Activity(PublishProductActivity1.class, bundle);
			// Finishing removes this screen from the back stack, so going back from the publish
			// screen skips it.
			finish();
			break;
		default:
			break;
		}
	}
}
