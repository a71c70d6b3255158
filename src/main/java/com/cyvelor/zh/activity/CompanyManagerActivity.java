/*
 * Menu screen linking to company details, the employee list and company orders, with a label for
 * the company's certification state. initView binds the rows and immediately calls
 * requestPermission. The permission bean may first come from the BEAN extra and is replaced by the
 * server's answer; whichever bean is current is what the employee row forwards.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.fragment.OrderFragment;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.ZTitleBar;

/**
 * 类描述：公司管理信息
 */
public class CompanyManagerActivity extends BaseActivity {
	private ZTitleBar titleBar;
	private RelativeLayout layoutCompany;
	private RelativeLayout layoutEmployee;
	private RelativeLayout layoutOrder;
	private TextView tvCompanyState;
	private UserPermissionBean userPermissionBean;
	@Override
	public int getLayoutId() {
		return R.layout.activity_company_manager;
	}

	@Override
	public void initView() {
		// The extra is optional; without it userPermissionBean stays null until the request
		// succeeds.
		if (getIntent().hasExtra("BEAN")
				&& getIntent().getSerializableExtra("BEAN") != null) {
			userPermissionBean = (UserPermissionBean) getIntent()
					.getSerializableExtra("BEAN");
		}

		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);

		layoutCompany = (RelativeLayout) findViewById(R.id.layout_personal_compamy_company);
		layoutCompany.setOnClickListener(this);

		layoutEmployee = (RelativeLayout) findViewById(R.id.layout_personal_compamy_employee);
		layoutEmployee.setOnClickListener(this);

		layoutOrder = (RelativeLayout) findViewById(R.id.layout_personal_compamy_order);
		layoutOrder.setOnClickListener(this);
		
		tvCompanyState = (TextView) findViewById(R.id.tv_company_state);
		requestPermission();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_personal_compamy_company:
			jump2Activity(CompanyInfoActivity.class);
			break;
		case R.id.layout_personal_compamy_employee:
			Bundle bundle = new Bundle();
			// Forwards whichever bean is held now: the extra, the parsed response, or null if
			// neither has arrived.
			bundle.putSerializable("BEAN",userPermissionBean);
			jump2Activity(EmployeeListActivity.class,bundle);
			break;
		case R.id.layout_personal_compamy_order:
			Bundle orderBundle = new Bundle();
			// TYPE_MAIN is passed to the order screen through OrderFragment.TYPE.
			orderBundle.putInt(OrderFragment.TYPE, OrderFragment.TYPE_MAIN);
			jump2Activity(OrderManagerActivity.class,orderBundle);
			break;
		case R.id.ibtn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private void requestPermission() {
		CommonRequest.RequestUserPermission(this, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				userPermissionBean = Parser.parseUserPermissionBean(data);
				// A company ID of 0 or below decides the label before any certification code is
				// looked at.
				if(userPermissionBean.getCompanyID()<=0){//公司id不大于0就是未加入
					tvCompanyState.setText("未加入公司");
				}else{
					// Only codes 10, 5 and 0 change the label; any other value leaves its current
					// text.
					if (userPermissionBean.getCompanyCertification() == 10) {// 已认证
						tvCompanyState.setText("已认证");
					} else if (userPermissionBean.getCompanyCertification() == 5) {// 未认证
						tvCompanyState.setText("未认证");
					} else if (userPermissionBean.getCompanyCertification() == 0) {// 认证中
						tvCompanyState.setText("认证中");
					}
				}
				
			}

			@Override
			public void onFailure(ws_code code, String message) {
				// On failure the bean keeps its previous value and the label is unchanged.
				handlerError(CompanyManagerActivity.this, code, message, true);
			}
		});
	}
}
