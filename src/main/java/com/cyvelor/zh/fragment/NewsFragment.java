/*
 * Lists NewsBean items in the layout's list view and opens a tapped item's link in WebActivity.
 * createInstence stores the list on a new fragment. The BaseFragment hook initView then builds a
 * NewsAdapter and adds that list to it. onItemClick reads the tapped item back from the same
 * adapter.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.WebActivity;
import com.cyvelor.zh.adapter.NewsAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热点: the news list of the home page; a tap opens the article in WebActivity.
 */
public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<NewsBean> list = new ArrayList<NewsBean>();
	private NewsAdapter adapter;

	public static NewsFragment createInstence(List<NewsBean> list) {
		NewsFragment fragment = new NewsFragment();
		// initView copies this list into the adapter, so it must be set before the view is built;
		// an empty list shows no rows.
		fragment.list = list;
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_news;
	}

	@Override
	public void initView() {
		ListView listView = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		adapter = new NewsAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.addAll(list);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter, which holds exactly the list added in initView.
		NewsBean bean = adapter.getItem(position);
		// A null or empty link makes the tap do nothing; otherwise the link and title go to
		// WebActivity under the keys URL and TITLE.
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
