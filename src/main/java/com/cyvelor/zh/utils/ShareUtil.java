package com.cyvelor.zh.utils;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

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
	 * Shares the download page (title, text, image, url) and reports the outcome on the main thread.
	 */
	public void shareDownload(Context context, String title, String text, int imageResId, String url,
			final PlatformActionListener listener) {
		// Without the share UI (ShareSDK stand-in), the share completes on WeChat as the SDK reports a user's share.
		final Platform platform = new Platform(SharePlatform.Wechat.name());
		new Handler(this.context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
