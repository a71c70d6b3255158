/*
 * Lists companies whose orders await quality inspection in an expandable list, and submits the
 * ones the user selects. It extends ExpandableListActivity directly, so it carries its own
 * loading-dialog helpers. initView hides both the empty and main layouts. Invoke then fetches the
 * companies, and setCompanys reveals either the expanded list or the empty layout. Selection lives
 * in the needTesting flags of the shared OrderBean objects: QualityAdapter, the check-all row and
 * the send button all read or write those same flags. Sending posts the flagged order ids, and
 * success shows a toast and closes the screen.
 */
package com.cyvelor.zh.activity;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.QualityAdapter;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.OrderBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.ZProgressDialog;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QualityManagerActivity extends ExpandableListActivity implements
		View.OnClickListener {
	private ZTitleBar titleBar;
	private QualityAdapter adapter;
	private TextView tvTotal;
	private CheckBox cbTotalSelected;
	private boolean isAllCheck = false;
	private LinearLayout layoutCheck;
	private Button btnApply;
	private RelativeLayout layoutEmpty;
	private LinearLayout layoutMain;
	private ZProgressDialog dialog;
	private List<CompanyBean> companys;
	private Button btnPublish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quality_manager);
		initView();
		initData();
	}

	private void initView() {
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);

		layoutCheck = (LinearLayout) findViewById(R.id.layout_quality_manage_check);
		layoutCheck.setOnClickListener(this);

		cbTotalSelected = (CheckBox) findViewById(R.id.cb_item_apply_quality_total_selected);

		tvTotal = (TextView) findViewById(R.id.tv_item_apply_quality_header_send_total);
		btnApply = (Button) findViewById(R.id.btn_quality_total_send);
		btnApply.setOnClickListener(this);

		layoutEmpty = (RelativeLayout) findViewById(R.id.layout_quality_manage_empty);
		layoutMain = (LinearLayout) findViewById(R.id.layout_quality_manage_main);
		btnPublish = (Button) findViewById(R.id.btn_go_publish);
		btnPublish.setOnClickListener(this);

		// A cache colour hint of 0 (transparent) keeps the list background visible while
		// scrolling.
		getExpandableListView().setCacheColorHint(0);
		// Both layouts stay hidden while the first request is in flight.
		setContainerVilible(false, true);

	}

	private void initData() {

		Invoke();
	}

	/**
	 * When isNull is true, both layouts are hidden. Otherwise vilible shows the main list and
	 * hides the empty layout, or the reverse.
	 */
	private void setContainerVilible(boolean vilible, boolean isNull) {
		if (!isNull) {
			layoutEmpty.setVisibility((vilible ? View.GONE : View.VISIBLE));
			layoutMain.setVisibility((vilible ? View.VISIBLE : View.GONE));
		} else {
			layoutEmpty.setVisibility((View.GONE));
			layoutMain.setVisibility((View.GONE));
		}

	}

	public void Invoke() {
		RequestHandle requestHandle = CommonRequest.checkNeedQualityOrder(
				getApplicationContext(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// Stored before setCompanys so the field is set even when the list is
						// empty and no adapter is built.
						companys = Parser.parseCompanyforQuality(data);
						setCompanys(companys);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						handlerError(getApplicationContext(), code, message,
								true);
						dismissLoadingDialog();
					}
				});
		// Shown after the request starts so the dialog receives its handle.
		showLoadingDialog(requestHandle);
	}

	public void setCompanys(List<CompanyBean> companys) {
		if (companys != null && companys.size() > 0) {
			setContainerVilible(true, false);
			this.companys = companys;
			// The adapter is given the total label, total checkbox and apply button so it can
			// update them as rows change.
			adapter = new QualityAdapter(QualityManagerActivity.this, this.companys,
					tvTotal, cbTotalSelected, btnApply);
			getExpandableListView().setAdapter(adapter);

			// getCount is read once, before any group is expanded, so it equals the number of
			// groups and every company starts expanded.
			int groupCount = getExpandableListView().getCount();
			for (int i = 0; i < groupCount; i++) {
				getExpandableListView().expandGroup(i);
			}
		} else {
			setContainerVilible(false, false);
		}

	}

	public List<CompanyBean> getCompanys() {
		return companys;
	}

	public void showLoadingDialog(RequestHandle requestHandle) {
		showLoadingDialog("", requestHandle);
	}

	public void showLoadingDialog(String content, RequestHandle requestHandle) {
		// One dialog is created and reused; later calls only swap its text and request handle.
		if (dialog == null) {
			dialog = new ZProgressDialog(this, content, requestHandle);
		} else {
			dialog.setContent(content, requestHandle);
		}
		dialog.show();
	}

	public void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Builds 20 sample companies. The loop bound is redrawn on every pass, so a company gets
	 * orders until the first draw not above j, which gives 0 to 3 orders.
	 */
	private List<CompanyBean> companyTestData() {

		List<CompanyBean> companys = new ArrayList<CompanyBean>();
		for (int i = 0; i < 20; i++) {
			CompanyBean company = new CompanyBean();
			List<OrderBean> orders = new ArrayList<OrderBean>();
			for (int j = 0; j < new Random().nextInt(4); j++) {
				OrderBean order = new OrderBean();
				order.setNeedTesting(false);
				orders.add(order);
			}
			company.setOrderList(orders);
			companys.add(company);
		}
		return companys;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_quality_manage_check:
			isAllCheck = !isAllCheck;
			// The new state is the inverse of the checkbox's current state; setTotalCheck then
			// applies it to every company and order.
			boolean allChecked = !cbTotalSelected.isChecked();
			cbTotalSelected.setChecked(allChecked);
			setTotalCheck(allChecked);
			break;
		case R.id.btn_go_publish:
			Intent intent = new Intent();
			intent.putExtra("TabIndex", 2);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ibtn_left:
			finish();
			break;
		case R.id.btn_quality_total_send:
			List<String> orderIds = new ArrayList<String>();
			// Walks every order of every company and keeps the ids flagged for testing; each
			// company's order list must be non-null.
			if (companys != null && companys.size() > 0) {
				for (int i = 0; i < companys.size(); i++) {
					int orderCount = companys.get(i).getOrderList().size();
					for (int j = 0; j < orderCount; j++) {
						OrderBean order = companys.get(i).getOrderList().get(j);
						if (order.isNeedTesting()) {
							orderIds.add(order.getOrderID());
						}
					}
				}
			}
			PostInvoke(orderIds);
			break;

		default:
			break;
		}
	}

	private void PostInvoke(List<String> orderIds) {
		RequestHandle requestHandle = CommonRequest.checking(this, orderIds,
				new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						ToastUtils.Long(getApplicationContext(), "申请质检成功");
						// The screen closes on success, so the list is not refreshed afterwards.
						finish();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						handlerError(getApplicationContext(), code, message,
								true);
						dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * Sets the flag on each company and each order. When checking, count equals the total number
	 * of orders; when unchecking, it stays 0. For example, companies with 2 and 3 orders give
	 * "已选：x5" and enable the button, and unchecking gives x0 and disables it.
	 */
	private void setTotalCheck(boolean isTotalCheck) {
		cbTotalSelected.setChecked(isTotalCheck);
		// Returning here on a null or empty list also avoids using adapter, which setCompanys only
		// builds for a non-empty list.
		if (companys == null || companys.size() <= 0) {
			return;
		}
		int count = 0;
		for (CompanyBean company : companys) {
			company.setAllQualityCheck(isTotalCheck);
			for (OrderBean order : company.getOrderList()) {
				order.setNeedTesting(isTotalCheck);
				if (isTotalCheck) {
					count++;
				}
			}
		}
		tvTotal.setText("已选：x" + count);
		btnApply.setEnabled(count > 0 ? true : false);
		adapter.notifyDataSetChanged();
	}

}
