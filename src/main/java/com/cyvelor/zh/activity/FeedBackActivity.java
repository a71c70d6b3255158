/*
 * Collects a feedback message with server-provided tags and optional images, then posts it.
 * initData sizes the image grid, seeds the image list with a trailing add cell and fetches tags
 * into a QuickAdapter shown in a FlowLayout. Tapping the add cell opens PopCropUtil's popup. Its
 * results return through onActivityResult, go through CropUtil cropping, and the cropped file is
 * inserted in front of the add cell. Submitting needs at least one checked tag. post then sends
 * the content, the checked tags and every image path except the add cell, and closes the screen on
 * success.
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
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.ImageSelectAdapter;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.FeedBackBean;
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
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.view.FlowLayout;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ZTitleBar titleBar;
    private FlowLayout flowLayout;
    private GridView gridView;
    private EditText etContent;
    private Button btnPost;

    private QuickAdapter<TagBean> tagAdapter = null;
    private ImageSelectAdapter imgAdapter = null;

    private PopCropUtil popCrop = null;

    /**
     * The last element is always the empty add cell created in initData. Picked images are
     * inserted in front of it, so indexes 0 to size-2 hold real images.
     */
    private List<ImageSelect> data = new ArrayList<ImageSelect>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        etContent = (EditText) findViewById(R.id.et_content);
        gridView = (GridView) findViewById(R.id.gv_img_select);
        gridView.setOnItemClickListener(this);
        btnPost = (Button) findViewById(R.id.btn_submit);
        btnPost.setOnClickListener(this);
        popCrop = new PopCropUtil(this, FileInvoke.getInstance()
                .getTempFolder());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setGridheight();
        ImageSelect item = new ImageSelect();
        data.add(item);
        imgAdapter = new ImageSelectAdapter(this, data);
        gridView.setAdapter(imgAdapter);

        // Each tag flips its own checked flag on tap. validate and post read these flags back from
        // the adapter data, so the selection lives in the TagBean objects, not in the views.
        tagAdapter = new QuickAdapter<TagBean>(this, R.layout.item_tag) {

            @Override
            protected void convert(BaseAdapterHelper helper, final TagBean item) {
                final TextView txt = (TextView) helper.getView(R.id.tv_tag_txt);
                LinearLayout container = (LinearLayout) helper.getView(R.id.layout_tag);
                txt.setText(item.getText());
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCheck(!item.isCheck());
                        v.setSelected(item.isCheck());
                        txt.setSelected(item.isCheck());
                    }
                });
            }
        };

        getTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (validate()) {
                    post();
                }
                break;
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    private void setGridheight() {
        // Example: a screen width of 1080 and a dip2px result of 60 give cells of (1080 − 60) / 3
        // = 340, so the grid is set to 680, room for two rows of three.
        int gridViewHeight = (ScreenUtils.getScreenWidth(this) - DensityUtil
                .dip2px(this, 20)) / 3;
        int height = gridViewHeight * 2;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    private void getTags() {
        RequestHandle requestHandle = CommonRequest.feedbackType(this,
                new ZResponseHandler() {

                    @Override
                    public void onSuccess(String data) {
                        List<TagBean> tags = Parser.parseOrderTags(data);
                        flowLayout.setVisibility(View.VISIBLE);
                        // Tags are added before the adapter is attached, so the FlowLayout lays
                        // out the full list in one pass.
                        tagAdapter.addAll(tags);
                        flowLayout.setAdapter(tagAdapter);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(ws_code code, String message) {
                        // With the tag area hidden, the adapter holds no tags, so validate can
                        // never pass and the form cannot be submitted.
                        flowLayout.setVisibility(View.GONE);
                        dismissLoadingDialog();
                    }
                });
        // The dialog is shown once the request has started, and both callbacks dismiss it.
        showLoadingDialog(requestHandle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any cell other than the last is a picked image, and tapping it opens ImageShowActivity
        // on every non-empty path. Example: with [a, b, add], tapping 1 opens the viewer on b, and
        // tapping 2 reaches the add branch below.
        if (position != data.size() - 1) {
            ArrayList<String> images = new ArrayList<String>();
            for (ImageSelect image : data) {
                if (!TextUtils.isEmpty(image.getPath())) {
                    images.add(image.getPath());
                }
            }
            if (images.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("IMAGES", images);
                // The tapped position matches the index in images because only the trailing add
                // cell has no path.
                bundle.putInt("POSITION", position);
                jump2Activity(ImageShowActivity.class, bundle);
            }
            return;
        }
        // On the add cell, the picker popup opens unless the add cell sits at position 5. There
        // the tap does nothing, which caps how many images can be added.
        if (position != 5) {
            popCrop.PopupWindowSet(view);
            return;
        }
    }

    private void ItemAddOpera(String filePath) {
        ImageSelect item = new ImageSelect();
        item.setPath(filePath);
        // Inserting at size - 1 keeps the add cell last.
        data.add(data.size() - 1, item);
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Codes 100 and 102 both lead into CropUtil.cropImageUri. 102 first passes the
            // returned intent to popCrop.SaveStream, and if that throws, a toast is shown and no
            // crop starts. 101 takes the path of CropUtil.file and adds it as a new image.
            switch (requestCode) {
                case 100:
                    CropUtil.cropImageUri(this, 0, 0);
                    break;
                case 101:
                    String filePath = CropUtil.file.getPath();
                    ItemAddOpera(filePath);
                    break;
                case 102:
                    try {
                        popCrop.SaveStream(data);
                        CropUtil.cropImageUri(this, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.Short(this, "图片加载异常");
                    }
                    break;
            }
        }
    }

    private boolean validate() {
        // Returns true at the first checked tag. If no tags are loaded or none is checked, it
        // warns and returns false.
        boolean flag = false;
        List<TagBean> tagList = tagAdapter.getData();
        for (TagBean tagBean : tagList) {
            if (tagBean.isCheck()) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            ToastUtils.Long(this, "请选择反馈标签");
        }
        return flag;
    }

    private void post() {
        FeedBackBean feedBackBean = new FeedBackBean();
        // The content may be empty, because only tags are validated.
        feedBackBean.setContent(etContent.getText().toString());

        List<TagBean> tags = tagAdapter.getData();
        List<TagBean> selectTags = new ArrayList<TagBean>();
        for (TagBean tagBean : tags) {
            if (tagBean.isCheck()) {
                selectTags.add(tagBean);
            }
        }
        feedBackBean.setTagList(selectTags);

        List<String> images = new ArrayList<String>();
        // The loop stops at size - 1, so the trailing add cell, which has no path, is never sent.
        for (int i = 0; i < data.size() - 1; i++) {
            images.add(data.get(i).getPath());
        }
        feedBackBean.setImagePaths(images);

        RequestHandle requestHandle = CommonRequest.feedback(this,
                feedBackBean, new ZResponseHandler() {

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.Long(FeedBackActivity.this, "反馈成功");
                        finish();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(ws_code code, String message) {
                        // Failures go to the shared handlerError, and the screen stays open with
                        // its input intact.
                        handlerError(FeedBackActivity.this, code, message, true);
                        dismissLoadingDialog();
                    }
                });
        showLoadingDialog(requestHandle);
    }

}
