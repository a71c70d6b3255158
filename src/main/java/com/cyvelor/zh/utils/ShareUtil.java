package com.cyvelor.zh.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtil {

	/** The share targets, by ShareSDK platform name, with the number the server is sent. */
	public enum SharePlatform {
		Wechat(1), WechatMoments(2), QQ(3), QZone(4), SinaWeibo(5);

		private final int value;

		SharePlatform(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static SharePlatform parse(Platform platform) {
			return valueOf(platform.getName());
		}
	}

	private final Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * Shares the download page (title, text, image, url) through the share SDK's one-key share, which
	 * reports the outcome to the listener.
	 */
	public void shareDownload(Context context, String title, String text, int imageResId, String url,
			PlatformActionListener listener) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(text);
		oks.setImageData(BitmapFactory.decodeResource(this.context.getResources(), imageResId));
		oks.setUrl(url);
		oks.setCallback(listener);
		oks.show(context);
	}
}
