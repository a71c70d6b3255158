/*
 * Holds preset DisplayImageOptions for Universal Image Loader. The public static fields are built
 * once when the class loads and are shared by every caller, while demoOption and emptyOption build
 * a fresh instance on each call. Every preset decodes as RGB_565 (2 bytes per pixel, no alpha) and
 * clears the target view before loading.
 */
package com.cyvelor.zh.utils;

import android.graphics.Bitmap;

import com.cyvelor.zh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImgOptionUtil {

	/**
	 * 1.下载或得到的时候显示图片：showImageOnLoading.
	 * 2.下载错误或是空白导入的图片：showImageForEmptyUri.
	 * 3.下载失败显示的图片：showImageOnFail.
	 * 4.下载前的重载view:resetViewBeforeLoading.
	 * 5.质量等关键设置:bitmapConfig.
	 * 6.保存到内存（加载过的不再加载）：cacheInMemory.
	 * 7.保存到本地设置（先从本地找有没有图）：cacheOnDisk.
	 */
	public static DisplayImageOptions simpleOption = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.ic_certificate_add)
			.resetViewBeforeLoading(true).build();

	/**
	 * Caches in memory only and has no placeholder images.
	 */
	public static DisplayImageOptions thumbOption = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheInMemory(true).resetViewBeforeLoading(true).build();

	/**
	 * userLogo and companyLogo have identical settings: they show the default head drawable while
	 * loading, on failure and for an empty URI.
	 */
	public static DisplayImageOptions userLogo = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheInMemory(true).showImageOnLoading(R.drawable.ic_default_head)
			.showImageOnFail(R.drawable.ic_default_head)
			.showImageForEmptyUri(R.drawable.ic_default_head)
			.resetViewBeforeLoading(true).build();

	public static DisplayImageOptions companyLogo = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheInMemory(true).showImageOnLoading(R.drawable.ic_default_head)
			.showImageOnFail(R.drawable.ic_default_head)
			.showImageForEmptyUri(R.drawable.ic_default_head)
			.resetViewBeforeLoading(true).build();

	/**
	 * Only demoOption and emptyOption also cache on disk.
	 */
	public static DisplayImageOptions demoOption() {

		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.logo_yh)
				.showImageOnFail(R.drawable.logo_yh)
				.showImageForEmptyUri(R.drawable.logo_yh).build();
	}

	/**
	 * 底层默认显示
	 */
	public static DisplayImageOptions emptyOption() {
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true).resetViewBeforeLoading(true).build();
	}
}
