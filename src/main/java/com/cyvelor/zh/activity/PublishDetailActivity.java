/*
 * Shows the detail page for a published purchase request or quotation, using the QiuGouBean that
 * the launching Intent carries under "BEAN". initView collects the views and reads the bean, and
 * initData needs that bean to be non-null. For the six statuses listed in initData, it sets the
 * status header and loads a FragmentQiugouquotDetail built from the bean. setTimer starts the
 * countdown, and when it ends, changeStatus moves the fragment and both headers to
 * WaitingForConfirm.
 */
package com.cyvelor.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.fragment.FragmentQiugouquotDetail;
import com.cyvelor.zh.view.TimerDownView;
import com.cyvelor.zh.view.ZTitleBar;

/**
 * 发布 求购 或者 报价单  详情页面
 */
public class PublishDetailActivity extends BaseFragmentActivity {
	private ZTitleBar zTitleBar;
	private TimerDownView timer;
	private TextView tvStatus;
	private FragmentQiugouquotDetail detailFragment;
	private QiuGouBean mQiuGouBean;
	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_detail;
	}

	@Override
	public void initView() {
		zTitleBar = (ZTitleBar) findViewById(R.id.titlebar);
		// Title bar clicks go to onClick below, which finishes the activity for the left button
		// id.
		zTitleBar.setOnClickListener(this);
		
		timer = (TimerDownView) findViewById(R.id.timer_down);
		tvStatus = (TextView) findViewById(R.id.tv_status_name);
		
		// Read here, before initData runs, which dereferences it without a null check, so the
		// launcher must supply a serializable QiuGouBean under this key.
		mQiuGouBean = (QiuGouBean) getIntent().getSerializableExtra("BEAN");

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		QiuGouStatus status = mQiuGouBean.getStatus();
		// Only these six statuses set the header and create the fragment; any other value leaves
		// the title, status text and container untouched, and detailFragment stays null.
		switch (status) {
		case TimeUP:
		case Useless:
		case WaitingForCheck:
		case Quotation:
		case Canceled:
		case WaitingForConfirm:
			setStatus(status);
			detailFragment = FragmentQiugouquotDetail
					.createInstance(mQiuGouBean);
			replaceFragment(detailFragment, R.id.layout_container);
			break;
		default:
			break;
		}
		

	}

	/**
	 * Takes the remaining time in milliseconds and registers the finish callback, which forwards
	 * to TimerOnFinishOpera.
	 */
	public void setTimer(long millisecond) {
		timer.start(millisecond);
		timer.setOnFinish(new TimerDownView.OnTimerFinish() {

			@Override
			public void onFinish() {
				TimerOnFinishOpera();
			}
		});
	}

	public void setStatus(QiuGouStatus status) {
		zTitleBar.setText(status.getName());
		tvStatus.setText(status.getName());
		tvStatus.setCompoundDrawablesWithIntrinsicBounds(status.getDrawableID(),
				0, 0, 0);
		// Only Quotation keeps the countdown; for any other status it is cancelled and removed
		// from the layout.
		if (status != QiuGouStatus.Quotation && timer != null) {
			timer.cancel();
			timer.setVisibility(View.GONE);
		}
	}

	protected void TimerOnFinishOpera() {
		changeStatus(QiuGouStatus.WaitingForConfirm);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			finish();
			break;

		default:
			break;
		}
	}

	public void changeStatus(QiuGouStatus qiugouStatus) {
		// detailFragment is null when initData took the default branch, and then only the headers
		// change.
		if (detailFragment != null) {
			detailFragment.initWithStatus(qiugouStatus);
		}
		setStatus(qiugouStatus);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		intent.getAction();
	}
}
