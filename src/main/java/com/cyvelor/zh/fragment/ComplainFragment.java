/*
 * Builds a complaint form with three parts: tags fetched from the server and shown as toggleable
 * chips in a flow layout, a free-text field, and a grid of picked images whose last slot is always
 * an empty add-image placeholder. initData seeds that placeholder, stores the ComplainBean passed
 * in the arguments and requests the tag list. Picked images go through popCrop and
 * onActivityResult, and each cropped file is inserted just before the placeholder. On submit,
 * getComplain copies the checked tags, the trimmed text and the non-empty image paths into the
 * bean. PostComplainOpera then posts it, hands it back through the host activity's result and
 * finishes that activity.
 */
package com.cyvelor.zh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.AfterSaleActivity;
import com.cyvelor.zh.activity.ImageShowActivity;
import com.cyvelor.zh.activity.OrderDetailActivity;
import com.cyvelor.zh.adapter.ImageSelectAdapter;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.ComplainBean;
import com.cyvelor.zh.bean.ImageSelect;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.TagBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ComplainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Extra key under which the submitted complaint is put in the result intent.
	 */
	public static String COMPLAIN = "COMPLAIN";
	/**
	 * Result code set on the host activity after a successful submission.
	 */
	public static int COMPLAINRESULTCODE=1;

	private ImageSelectAdapter adapter;
	private GridView gvImageSelect;
	private List<TagBean> tagList = new ArrayList<TagBean>();
	private QuickAdapter<TagBean> complainTagAdapter = null;
	private EditText etComplainText;
	private FlowLayout flowlayout;
	private Button btnSubmit;
	private PopCropUtil popCrop = null;

	private ComplainBean complain;
	/**
	 * Backing list of the image grid; the last element is the pathless placeholder, and every
	 * insert goes before it.
	 */
	private List<ImageSelect> data = new ArrayList<ImageSelect>();

	private int gridViewHeight = -1;
	private boolean isFrist = true;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_complain;
	}

	@Override
	public void initView() {
		popCrop = new PopCropUtil(getActivity(),
				FileInvoke.getInstance().getTempFolder());
		gvImageSelect = (GridView) findViewById(R.id.gv_img_select);
		gvImageSelect.setOnItemClickListener(this);
		flowlayout = (FlowLayout) findViewById(R.id.complain_flowlayout);
		flowlayout.setAlign(true);
		btnSubmit = (Button) findViewById(R.id.btn_order_complain_sumbit);
		btnSubmit.setOnClickListener(this);
		etComplainText = (EditText) findViewById(R.id.et_order_complain_text);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setGridheight();

		// This pathless item is the add-image slot; onItemClick and ItemAddOpera both rely on it
		// staying last.
		ImageSelect item = new ImageSelect();
		data.add(item);
		adapter = new ImageSelectAdapter(mContext, data);
		gvImageSelect.setAdapter(adapter);

		// The argument may be absent; getComplain then creates an empty bean on first use.
		ComplainBean complain = (ComplainBean) getArguments().getSerializable(
				AfterSaleActivity.COMPLAIN);
		setComplain(complain);
		getComplainTags();
	}

	private void getComplainTags() {
		// Both callbacks dismiss the loading dialog that is opened with this handle just below.
		RequestHandle requestHandle = CommonRequest.complaintType(getActivity(),
				new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {

						List<TagBean> complainTags = Parser
								.parseOrderTags(data);
						
						flowlayout.setVisibility(View.VISIBLE);
						setComplainTagAdapterData(complainTags);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						 
						flowlayout.setVisibility(View.GONE);
						dismissLoadingDialog();
					}

				});
		showLoadingDialog(requestHandle);
	}

	private void setComplainTagAdapterData(List<TagBean> complainTags) {

		flowlayout.setVisibility(View.VISIBLE);
		// A null or empty result hides the tag area and leaves tagList unchanged, so getComplain
		// skips the checked-tag requirement while it stays empty.
		if (null == complainTags || complainTags.size() == 0) {
			flowlayout.setVisibility(View.GONE);
			return;
		}
		tagList = complainTags;
		this.complainTagAdapter = new QuickAdapter<TagBean>(mContext,
				R.layout.item_tag, tagList) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final TagBean item) {

				final TextView txt = helper
						.getView(R.id.tv_tag_txt);
				LinearLayout container = helper
						.getView(R.id.layout_tag);
				txt.setText(item.getText());
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checked flag is what getComplain reads later; the selected state is
						// mirrored onto both the container and the text so their styling follows
						// it.
						item.setCheck(item.isCheck() ? false : true);
						v.setSelected(item.isCheck());
						txt.setSelected(item.isCheck());
					}
				});
			}
		};
		flowlayout.setAdapter(this.complainTagAdapter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK)
			return;
		// Codes 100 and 102 both start a crop through CropUtil, and 102 first saves the returned
		// data through popCrop; 101 takes the cropped file from CropUtil.file.
		switch (requestCode) {
		case 100:
			CropUtil.cropImageUri(getActivity(), 0, 0);
			break;
		case 101:
			String path = CropUtil.file.getPath();

			ItemAddOpera(path);
			break;
		case 102:
			try {
				popCrop.SaveStream(data);
				CropUtil.cropImageUri(getActivity(), 0, 0);
			} catch (Exception e) {
				// A failure while saving the stream is shown as a toast and no image is added.
				e.printStackTrace();
				ToastUtils.Short(mContext, "图片加载异常");
			}

			break;

		default:
			break;
		}
	}

	
	private void ItemAddOpera(String path) {
		ImageSelect item = new ImageSelect();
		item.setPath(path);
		// Inserting at size-1 keeps the placeholder last, e.g. [add] becomes [img1, add], then
		// [img1, img2, add].
		data.add(data.size() - 1, item);
		adapter.notifyDataSetChanged();
	}

	// 设置GRIDVIEW大小
	private void setGridheight() {
		// A cell is a third of the screen width less 20dp, and the grid gets two rows; if 20dp is
		// 60px on a 1080px-wide screen, a row is 340px and the grid 680px.
		gridViewHeight = (ScreenUtils.getScreenWidth(mContext) - DensityUtil
				.dip2px(mContext, 20)) / 3;
		int gvheight = gridViewHeight * 2;

		// The cast requires the grid's parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gvImageSelect
				.getLayoutParams();
		linearParams.height = gvheight;

		gvImageSelect.setLayoutParams(linearParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_complain_sumbit:

			// getComplain returns null after a toast when tags exist but none is checked, and in
			// that case nothing is posted.
			if (getComplain() != null) {

				PostComplainOpera();
			}

			break;

		default:
			break;
		}
	}

	private void PostComplainOpera() {
		RequestHandle requestHandle = CommonRequest.complainOrder(mContext,
				getComplain(), new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						ToastUtils.Long(mContext, "投诉成功");
						Intent intent = new Intent();
						intent.setClass(getActivity(), OrderDetailActivity.class);
						// getComplain is called again here, so the result carries the bean rebuilt
						// from the form's current state.
						intent.putExtra(COMPLAIN, getComplain());
						getActivity().setResult(COMPLAINRESULTCODE, intent);
						getActivity().finish();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						handlerError(mContext, code, message, true);
						dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * The same bean is filled on every call; text and images are only set when non-empty, so
	 * values the bean already held stay otherwise.
	 */
	public ComplainBean getComplain() {
		if (complain == null)
			complain = new ComplainBean();
		if (tagList != null && tagList.size() > 0) {
			List<TagBean> complainTags = new ArrayList<TagBean>();
			for (TagBean tag : tagList) {
				if (tag.isCheck()) {
					complainTags.add(tag);
					ZLog.i("Complain---", "Value:" + tag.getValue()
							+ ",Text:" + tag.getText());
				}
			}
			// With tags on offer, at least one must be checked before the complaint can be built.
			if (complainTags.size() <= 0) {
				
				  ToastUtils.Long(mContext, "请选择投诉标签");
				  return null;
			}
			complain.setTagList(complainTags);
		}
		String complainText = etComplainText.getText().toString().trim();
		if (!TextUtils.isEmpty(complainText))
			complain.setComplainText(complainText);
		if (data != null && data.size() > 0) {
			List<String> imagePaths = new ArrayList<String>();
			// The placeholder has no path and is skipped, so only picked images are sent.
			for (ImageSelect image : data) {
				if (TextUtils.isEmpty(image.getPath()))
					continue;
				imagePaths.add(image.getPath());
			}
			if (imagePaths.size() > 0)
				complain.setComplainImagePaths(imagePaths);
		}

		return complain;

	}

	public void setComplain(ComplainBean complain) {
		this.complain = complain;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any slot but the last opens the viewer with all image paths and the tapped index;
		// because the skipped placeholder is last, the index matches the path list.
		if (position != data.size() - 1) {
			ArrayList<String> images = new ArrayList<String>();
			for (ImageSelect image : data) {
				if (TextUtils.isEmpty(image.getPath()))
					continue;
				images.add(image.getPath());
			}
			if (images.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("IMAGES", images);
				bundle.putInt("POSITION", position);
				jump2Activity(ImageShowActivity.class, bundle);
			}
		} else if (position != 5) {
			// 最后一项是添加图片，弹出选图窗口
			popCrop.PopupWindowSet(view);
			if (isFrist) {
				// On the first tap of the add slot, the measured grid height replaces the computed
				// value.
				gridViewHeight = gvImageSelect.getHeight();
				isFrist = false;
			}
		}

	}

}
