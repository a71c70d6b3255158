/*
 * Holder for a banner pager page. createView makes the single ImageView, and UpdateUI loads the
 * banner image into it and sets its click action by banner type. A link banner opens the in-app
 * web page with the banner's title and URL. A product banner turns the link's query parameters
 * into a product search and opens the main screen with tab index 3.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.activity.WebActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.BannerBean;
import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.view.banner.CBPageAdapter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BannerAdapter implements CBPageAdapter.Holder<BannerBean> {
	/**
	 * createView assigns this view and UpdateUI uses it, so each holder instance serves one page,
	 * and createView must run first.
	 */
	ImageView ivBanner;

	@Override
	public View createView(Context context) {
		ivBanner = new ImageView(context);
		return ivBanner;
	}

	@Override
	public void UpdateUI(final Context context, int position, final BannerBean data) {
		ivBanner.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (data.getType()) {
				case Link://外链
					// A banner with an empty link does nothing when tapped.
					if (!TextUtils.isEmpty(data.getLink())) {
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("TITLE", data.getTitle());
						intent.putExtra("URL", data.getLink());
						context.startActivity(intent);
					}
					break;
				case Product://产品搜索界面
					if (!TextUtils.isEmpty(data.getLink())) {
						String link = data.getLink();
						List<NameValuePair> params = null;
						try {
							// A malformed link leaves params null; the main screen still opens,
							// with an empty search.
							params = URLEncodedUtils.parse(new URI(link), "UTF-8");
						} catch (URISyntaxException e) {
						}
						
						Intent intent = new Intent(context, MainActivity.class);
						XYHProductSearchBean searchBean = new XYHProductSearchBean();
						
						if (params != null) {
							// For example, "?materialCode=304&onlyDiscount=1" sets materialCode to
							// 304 and onlyDiscount to true; unknown keys are ignored.
							for (NameValuePair nameValuePair : params) {
								String key = nameValuePair.getName();
								String value = nameValuePair.getValue();
								if (key.equals("factoryCode")) {
									searchBean.setFactoryCode(value);
								}else if (key.equals("materialCode")) {
									searchBean.setMaterialCode(value);
								}else if (key.equals("supplierId")) {
									searchBean.setSupplierId(value);
								}else if (key.equals("onlyDiscount")) {
									// Only "0" gives false; any other value, such as "1" or "yes",
									// gives true.
									searchBean.setOnlyDiscount(value.equals("0") ? false : true);
								}
							}
						}
						
						intent.putExtra("BEAN", searchBean);
						intent.putExtra("TabIndex", 3);
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		// The image is loaded on every bind, with the empty display options.
		ImgLoader.DisplayImage(context, data.getImageUrl(), ivBanner, ImgOptionUtil.emptyOption());
	}

}
