/*
 * Builds the query parameters for a product-list search sent to the AppShop controller's
 * BindProductList method. A caller hands over a search bean with setSearchBean before the
 * parameters are read, and getParams turns that bean into parameters; with no bean set, the
 * parameters stay empty.
 */
package com.cyvelor.zh.http;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

/**
 * 商品列表请求
 *
 */
public class XyhProductListRequest extends AbstractRequest {
	/**
	 * 商品列表搜索参数
	 */
	private XYHProductSearchBean xyhProductSearchBean;

	public XyhProductListRequest(Context context) {
		super(context);
	}

	/**
	 * 搜索参数
	 * 
	 * @param bean
	 */
	public void setSearchBean(XYHProductSearchBean bean) {
		// Only the reference is stored, so later edits to the same bean still show up when
		// getParams runs.
		this.xyhProductSearchBean = bean;
	}

	@Override
	public String getControllerName() {
		return "AppShop";
	}

	@Override
	public String getMethodName() {
		return "BindProductList";
	}

	@Override
	public ZRequestParams getParams() {

		// A new parameter set is built on every call, so nothing carries over between requests.
		ZRequestParams params = new ZRequestParams();

		if (xyhProductSearchBean != null) {
			// String concatenation turns the sort value into text, e.g. 2 becomes "2".
			params.put("Sort", xyhProductSearchBean.getSort() + ""); // 产品排序查询
			// Category is always sent when a bean exists, unlike the optional codes below.
			params.put("CategoryName", xyhProductSearchBean.getCategoryValue()); // 产品分类查询

			// Null or empty codes are left out entirely rather than sent blank.
			if (!TextUtils.isEmpty(xyhProductSearchBean.getMaterialCode())) {
				params.put("MaterialMappingID", xyhProductSearchBean.getMaterialCode()); // 用料id
			}
			if (!TextUtils.isEmpty(xyhProductSearchBean.getSurfaceCode())) {
				params.put("SurfaceMappingID", xyhProductSearchBean.getSurfaceCode()); // 表面id
			}
			if (!TextUtils.isEmpty(xyhProductSearchBean.getFactoryCode())) {
				params.put("FactoryMappingID", xyhProductSearchBean.getFactoryCode()); // 厂家id
			}
			if (!TextUtils.isEmpty(xyhProductSearchBean.getWeightCode())) {
				params.put("WeightRangeID", xyhProductSearchBean.getWeightCode()); // 重量范围
			}
			if (!TextUtils.isEmpty(xyhProductSearchBean.getThickCode())) {
				params.put("ThickCode", xyhProductSearchBean.getThickCode()); // 厚度范围
			}
			// Only a true flag is sent; false is expressed by leaving the key out.
			if (xyhProductSearchBean.isOnlyDiscount()) {
				// 仅查询有折扣的产品
				params.put("IsOnlyDiscount", "true");
			}
			// 查询指定供应商的产品
			if (!TextUtils.isEmpty(xyhProductSearchBean.getSupplierId())) {
				params.put("Supplier_ID", xyhProductSearchBean.getSupplierId()); // 供应商id
			}
		}

		return params;
	}

}
