package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.view.ZTitleBar;

/**
 * Web page: shows the "TITLE" extra in the title bar and loads the "URL" extra, with a progress
 * bar while the page loads.
 */
public class WebActivity extends BaseActivity {
	private ZTitleBar titleBar;
	private WebView webView;
	private ProgressBar pbWeb;

	@Override
	public int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	public void initView() {
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);
		pbWeb = (ProgressBar) findViewById(R.id.pb_web);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pbWeb.setProgress(newProgress);
				pbWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		titleBar.setText(getIntent().getStringExtra("TITLE"));
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			finish();
			break;
		}
	}
}
