/*
 * Shows one employee's details, lets the user call them, and lets a main account remove them.
 * initData reads the employee passed under "BEAN" and asks the server for full details; the reply
 * is parsed, given the requested user id, and stored in the employee field that the call and
 * delete actions rely on. A successful removal returns RESULT_OK with the removed user's id under
 * KEY, so the opening screen can update its list.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RoundImageView;
import com.cyvelor.zh.view.ZTitleBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * @Description: 员工详情activity
 */
public class EmployeeDetailActivity extends BaseActivity {
	public static int requestCode = 1;
	public static int resultCode = 2;
	
	/**
	 * Extra name under which the removed employee's user id is returned to the caller.
	 */
	public static String KEY = "KEY";

	private ZTitleBar titileBar;
	private RoundImageView ivHeader;
	private TextView tvName, tvMobile, tvLeve, tvStation, tvWorks;
	private Button btnDelete;
	private ImageView ivCall;

	/**
	 * Null until the detail request succeeds; the call and delete actions do nothing while it is
	 * null.
	 */
	private UserDetailBean employee;

	/**
	 * 获得activity布局文件id
	 * 
	 * @return
	 */
	public int getLayoutId() {
		return R.layout.activity_employee_detail;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		titileBar = (ZTitleBar) findViewById(R.id.titlebar);
		titileBar.setOnClickListener(this);
		ivHeader = (RoundImageView) findViewById(R.id.iv_employee_detail_header);
		tvName = (TextView) findViewById(R.id.tv_employee_detail_name);
		tvMobile = (TextView) findViewById(R.id.tv_employee_detail_mobile);
		tvLeve = (TextView) findViewById(R.id.tv_employee_detail_leve);
		tvStation = (TextView) findViewById(R.id.tv_employee_detail_station);
		tvWorks = (TextView) findViewById(R.id.tv_employee_detail_works);
		ivCall = (ImageView) findViewById(R.id.iv_employee_detail_call);
		ivCall.setOnClickListener(this);
		btnDelete = (Button) findViewById(R.id.btn_employee_detail_delete);
		btnDelete.setOnClickListener(this);
	}

	/**
	 * 获得activity数据的方法
	 * 
	 * @param bundle
	 */
	@Override
	public void initData(Bundle bundle) {
		if (getIntent() != null) {
			UserDetailBean employee = (UserDetailBean) getIntent()
					.getSerializableExtra("BEAN");
			// Only the company id and user id of the passed bean are used; every displayed value
			// comes from the server reply.
			queryStaffInfoDetail(employee.getCompanyId(), employee.getUserId());
		}
	}

	/**
	 * 为控件添加数据
	 * 
	 * @param employee
	 */
	private void setEmployee(UserDetailBean employee) {
		// Fills the views from the parsed detail. The works line reads "共发布N单,成功M单" with both
		// counts in orange; for example, totalBill 12 and okBill 9 give "共发布12单,成功9单". append adds
		// to whatever the view already shows.
		if (employee != null) {
			this.employee = employee;
			// 显示头像
			setHeaderImage(ivHeader, employee.getLogoPath());
			// 显示名字
			tvName.setText(employee.getRegName());
			// 显示手机号
			tvMobile.setText(employee.getRegMobile());
			// 显示员工级别
			tvLeve.setText(employee.getUserType().getName());
			// 显示职务
			tvStation.setText(employee.getRegTitle());
			// 显示可操作的员工工单
			tvWorks.append("共发布");
			int color = getResources().getColor(R.color.orange);
			tvWorks.append(SpannableUtil.setTextColorful(this,
					employee.getTotalBill() + "", color, -1));
			tvWorks.append("单,成功");
			tvWorks.append(SpannableUtil.setTextColorful(this,
					employee.getOkBill() + "", color, -1));
			tvWorks.append("单");
		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击电话图标
		case R.id.iv_employee_detail_call:
			if (employee != null)
				Invoke.call(employee.getRegMobile(), this);
			break;
		// 点击删除
		case R.id.btn_employee_detail_delete:
			// Nothing to remove until the detail has loaded.
			if (employee == null)
				return;
			// The member id is turned into a string to compare with the employee's user id; when
			// they match, removal of oneself is refused before any request is made.
			if (UserUtil.getUser(this) != null
					&& (UserUtil.getUser(this).getMemberID() + "")
							.equals(employee.getUserId())) {
				ToastUtils.Long(getApplicationContext(), "不可移除自己");
				return;
			}
			// 当前用户为非主账号类型
			if (UserUtil.getUser(this).getUserType().getValue() == UserBean.UserType.Normal.getValue()) {
				ToastUtils.Long(getApplicationContext(), "非主账号不可移除职员");
				return;
			}
			// 删除员工
			deleteEmployeeOpera();
			break;
		case R.id.ibtn_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示头像
	 * 
	 * @param imageView
	 * @param path
	 */
	private void setHeaderImage(final ImageView imageView, String path) {
		// An empty path shows the default head at once. Otherwise the default head is shown while
		// loading and after a failure or cancel, and a completed load leaves the loaded image in
		// place.
		if (TextUtils.isEmpty(path)) {
			imageView.setImageResource(R.drawable.ic_default_head);
		} else {
			ImgLoader.setImageHeader(this, path, imageView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView.setImageResource(R.drawable.ic_default_head);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							imageView.setImageResource(R.drawable.ic_default_head);

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							imageView.setImageResource(R.drawable.ic_default_head);
						}
					});
		}
	}

	/**
	 * 获取员工信息的网络请求
	 */
	private void queryStaffInfoDetail(String companyId, final String userId) {

		RequestHandle requestHandle = CommonRequest.checkEmployeeInfo(this,
				companyId, userId, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// The parsed detail is given the requested user id, which the self-check
						// and the delete request then compare and send.
						employee = Parser.parseUserDetail(data);
						employee.setUserId(userId);
						setEmployee(employee);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String hint_text) {
						handlerError(EmployeeDetailActivity.this, code,
								hint_text, true);
						dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * 移除员工的网络请求
	 */
	private void deleteEmployeeOpera() {
		RequestHandle requestHandle = CommonRequest.deleteEmployee(this,
				employee.getUserId(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// On success the removed id is put in the result under KEY before the
						// screen closes, so the caller knows which entry to drop.
						ToastUtils.Long(EmployeeDetailActivity.this, "移除成功");
						Intent intent = new Intent();
						intent.putExtra(KEY, employee.getUserId());
						setResult(RESULT_OK, intent);
						finish();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String hint_text) {
						handlerError(EmployeeDetailActivity.this, code,
								hint_text, true);
						dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * Exposes the loaded detail, which is null until the query has succeeded.
	 */
	public UserDetailBean getEmployee() {
		return employee;
	}

}
