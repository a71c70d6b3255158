/*
 * Collects cropped pictures plus a remark and publishes them through CommonRequest.quickPublish.
 * The list data always ends with one empty ImageSelect that the grid shows as the add cell. New
 * pictures are inserted before that cell, validation treats a size of 1 as no pictures, and
 * publishing skips the last element. Tapping the add cell opens PopCropUtil, the camera or gallery
 * result goes through CropUtil's crop, and the cropped file path is appended to the list.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.ImageSelectAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.ImageSelect;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ImageSelectAdapter.onDataChangeListener {

	private ZTitleBar titlebar;
	private GridView gvImageSelect;
	private ImageSelectAdapter adapter;
	private PopCropUtil popCrop = new PopCropUtil(this,
			FileInvoke.getInstance().getTempFolder());
	/**
	 * Inside onActivityResult and the publish callback, the name data refers to the method
	 * parameter, not this list.
	 */
	private List<ImageSelect> data = new ArrayList<ImageSelect>();
	private EditText etRemark;
	private Button btnPublish;

	@Override
	public int getLayoutId() {
		return R.layout.activity_picture;
	}

	@Override
	public void initView() {
		titlebar = (ZTitleBar) findViewById(R.id.titlebar);
		titlebar.setOnClickListener(this);
		gvImageSelect = (GridView) findViewById(R.id.gv_img_select);
		gvImageSelect.setOnItemClickListener(this);
		etRemark = (EditText) findViewById(R.id.et_remark);
		btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setGridheight();
		ImageSelect item = new ImageSelect();
		data.add(item);
		adapter = new ImageSelectAdapter(this, data, this);
		gvImageSelect.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			if (InputValidate()) {
				InvokePublishOpera();
			}
			break;
		case R.id.ibtn_left:
			this.finish();
			break;
		}
	}

	private void InvokePublishOpera() {
		List<String> images = new ArrayList<String>();
		// Stops before the trailing placeholder, so only added picture paths are sent.
		for (int i = 0; i < data.size() - 1; i++) {
			images.add(data.get(i).getPath());
		}
		String remark = etRemark.getText().toString();

		RequestHandle requestHandle = CommonRequest.quickPublish(this, remark,
				images, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						dismissLoadingDialog();
						ToastUtils.Short(getApplicationContext(), "发布成功");
						finish();
					}

					@Override
					public void onFailure(ws_code resultCode, String errorMsg) {
						dismissLoadingDialog();
						handlerError(PictureActivity.this, resultCode,
								errorMsg, true);
					}

				});
		showLoadingDialog(requestHandle);
	}

	// 验证
	private boolean InputValidate() {
		boolean bImageInput = true;
		if (data.size() == 1) {
			ToastUtils.Long(getApplicationContext(), "请添加图片");
			bImageInput = false;
		}
		return bImageInput;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// 拍照
		case 100:
			CropUtil.cropImageUri(this, 0, 0);
			break;
		// 裁减图片
		case 101:
			// Stored as a bare file path with no scheme, unlike the upload path in
			// PersonalActivity.
			String filePath = CropUtil.file.getPath();
			ItemAddOpera(filePath);
			break;
		// 从相册选择图片
		case 102:
			try {
				// PopCropUtil.SaveStream copies the gallery image, and any failure there or in
				// starting the crop shows a toast instead.
				popCrop.SaveStream(data);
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
	 * 添加Item
	 * 
	 * @param filePath
	 */
	private void ItemAddOpera(String filePath) {
		ImageSelect item = new ImageSelect();
		item.setPath(filePath);
		// Inserting at size-1 keeps the placeholder last; with data [A, add], a new B gives [A, B,
		// add].
		data.add(data.size() - 1, item);
		adapter.notifyDataSetChanged();
	}

	private int gridViewHeight = -1;

	private void setGridheight() {
		// Cell size is the screen width minus 28dp, split into three. If 28dp converts to 84px on
		// a 1080px-wide screen, (1080-84)/3 = 332, and the grid gets 664px, which is two rows.
		gridViewHeight = (ScreenUtils.getScreenWidth(this) - DensityUtil
				.dip2px(this, 28.0F)) / 3;
		int height = gridViewHeight * 2;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvImageSelect.getLayoutParams();
		params.height = height;
		gvImageSelect.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping any cell but the last opens ImageShowActivity with the non-empty paths and the
		// clicked position. The last cell opens the picker unless it sits at position 5.
		if (position != data.size() - 1) {
			ArrayList<String> images = new ArrayList<String>();
			for (ImageSelect image : data) {
				if (!TextUtils.isEmpty(image.getPath())) {
					images.add(image.getPath());
				}
			}
			if (images.size() > 0) {
				Bundle args = new Bundle();
				args.putStringArrayList("IMAGES", images);
				args.putInt("POSITION", position);
				jump2Activity(ImageShowActivity.class, args);
			}
		} else if (position != 5) {
			popCrop.PopupWindowSet(view);
			if (isFrist) {
				// On the first picker open, the field takes the grid's laid-out height, replacing
				// the cell size computed in setGridheight.
				gridViewHeight = gvImageSelect.getHeight();
				isFrist = false;
			}
		}
	}

	private boolean isFrist = true;

	@Override
	public void onDataChange(int size) {
	}
}
