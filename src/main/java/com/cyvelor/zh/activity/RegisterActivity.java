/*
 * Runs the registration form and what follows it. The send-code button first asks the server
 * whether the mobile is still free and only then requests a code. The code's lifetime in seconds
 * is kept in ACache as an absolute expiry time, so a reopened screen resumes the button's
 * countdown. Registering validates the fields and the agreement, clears that cached expiry, then
 * logs in with the same mobile and password. After login the content view is swapped for the
 * success layout, whose create and join buttons feed back into the same onClick. The mobile and
 * pwd fields carry the values from the click to the later async callbacks.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.CustomCountDown;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.utils.Zparse;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;
import com.cyvelor.zh.viewHelper.JoinCompanyDialogHelper;
import com.loopj.android.http.RequestHandle;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 注册: mobile, SMS code, password twice, optional recommending mobile and the agreement. A
 * registered user is logged in and offered to create or join a company.
 */
public class RegisterActivity extends BaseActivity {
	private ClearableEditText etPhone, etCode, etPwd, etConfirm, etRecommend;
	private Button btnSendCode;
	private CheckBox cbArgee;
	/**
	 * Null until a countdown starts; each call of countDownSendCodeBtn replaces it, and a
	 * successful register cancels it.
	 */
	private CustomCountDown mCountDown;
	/**
	 * Captured when send or register is clicked and read later by the request callbacks, so login
	 * uses the values that were registered rather than re-reading the fields.
	 */
	private String mobile, pwd;

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void initView() {
		findViewById(R.id.titlebar).setOnClickListener(this);
		etPhone = (ClearableEditText) findViewById(R.id.zet_phone);
		etCode = (ClearableEditText) findViewById(R.id.zet_code);
		etPwd = (ClearableEditText) findViewById(R.id.zet_pwd);
		etConfirm = (ClearableEditText) findViewById(R.id.zet_confirm);
		etRecommend = (ClearableEditText) findViewById(R.id.zet_recommend_mobile);
		btnSendCode = (Button) findViewById(R.id.btn_send_code);
		cbArgee = (CheckBox) findViewById(R.id.check_argee);
		btnSendCode.setOnClickListener(this);
		findViewById(R.id.tv_argee).setOnClickListener(this);
		findViewById(R.id.btn_register_ok).setOnClickListener(this);

		// TYPE_CLASS_PHONE brings up the phone keypad for the mobile, the code and the
		// recommending mobile.
		etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etCode.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etRecommend.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etConfirm.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The send button's countdown resumes from the expiry time (ms) kept in the cache.
		String timeStr = ACache.get(this).getAsString(Constants.CacheKeys.CODE_REGISTER_EXPIRE_TIME);
		// Long.parseLong is only reached after Zparse.toLong reports a positive value for the
		// cached string.
		if (Zparse.toLong(timeStr) > 0) {
			// This is the remaining time in ms. For example, a stored expiry of 1000060000 with
			// the clock at 1000000000 gives 60000, so the button counts down 60 s.
			int expire = (int) (Long.parseLong(timeStr) - System.currentTimeMillis());
			// An expiry already in the past gives zero or less, and the button is left as the
			// layout made it.
			if (expire > 0)
				countDownSendCodeBtn(expire);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			finish();
			break;
		case R.id.btn_send_code:
			mobile = etPhone.getText();
			if (Invoke.Validate.CheckMobile(this, mobile))
				checkMobile();
			break;
		case R.id.tv_argee:
			Bundle bundle = new Bundle();
			bundle.putString("URL", "http://app.example" + Constants.AgreeMentUrl);
			bundle.putString("TITLE", "注册协议");
			jump2Activity(WebActivity.class, bundle);
			break;
		case R.id.btn_register_ok:
			mobile = etPhone.getText();
			pwd = etPwd.getText();
			String code = etCode.getText();
			// The checks short-circuit in order (mobile, code, then the password pair), so the
			// first failing one stops the rest.
			if (!Invoke.Validate.CheckMobile(this, mobile) || !Invoke.Validate.CheckCode(this, code)
					|| !Invoke.Validate.CheckConformPwd(this, pwd, etConfirm.getText()))
				return;
			// The agreement is checked only after every field has passed.
			if (!cbArgee.isChecked()) {
				ToastUtils.Long(this, "请先同意注册协议");
				return;
			}
			register(code);
			break;
		case R.id.btn_create_company:
			// Without FROM, CreateCompanyActivity opens the main screen when it is done.
			jump2Activity(CreateCompanyActivity.class);
			break;
		case R.id.btn_join_company:
			// On success every tracked activity, this one included, is finished before
			// MainActivity starts, so back does not return to registration.
			JoinCompanyDialogHelper helper = new JoinCompanyDialogHelper(this);
			helper.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {
				@Override
				public void onJoinConpanySuccess() {
					AppManager.getAppManager().finishAllActivity();
					jump2Activity(MainActivity.class);
				}
			});
			helper.showDialog();
			break;
		}
	}

	/**
	 * expire is in ms and ticks come every 1000 ms; the button is disabled while the countdown
	 * runs.
	 */
	private void countDownSendCodeBtn(int expire) {
		mCountDown = new CustomCountDown(expire, 1000L, btnSendCode);
		mCountDown.start();
		btnSendCode.setEnabled(false);
	}

	/**
	 * A code is sent only to a mobile that is not registered yet.
	 */
	private void checkMobile() {
		// The button is disabled before the request so repeated taps cannot send twice. Each
		// failure handler below re-enables it with 重新发送.
		btnSendCode.setEnabled(false);
		btnSendCode.setText("发送中");
		CommonRequest.checkMobile(this, mobile, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				// A free mobile chains straight into sendCode, with the button still disabled.
				sendCode();
			}

			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(RegisterActivity.this, code, message, true);
				btnSendCode.setText("重新发送");
				btnSendCode.setEnabled(true);
			}
		});
	}

	private void sendCode() {
		CommonRequest.sendRegisterCode(this, mobile, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				ToastUtils.Short(RegisterActivity.this, Constants.Tip.CodeSend);
				// The reply is the code's lifetime in seconds. For example, "60" stores now+60000
				// as a string with 60 as the entry's save time and counts down 60000 ms.
				int expire = Zparse.toInt(data);// 秒
				if (expire > 0) {
					ACache.get(RegisterActivity.this).put(Constants.CacheKeys.CODE_REGISTER_EXPIRE_TIME,
							System.currentTimeMillis() + expire * 1000 + "", expire);
					countDownSendCodeBtn(expire * 1000);
				}
			}

			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(RegisterActivity.this, code, message, true);
				btnSendCode.setText("重新发送");
				btnSendCode.setEnabled(true);
			}
		});
	}

	private void register(String code) {
		RequestHandle requestHandle = CommonRequest.register(this, mobile, etRecommend.getText(), pwd, code,
				new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						// Clearing the expiry stops a later register screen from resuming a
						// countdown that no longer applies.
						ACache.get(RegisterActivity.this).remove(Constants.CacheKeys.CODE_REGISTER_EXPIRE_TIME);
						if (mCountDown != null)
							mCountDown.cancel();
						// The loading dialog stays up through login; both of login's outcomes
						// dismiss it.
						login();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						handlerError(RegisterActivity.this, code, message, true);
						dismissLoadingDialog();
					}
				});
		// The dialog is shown after the request has started, because it is given the request's
		// handle.
		showLoadingDialog(requestHandle);
	}

	/**
	 * Logs the new user in as LoginActivity does, then shows the success page. If that fails the
	 * user is taken back to the login screen.
	 */
	private void login() {
		CommonRequest.login(this, mobile, pwd, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				UserBean userBean = Parser.parserUserBean(data);
				UserUtil.saveUser(RegisterActivity.this, userBean);
				// The user subscribes to two push topics: their member id as text, and "all".
				String[] topics = new String[] { userBean.getMemberID() + "", "all" };
				// The subscribe result is ignored, so the rest of the login path runs whether or
				// not subscribing works.
				YunBaUtil.subScribe(RegisterActivity.this, topics, new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
					}
				});
				dismissLoadingDialog();
				// This writes KEY_IS_LOGIN, which isLogin reads on later launches.
				setIsLogin(true);
				// This replaces the form. The create and join buttons exist only in this layout,
				// so their listeners can only be set here.
				setContentView(R.layout.activity_register_success);
				findViewById(R.id.btn_create_company).setOnClickListener(RegisterActivity.this);
				findViewById(R.id.btn_join_company).setOnClickListener(RegisterActivity.this);
			}

			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(RegisterActivity.this, code, message, true);
				dismissLoadingDialog();
				finish();
			}
		});
	}
}
