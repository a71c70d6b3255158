/*
 * Lists RecommendBean items in the layout's list view and hands a tapped item's link to
 * WebActivity. createInstance puts the list on a fresh fragment. initView, a BaseFragment hook,
 * creates a RecommendAdapter, attaches the click listener and fills the adapter from that list.
 * onItemClick looks the tapped row up in the adapter rather than in the list.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.WebActivity;
import com.cyvelor.zh.adapter.RecommendAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.RecommendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐: the recommended activities of the home page; a tap opens the page in WebActivity.
 */
public class RecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<RecommendBean> list = new ArrayList<RecommendBean>();
	private RecommendAdapter adapter;

	public static RecommendFragment createInstance(List<RecommendBean> list) {
		RecommendFragment fragment = new RecommendFragment();
		// The list must be in place before initView runs, because that is when it is added to the
		// adapter.
		fragment.list = list;
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_recommend;
	}

	@Override
	public void initView() {
		ListView listView = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		adapter = new RecommendAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.addAll(list);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecommendBean bean = adapter.getItem(position);
		// Taps on items without a link are ignored; an item with a link opens WebActivity with its
		// link as URL and its title as TITLE.
		if (!TextUtils.isEmpty(bean.getLink())) {
			Bundle bundle = new Bundle();
			bundle.putString("URL", bean.getLink());
			bundle.putString("TITLE", bean.getTitle());
			jump2Activity(WebActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
