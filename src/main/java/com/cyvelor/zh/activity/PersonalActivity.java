/*
 * Shows the signed-in user's profile from a UserDetailBean passed under "BEAN" and sends each row
 * to PersonalChangeActivity with an int code that picks the editor. Tapping the avatar opens the
 * PopCropUtil picker. onActivityResult then passes the camera or gallery result through CropUtil's
 * crop and uploads the cropped CropUtil.file. A successful upload stores the returned logo path in
 * the bean and broadcasts Action_Modify_UserInfo, the same action filterActions returns, so
 * onReceive takes the broadcast bean and redraws the views.
 */
package com.cyvelor.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.FileUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.view.ZTitleBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PersonalActivity extends BaseActivity {
	/**
	 * Built when the activity object is constructed, before initView runs, with the temp folder
	 * taken from FileInvoke.
	 */
	private PopCropUtil popCrop = new PopCropUtil(this,
			FileInvoke.getInstance().getTempFolder());
	private ZTitleBar titleBar;
	private ImageView ivUserLogo;
	private RelativeLayout layoutPhone, layoutRealName, layoutStation,
			layoutPersonalPwd;
	private TextView tvPhone, tvRealName, tvStation, tvPwd;

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal;
	}

	@Override
	public void initView() {
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);
		layoutPhone = (RelativeLayout) findViewById(R.id.layout_personal_info_phone_change);
		layoutPhone.setOnClickListener(this);
		layoutRealName = (RelativeLayout) findViewById(R.id.layout_personal_info_real_name_change);
		layoutRealName.setOnClickListener(this);
		layoutStation = (RelativeLayout) findViewById(R.id.layout_personal_info_station_change);
		layoutStation.setOnClickListener(this);
		layoutPersonalPwd = (RelativeLayout) findViewById(R.id.layout_personal_info_pwd_change);
		layoutPersonalPwd.setOnClickListener(this);
		ivUserLogo = (ImageView) findViewById(R.id.iv_login_headericon);
		ivUserLogo.setOnClickListener(this);
		tvPhone = (TextView) findViewById(R.id.tv_personal_info_phone);
		tvRealName = (TextView) findViewById(R.id.tv_personal_info_real_name);
		tvStation = (TextView) findViewById(R.id.tv_personal_info_station);
		tvPwd = (TextView) findViewById(R.id.tv_personal_info_pwd);
	}

	/**
	 * The current profile, used by the edit rows and the upload callback; onReceive replaces it
	 * with each bean broadcast under Action_Modify_UserInfo.
	 */
	UserDetailBean userDetailBean;

	@Override
	public void initData(Bundle savedInstanceState) {
		userDetailBean = (UserDetailBean) getIntent().getSerializableExtra(
				"BEAN");
		initWithUserBean(userDetailBean);

	}

	/**
	 * Every getter is called directly on the bean, so a missing "BEAN" extra makes initData throw
	 * here.
	 */
	private void initWithUserBean(UserDetailBean bean) {
		ImgLoader.DisplayImage(this, bean.getLogoPath(), ivUserLogo,
				ImgOptionUtil.userLogo);
		tvRealName.setText(bean.getRegName());
		tvPhone.setText(bean.getRegMobile());
		tvStation.setText(bean.getRegTitle());
	}

	/**
	 * The int codes must match the switch in PersonalChangeActivity.initData: 0 phone, 1 password,
	 * 2 real name, 4 station. The password row passes a null bundle, which is replaced here so the
	 * code can still be added.
	 */
	private void jumpToChange(int id, Bundle args) {
		if (args == null) {
			args = new Bundle();
		}
		args.putInt(PersonalChangeActivity.CHANGEINFO, id);
		jump2Activity(PersonalChangeActivity.class, args);
	}

	@Override
	public void onClick(View v) {
		// Every row except password also passes the current bean under "BEAN".
		Bundle args;
		switch (v.getId()) {
		case R.id.layout_personal_info_phone_change:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			jumpToChange(0, args);
			break;
		case R.id.layout_personal_info_pwd_change:
			jumpToChange(1, null);
			break;
		case R.id.layout_personal_info_real_name_change:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			jumpToChange(2, args);
			break;
		case R.id.layout_personal_info_station_change:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			jumpToChange(4, args);
			break;
		case R.id.iv_login_headericon:
			popCrop.PopupWindowSet(v);
			break;
		case R.id.ibtn_left:
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, crop or gallery step returns here without touching CropUtil.file or
		// starting an upload.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// 拍照
		case 100:
			CropUtil.cropImageUri(this, 0, 0);
			break;
		// 裁减图片
		case 101:
			String filePath = "file://" + CropUtil.file.getPath();
			postImage(filePath);
			break;
		// 从相册选择图片
		case 102:
			// A failed copy, the crop or a null data intent lands in this catch, and no crop
			// starts after a failed copy.
			try {
				SaveStream(data);
				CropUtil.cropImageUri(this, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils
						.Short(getApplicationContext(), "图片加载异常");
			}
			break;

		}
	}

	/**
	 * Copies the gallery image over CropUtil.file so the crop step works on a local file. If the
	 * path is empty or the copy fails, it throws, so the caller shows its toast and starts no crop.
	 */
	private void SaveStream(Intent data) {
		String path = ChooseAlbumPath(data.getData());
		if (TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("图片加载异常");
		} else {
			try (InputStream inStream = new FileInputStream(path);
					FileOutputStream fs = new FileOutputStream(CropUtil.file)) {
				FileUtil.copyStream(inStream, fs);
				fs.flush();
			} catch (Exception e) {
				// The caller then shows its toast and starts no crop of a stale or partial file.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Looks up the file path through the MediaStore DATA column and falls back to the URI's own
	 * path when there is no cursor. Any exception, such as a missing column or getString on an
	 * empty cursor after moveToFirst, yields null, which SaveStream turns into an exception.
	 */
	private String ChooseAlbumPath(Uri uri) {
		String imagePath;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(
						MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imagePath = cursor.getString(column_index);
			} else {
				imagePath = uri.getPath();
			}
			return imagePath;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Both callbacks close the loading dialog that was opened with this request's handle. On
	 * success, the returned string becomes the new logo path, and the broadcast makes onReceive
	 * refresh the avatar and the texts.
	 */
	private void postImage(String path) {
		RequestHandle requestHandle = CommonRequest.postUserLogo(this, path,
				new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						userDetailBean.setLogoPath(data);
						Intent intent = new Intent(
								Constants.BroadCastConstants.Action_Modify_UserInfo);
						intent.putExtra("bean", userDetailBean);
						PersonalActivity.this.sendBroadcast(intent);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code resultCode, String errorMsg) {
						handlerError(PersonalActivity.this, resultCode,
								errorMsg, true);
						dismissLoadingDialog();
					}

				});
		showLoadingDialog(requestHandle);

	}

	@Override
	public String[] filterActions() {
		return new String[] { Constants.BroadCastConstants.Action_Modify_UserInfo };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action
				.equals(Constants.BroadCastConstants.Action_Modify_UserInfo)) {
			UserDetailBean bean = (UserDetailBean) intent
					.getSerializableExtra("bean");
			// Replacing the held bean means later edit screens and uploads start from the updated
			// profile.
			userDetailBean = bean;
			initWithUserBean(bean);
		}
	}
}
