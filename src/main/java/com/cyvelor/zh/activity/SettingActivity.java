/*
 * Runs the settings screen, and one onClick dispatches every row. The sound switch writes its
 * state to shared preferences on each toggle. The version check runs a request under a loading
 * dialog and then either offers the update or reports the app is current. Clear cache empties the
 * image loader's caches and the temp folder. Exit finishes every tracked activity, calls
 * Invoke.logout and opens LoginActivity.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.VersionBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.FileUtil;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SystemUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.compoundbutton.SlideSwitchView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置: push sound, blacklist, feedback, update check, clearing the cache and logging out.
 */
public class SettingActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		findViewById(R.id.titlebar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_version)).setText("V" + SystemUtil.getVersionName(this));
		SlideSwitchView switchSound = (SlideSwitchView) findViewById(R.id.switch_button_sound);
		// PushTipHelper plays the push sound unless this is off.
		switchSound.setChecked(SharePrefUtil.getBoolean(this, "KEY_SOUND_NOTIFICATION", true));
		switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// There is no save button; each toggle is written at once.
				SharePrefUtil.saveBoolean(SettingActivity.this, "KEY_SOUND_NOTIFICATION", isChecked);
			}
		});
		findViewById(R.id.rl_blackList).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_checkversion).setOnClickListener(this);
		findViewById(R.id.rl_clearcache).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			finish();
			break;
		case R.id.rl_blackList:
			jump2Activity(BlackListActivity.class);
			break;
		case R.id.rl_feedback:
			jump2Activity(FeedBackActivity.class);
			break;
		case R.id.rl_checkversion:
			checkVersion();
			break;
		case R.id.rl_clearcache:
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			FileUtil.deleteFiles(FileInvoke.getInstance().getTempFolder());
			ToastUtils.Short(this, "缓存已清除");
			break;
		case R.id.btn_exit:
			// All activities are finished first. LoginActivity starts afterwards, so it registers
			// with AppManager only after the stack was cleared and survives the clear.
			AppManager.getAppManager().finishAllActivity();
			Invoke.logout(this);
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}

	/**
	 * 版本检测: a newer version is offered for download through UpdateActivity.
	 */
	private void checkVersion() {
		RequestHandle requestHandle = CommonRequest.checkVersion(this, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				// The dialog is dismissed before parsing, so it closes on both the update and the
				// up-to-date branch.
				dismissLoadingDialog();
				final VersionBean versionBean = Parser.parseVersionBean(data);
				// Integer version codes are compared, not names. Installed 5 against server 6
				// shows the dialog; 6 against 6 counts as up to date.
				if (SystemUtil.getVersionCode(SettingActivity.this) < versionBean.getVersionCode()) {
					RemindDialog dialog = new RemindDialog(SettingActivity.this);
					dialog.setTitle(String.format("发现新版本V%s", versionBean.getVersionName()));
					dialog.setText(versionBean.getContent());
					// The 取消 listener does no work of its own.
					dialog.setSelect("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, "更新", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// The parsed VersionBean goes to UpdateActivity as a Serializable
							// under "BEAN".
							bundle.putSerializable("BEAN", versionBean);
							jump2Activity(UpdateActivity.class, bundle);
						}
					});
					dialog.show();
				} else {
					ToastUtils.Short(SettingActivity.this, "已是最新版本");
				}
			}

			@Override
			public void onFailure(ws_code code, String message) {
				// The dialog is dismissed before the error is handled, as on success.
				dismissLoadingDialog();
				handlerError(SettingActivity.this, code, message, true);
			}
		});
		showLoadingDialog(requestHandle);
	}
}
