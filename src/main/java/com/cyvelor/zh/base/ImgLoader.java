/*
 * Static helpers around the Universal Image Loader singleton for showing images in an ImageView.
 * Remote loads funnel into the six-argument DisplayImage: with no listener it installs one that
 * shows the options' loading and failure drawables centered and switches to centerCrop on success,
 * and with a positive dp width and an http URL it rewrites the URL to a sized thumbnail. The
 * header variants build cached options, one with a default head drawable, and loadBitmap hands
 * straight to the loader's async or blocking load.
 */
package com.cyvelor.zh.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImgLoader {
	private static ImageLoader loader = ImageLoader.getInstance();

	public static void DisplayLocalImage(Context ct, String filePath, ImageView imageView, DisplayImageOptions options) {
		loader.displayImage("file://" + filePath, imageView, options);
	}

	public static void DisplayImage(Context ct, String url, ImageView imageView, DisplayImageOptions options) {
		// Width 0 skips the thumbnail rewrite.
		DisplayImage(ct, url, imageView, 0, options, null);
	}

	public static void DisplayImage(Context ct, String url, ImageView imageView, int width, DisplayImageOptions options) {
		DisplayImage(ct, url, imageView, width, options, null);
	}

	public static void DisplayImage(Context c, String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		DisplayImage(c, url, imageView, 0, options, listener);
	}

	public static void DisplayImage(final Context ct, String url, final ImageView imageView, int width, final DisplayImageOptions options,
			ImageLoadingListener listener) {
		// The default listener reads its loading and failure drawables from options, so options
		// must not be null when no listener is passed.
		if (listener == null) {
			listener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setImageDrawable(options.getImageOnLoading(ct.getResources()));
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setImageDrawable(options.getImageOnFail(ct.getResources()));

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 加载成功后缩放类型为centerCrop
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			};

		}
		// The rewrite applies only to non-empty http URLs with a positive width; the width is in
		// dp and is converted to pixels first.
		if (!TextUtils.isEmpty(url) && ct != null && width > 0 && url.startsWith("http")) {

			url = getThumbImageUrl(url, DensityUtil.dip2px(ct.getApplicationContext(), width));
		}

		// A null or empty URL is replaced by a fixed non-empty string rather than passed on as is.
		loader.displayImage(TextUtils.isEmpty(url) ? "qwerty" : url, imageView, options, listener);
	}

	/**
	 * 载入原始大小的图片
	 * 
	 * @param path
	 * @param listener
	 */
	public static void loadBitmap(String path, ImageLoadingListener listener) {
		// Loads with no target view; the bitmap arrives only through the listener.
		loader.loadImage(path, listener);
	}

	/**
	 * 直接加载返回Bitmap引用
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap loadBitmap(String path) {
		// Unlike the others this is an instance method, and it blocks the calling thread until the
		// image is decoded.
		return loader.loadImageSync(path);
	}

	// 根据网络图片获取缩略图网络链接地址
	public static String getThumbImageUrl(String url, int width) {
		String urlThumb = url.replace("/img", "/thumb");
		int index = urlThumb.lastIndexOf(".");
		if (index != -1) {
			String suffix = urlThumb.substring(index);
			urlThumb = urlThumb.replace(suffix, "_" + width + suffix);
			url = urlThumb;
		}
		return url;
	}

	/****
	 * 显示没有提示文字的的内容
	 * 
	 * @param context
	 * @param imgPath
	 * @param imageView
	 */
	public static void setImageDefaulteEmpty(Context context, String imgPath, final ImageView imageView) {
		// Passing a do-nothing listener stops DisplayImage from installing its default one, so no
		// placeholder drawables or scale-type changes are applied.
		DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		DisplayImage(context, imgPath, imageView, option, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	/**
	 * 加载头像
	 * 
	 * @param context
	 * @param imgPath
	 * @param imageView
	 */
	public static void setImageHeader(Context context, String imgPath, final ImageView imageView) {
		// The default head shows while loading and for an empty URI, and the listener puts it back
		// on failure or cancel; since a listener is passed, the scale type is left alone.
		DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.ic_default_head)
				.showImageForEmptyUri(R.drawable.ic_default_head).build();
		DisplayImage(context, imgPath, imageView, option, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				imageView.setImageResource(R.drawable.ic_default_head);
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				imageView.setImageResource(R.drawable.ic_default_head);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				imageView.setImageResource(R.drawable.ic_default_head);
			}
		});
	}
	
	/**
	 * 自定义加载头像
	 * 
	 * @param context
	 * @param imgPath
	 * @param imageView
	 * @param listener
	 */
	public static void setImageHeader(Context context, String imgPath, final ImageView imageView, ImageLoadingListener listener) {
		// A null listener makes DisplayImage install its default one; otherwise anything shown
		// besides the loaded image is up to the caller.
		DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		DisplayImage(context, imgPath, imageView, option, listener);
	}
}
