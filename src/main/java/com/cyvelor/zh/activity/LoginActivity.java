/*
 * Login screen that validates the mobile number and password and posts them through
 * CommonRequest.login. On success it stores the parsed UserBean, subscribes to push topics through
 * YunBaUtil, marks the session as logged in and opens MainActivity. Register and reset-password
 * links start their own screens. onResume skips straight to MainActivity when isLogin already
 * reports a session.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity{
	private ClearableEditText etMobile = null;
	private ClearableEditText etPsw = null;
	private Button btnLogin = null;
	private Button btnRegister = null;
	private TextView tvRebackPsw = null;
	private ImageView ivHead = null;
	
	private String mobile;
	private String pwd;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		etMobile = (ClearableEditText) findViewById(R.id.et_mobile);
		etPsw = (ClearableEditText) findViewById(R.id.et_psw);
		// The password variation masks the typed text.
		etPsw.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button)findViewById(R.id.btn_register);
		tvRebackPsw = (TextView)findViewById(R.id.tv_reback_psw);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvRebackPsw.setOnClickListener(this);
		ivHead = (ImageView)findViewById(R.id.iv_login_head);
		etMobile.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only at creation, so returning here while a session
		// exists closes the screen and reopens MainActivity.
		if (isLogin()) {
			finish();
			jump2Activity(MainActivity.class);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_login:
			// The values are captured at click time into fields that check and login read
			// afterwards.
			mobile = etMobile.getText();
			pwd = etPsw.getText();
			if(check()){
			    login();
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.tv_reback_psw:
			startActivity(new Intent(this,ResetPasswordActivity.class));
			break;
		}
	}
	
	private boolean check(){
		// && short-circuits, so the password is checked only once the mobile number passes.
		return Invoke.Validate.CheckMobile(this, mobile)&&Invoke.Validate.CheckPwd(this, pwd);
	}
	
	private void login (){
		RequestHandle requestHandle = CommonRequest.login(this, mobile, pwd,
				new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
					    UserBean userBean = Parser.parserUserBean(data);
                        UserUtil.saveUser(LoginActivity.this, userBean);
						// Two topics: one named after the member's ID and the shared "all" topic.
						String[] topics = new String[] {
								userBean.getMemberID() + "", "all" };
						// Both listener callbacks are empty, so the subscription outcome never
						// affects the login flow.
						YunBaUtil.subScribe(LoginActivity.this, topics, new IMqttActionListener() {
							@Override
							public void onSuccess(IMqttToken asyncActionToken) {
							}

							@Override
							public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
							}
						});
						dismissLoadingDialog();
						// The login flag is set before MainActivity starts, so isLogin already
						// reports true there.
						setIsLogin(true);
						ToastUtils.Short(LoginActivity.this,"登录成功");
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						startActivity(intent);
					    finish();
					}

					@Override
					public void onFailure(ws_code code,String message) {
					   // On failure the screen stays open with both inputs kept, so the user can
					   // correct them and retry.
					   handlerError(LoginActivity.this, code, message, true);
					   dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

}
