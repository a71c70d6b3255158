/*
 * Parent screen for inquiries, with two tabs, "报价中" and "其他", each showing its child fragment in
 * R.id.container. initView creates both tabs and both children, and initData shows the tab held in
 * currentIndex and fetches both counts from the server. Child lists then keep the shared counts
 * array current through setCount and changeCount. Every change redraws both tab labels through
 * fillTab.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ParentFragment;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.JSONUtils;

/**
 * 询单 父fragment
 *
 */
public class QiugouFragment extends ParentFragment {
	/**
	 * Slot 0 is "报价中" (QiuGouQuotationFragment) and slot 1 is "其他" (QiuGouSubFragment with ALL).
	 * The counts array uses the same indices.
	 */
	Fragment[] fragments = new Fragment[2];
	TextView[] tabs = new TextView[2];
	
	/**标识处于哪个tab**/
	int currentIndex;
	/**
	 * counts[i] is the number shown in tabs[i]'s label. Index 1 is also overwritten by
	 * QiuGouSubFragment with its list total.
	 */
	private int[] counts = new int[2];
	@Override
	public int getLayoutId() {
		return R.layout.fragment_qiugou;
	}

	@Override
	public void initView() {
		tabs[0] = initTab(R.id.tv_tab_1);
		tabs[1] = initTab(R.id.tv_tab_2);
		
		tabs[0].setText("报价中");
		tabs[1].setText("其他");
		
		fragments[0] = new QiuGouQuotationFragment();
		fragments[1] = QiuGouSubFragment.createInstance(QiuGouStatus.ALL.getValue());
	}

	private TextView initTab(int resID) {
		TextView tv = (TextView) findViewById(resID);
		tv.setOnClickListener(this);
		return tv;
	}

	private void fillTab() {
		// The text is set in a posted Runnable that reads counts when it runs. Several updates in a
		// row therefore show the latest values.
		rootView.post(new Runnable() {

			@Override
			public void run() {
				tabs[0].setText(String.format("报价中(%d)", counts[0]));
				tabs[1].setText(String.format("其他(%d)", counts[1]));
			}
		});
	}

	/**
	 * 通知fragment开始获取数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// currentIndex may already have been set through setCurrentIndex before the view existed.
		setCurrentTab(currentIndex);
		requestSummaryInfo();
	}

	/**
	 * 在fragment未创建时保存当前tab的状态
	 * @param index
	 */
	public void setCurrentIndex(int index){
		currentIndex  = index;
	}
	public void setCurrentTab(int index) {
		currentIndex  = index;
		// currentIndex is stored even when the index is out of range, but in that case no fragment
		// is swapped and no tab is selected.
		if (index < 0 || index >= fragments.length)
			return;
		replaceFragment(fragments[index], R.id.container);
		for (int i = 0; i < tabs.length; i++) {// 切换tab
			if (i == index)
				tabs[i].setSelected(true);
			else
				tabs[i].setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_1:
			setCurrentTab(0);
			break;
		case R.id.tv_tab_2:
			setCurrentTab(1);
			break;
		}
	}

	public void requestSummaryInfo() {
//		查询数量
		CommonRequest.queryTotalNumber(mContext,new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				// Missing fields count as 0. A failed request leaves the labels unchanged.
				counts[0] = JSONUtils.getInt(data, "PURCHASE_QUOTING_NUM", 0);// 报价中
				counts[1] = JSONUtils.getInt(data, "PURCHASE_OTHER_NUM", 0);// 其他
				fillTab();
			}
			
			@Override
			public void onFailure(ws_code code, String errorMsg) {
			}
		});
	}

	public void setCount(int tab, int count) {
		if (tab >= 0 && tab < counts.length)
			counts[tab] = count;
		fillTab();
	}

	/**
	 * @param change 正数，加法；负数，减法
	 */
	public void changeCount(int tab, int change) {
		// An out-of-range tab leaves counts unchanged, but the labels are still redrawn. For
		// example, changeCount(1, -1) with counts[1] = 5 shows "其他(4)".
		if (tab >= 0 && tab < counts.length)
			counts[tab] = counts[tab] + change;
		fillTab();
	}
}
