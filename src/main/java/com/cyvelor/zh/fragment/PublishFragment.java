/*
 * Shows the publish screen, where five category tabs each open PublishProductActivity1 for a new
 * listing with that category preset. A camera row opens PictureActivity, and a phone row dials the
 * service number.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.PictureActivity;
import com.cyvelor.zh.activity.PublishProductActivity1;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.invoke.Invoke;

/**
 * 
 * @ClassName: PublishFragment
 * @function: 发布信息
 */
public class PublishFragment extends BaseFragment {

	/**
	 * Each of the five category tabs maps to exactly one category name in onClick.
	 */
	private TextView tvJuan, tvBan, tvGuan, tvXing, tvAluminium;
	private View rlCamera, rlPhone;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_publish;
	}

	@Override
	public void initView() {
		tvJuan = (TextView) findViewById(R.id.tv_juan);
		tvBan = (TextView) findViewById(R.id.tv_ban);
		tvGuan = (TextView) findViewById(R.id.tv_guan);
		tvXing = (TextView) findViewById(R.id.tv_xing);
		tvAluminium = (TextView) findViewById(R.id.tv_aluminium);
		rlCamera = findViewById(R.id.rl_zh_camera);
		rlPhone = findViewById(R.id.rl_zh_phone);

		tvJuan.setOnClickListener(this);
		tvBan.setOnClickListener(this);
		tvGuan.setOnClickListener(this);
		tvXing.setOnClickListener(this);
		tvAluminium.setOnClickListener(this);
		rlCamera.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		// A fresh bean and bundle are built on every click, so no earlier choice carries into the
		// next listing; only categoryName is set before the bean is sent as BEAN.
		QiuGouBean bean = new QiuGouBean();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Every category case sends the same two extras, BEAN and IS_NEW set to true, and differs
		// only in the category name.
		case R.id.tv_juan:
			bean.setCategoryName("卷材");
			bundle.putSerializable("BEAN", bean);
			bundle.putBoolean("IS_NEW", true);
			jump2Activity(PublishProductActivity1.class, bundle);
			break;
		case R.id.tv_ban:
			bean.setCategoryName("板材");
			bundle.putSerializable("BEAN", bean);
			bundle.putBoolean("IS_NEW", true);
			jump2Activity(PublishProductActivity1.class, bundle);
			break;
		case R.id.tv_guan:
			bean.setCategoryName("管材");
			bundle.putSerializable("BEAN", bean);
			bundle.putBoolean("IS_NEW", true);
			jump2Activity(PublishProductActivity1.class, bundle);
			break;
		case R.id.tv_xing:
			bean.setCategoryName("型材");
			bundle.putSerializable("BEAN", bean);
			bundle.putBoolean("IS_NEW", true);
			jump2Activity(PublishProductActivity1.class, bundle);
			break;
		case R.id.tv_aluminium:
			bean.setCategoryName("铝材");
			bundle.putSerializable("BEAN", bean);
			bundle.putBoolean("IS_NEW", true);
			jump2Activity(PublishProductActivity1.class, bundle);
			break;
		// The camera and phone rows send no extras; the bean and bundle built above are not passed
		// on for them.
		case R.id.rl_zh_camera:
			jump2Activity(PictureActivity.class);
			break;
		case R.id.rl_zh_phone:
			Invoke.call(Constants.SERVER_CALL, mContext);
			break;
		}
	}

}
