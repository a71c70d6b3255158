/*
 * Shows a full-screen popup offering camera, album or cancel, then drives the chosen flow through
 * CropUtil's static state and the host Activity's results. PopupWindowSet points CropUtil.albumDir
 * at the save folder, the buttons start capture or album picking, and the Activity must forward
 * onActivityResult here. Album results are first copied into CropUtil.file by SaveStream and then
 * cropped. A crop result hands CropUtil.file's path to the ImageSelectView.
 */
package com.cyvelor.zh.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvelor.zh.R;
import com.cyvelor.zh.view.ImageSelectView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PopCropUtil implements OnClickListener {

	private PopupWindow popWindow;
	private Button btn_camera;
	private Button btn_photo;
	private Button btn_cancel;
	private LinearLayout layout_pop_dismiss_poph;
	private LinearLayout layout_below;

	private Activity act = null;
	private File savePath;

	/**
	 * @param savePath
	 *            图片保存的文件夹
	 */
	public PopCropUtil(Activity act, File savePath) {
		this.act = act;
		this.savePath = savePath;
	}

	/**
	 * Creates savePath if needed. A failure there is only printed, and the popup is still shown.
	 */
	public void PopupWindowSet(View v) {
		try {
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CropUtil.albumDir = savePath;
		// Any popup already open is dismissed first, so each call builds a new window and shows it
		// centred on v.
		if (popWindow != null) {
			popWindow.dismiss();
			popWindow = null;
		}
		if (popWindow == null) {
			View popLayout = LayoutInflater.from(act).inflate(
					R.layout.pop_pic_choose, null);
			btn_camera = (Button) popLayout.findViewById(R.id.btn_pic_camera);
			btn_photo = (Button) popLayout.findViewById(R.id.btn_pic_photo);
			btn_cancel = (Button) popLayout.findViewById(R.id.btn_pic_cancel);
			layout_pop_dismiss_poph = (LinearLayout) popLayout
					.findViewById(R.id.layout_pop_dismiss_poph);
			layout_below = (LinearLayout) popLayout
					.findViewById(R.id.layout_below);
			btn_cancel.setOnClickListener(this);
			btn_camera.setOnClickListener(this);
			btn_photo.setOnClickListener(this);
			layout_pop_dismiss_poph.setOnClickListener(this);
			// The final true makes the window focusable. The full-screen size and the translucent
			// dark background dim the whole Activity behind it.
			popWindow = new PopupWindow(popLayout, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popWindow.setTouchable(true);
			ColorDrawable dw = new ColorDrawable(0x99000000);
			popWindow.setBackgroundDrawable(dw);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 在Activity的onActivityResult方法中调用
	 * 
	 * @param requestCode
	 *            提交的标示号
	 * @param resultCode
	 * @param data
	 * @param image
	 *            显示选中图片的控件
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			ImageSelectView image) {
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				// 拍照返回，进行裁剪
				CropUtil.cropImageUri(act, 0, 0);
				break;
			case 101:
				// 裁剪返回
				String filePath = CropUtil.file.getPath();
				image.setPath(filePath);
				break;
			// Any failure while copying or cropping, including the exceptions SaveStream throws,
			// ends in a toast.
			case 102:
				// 相册返回，复制后进行裁剪
				try {
					SaveStream(data);
					CropUtil.cropImageUri(act, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.Short(act.getApplicationContext(), "图片加载异常");
				}
				break;
			}
		}
	}

	/**
	 * 图片流保存到sd卡
	 * 
	 * @param data
	 */
	public void SaveStream(Intent data) {
		// A null or empty path aborts with IllegalArgumentException. Other copy errors are
		// rethrown wrapped in RuntimeException, and try-with-resources closes both streams.
		String path = ChooseAlbumPath(data.getData());
		if (TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("图片加载异常");
		} else {
			try (InputStream inputStream = new FileInputStream(path);
					FileOutputStream fileOutputStream = new FileOutputStream(
							CropUtil.file)) {
				FileUtil.copyStream(inputStream, fileOutputStream);
				fileOutputStream.flush();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public String ChooseAlbumPath(Uri uri) {
		String imgPath;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the file path from the MediaStore DATA column. When the query returns no
			// cursor, the URI's own path is used, and any exception yields null.
			Cursor cursor = act.managedQuery(uri, proj, null, null,
					null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imgPath = cursor.getString(column_index);
			} else {
				imgPath = uri.getPath();
			}
		} catch (Exception e) {
			imgPath = null;
		}
		return imgPath;
	}

	@Override
	public void onClick(View v) {
		// Every choice dismisses the popup before acting. layout_pop_dismiss_poph only dismisses,
		// just as the cancel button does.
		switch (v.getId()) {
		case R.id.layout_pop_dismiss_poph:
			if (popWindow != null) {
				popWindow.dismiss();
				popWindow = null;
			}
			break;
		case R.id.btn_pic_camera:
			if (popWindow != null) {
				popWindow.dismiss();
				popWindow = null;
			}
			
			try {
				// If the camera cannot be started, the exception becomes a toast.
				CropUtil.takePicture(act);
			} catch (Exception e) {
				ToastUtils.Short(act.getApplicationContext(), "摄像头不可用");
			}
			break;
		case R.id.btn_pic_photo:
			// 选择图片
			if (popWindow != null) {
				popWindow.dismiss();
				popWindow = null;
			}
			CropUtil.chooseImage(act);
			break;
		case R.id.btn_pic_cancel:
			if (popWindow != null) {
				popWindow.dismiss();
				popWindow = null;
			}
			break;
		}
	}

}
