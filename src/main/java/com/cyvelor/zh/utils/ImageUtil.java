/*
 * Decodes images from files, resources or the network into Bitmaps scaled down by a sample factor,
 * and saves Bitmaps as JPEG. The file decoders use a two-pass BitmapFactory pattern: a bounds-only
 * decode fills outWidth/outHeight without allocating pixels, a factor is derived from those and a
 * limit or the screen size, and a second decode of the same path applies it. TakeBitmap ties the
 * pieces together. It first tries the local file through getBitmapToSize. If that yields nothing
 * and isNetworkAvailable reports a connection, it starts GetNetWorkImage, whose result reaches the
 * caller through GetBitmap.
 */
package com.cyvelor.zh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUtil {

	/**
	 * 按照图片规定大小压缩图 针对加载网图，其他不单独判定
	 * 
	 * @param filePath
	 *            路径
	 * @param sizeLimit
	 *            压缩到的尺寸
	 */
	public static Bitmap getBitmapToSize(String filePath, int sizeLimit) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 1;

		// 1. 加载图片信息
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, option);

		// 2. 获取图片信息，得到压缩比
		int targetWidth = option.outWidth;
		int targetHeight = option.outHeight;

		// Sampling happens only when both sides exceed the limit, and a limit of 0 or -1 switches
		// it off. Example: 4000x3000 with limit 1000 gives 4000/1000 = 4, while 1500x800 with the
		// same limit keeps 1 because the height is under the limit.
		if (targetWidth > sizeLimit && targetHeight > sizeLimit
				&& sizeLimit != 0 && sizeLimit != -1) {
			option.inSampleSize = Math.max(targetWidth, targetHeight)
					/ sizeLimit;
		} else {
			option.inSampleSize = 1;
		}
		// This must be reset before the second decode, or that decode would again return only the
		// bounds and a null Bitmap.
		option.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, option);
	}

	/**
	 * 从资源id读取Bitmap
	 * 
	 * @param act
	 * @param id
	 *            资源id
	 */
	public Bitmap DrawableToBitmap(Activity act, int id) {
		Bitmap mBitmap = null;
		InputStream is = null;
		try {
			is = act.getResources().openRawResource(id);
			mBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null if the resource cannot be opened or decoded; the exception is only printed.
		return mBitmap;

	}

	/**
	 * Decodes imagePath sampled down to roughly one screen in size, returning null on any
	 * exception.
	 */
	public static Bitmap CompressToScreen(Activity act, String imagePath) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dw = dm.widthPixels;
		int dh = dm.heightPixels;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(imagePath, opt);

			// Example: a 3000x4000 image on a 1080x1920 screen gives heightRatio ceil(4000/1920)=3
			// and widthRatio ceil(3000/1080)=3, so inSampleSize is 3. If either ratio is 1, the
			// image decodes at full size.
			int heightRatio = (int) Math.ceil(opt.outHeight / (float) dh);
			int widthRatio = (int) Math.ceil(opt.outWidth / (float) dw);
			if (heightRatio > 1 && widthRatio > 1) {
				// The larger ratio wins so that both dimensions end up within the screen.
				if (heightRatio <= widthRatio)
					heightRatio = widthRatio;
				opt.inSampleSize = heightRatio;
			}
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, opt);
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * 设定图片宽度，使图片长宽比例不变
	 * 
	 * @param imgPath
	 * @param sizeLimit
	 *            图片目标宽度
	 */
	public static Bitmap AssignWidth(String imgPath, int sizeLimit) {
		// sizeLimit is clamped to 10..200 before use, so any larger request is treated as 200.
		if (sizeLimit < 10)
			sizeLimit = 10;
		if (sizeLimit >= 200)
			sizeLimit = 200;
		BitmapFactory.Options option = new BitmapFactory.Options();

		// 1. 加载图片信息
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, option);

		// 2. 获取图片信息，得到压缩比
		int bigNum = 0;
		if (option.outHeight > option.outWidth)
			bigNum = option.outHeight;
		else
			bigNum = option.outWidth;

		// Divides the longer side by the limit and rounds to the nearest integer. With limit 200,
		// 1150 leaves remainder 150 > 100 and gives 6, while 1000 gives exactly 5. Math.max keeps
		// images smaller than the limit at 1.
		option.inSampleSize = Math.max(1, bigNum % sizeLimit > sizeLimit / 2 ? (bigNum
				/ sizeLimit + 1) : bigNum / sizeLimit);
		option.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, option);
	}

	/**
	 * 将图片大小根据屏幕大小进行调整
	 * 
	 * @param act
	 *            Activity
	 * @param imagePath
	 *            原始图的路径
	 * @return 大小调整好的Bitmap
	 */
	public static Bitmap AccordingToScreen(Activity act, String imagePath) {
		// 解析图片用的
		BitmapFactory.Options mBitmapFactoryOptions;
		Bitmap bitmap = null;
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕的宽和高
		int dw = dm.widthPixels;
		int dh = dm.heightPixels;
		// Uses the same sampling rule as CompressToScreen and returns null if any exception is
		// thrown.
		try {
			mBitmapFactoryOptions = new BitmapFactory.Options();
			// 只是为了得到图片的宽和高
			mBitmapFactoryOptions.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(imagePath, mBitmapFactoryOptions);

			// 由于没有给BitmapFactory.Options分配内存，所以返回一个null
			// 计算应该缩放多少
			// 描点采样，生成的bitmap是原始图片的1/sampleSize,比如sampleSize=8就生成原始图片的1/8
			int heightRatio = (int) Math
					.ceil(mBitmapFactoryOptions.outHeight / (float) dh);
			int widthRatio = (int) Math
					.ceil(mBitmapFactoryOptions.outWidth / (float) dw);
			// 如果要求的宽和高小于原始的值，则让图片根据屏幕 宽和高生成相应比例的图片
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio <= widthRatio) {
					heightRatio = widthRatio;
				}
				// 设定图片的缩放因子
				mBitmapFactoryOptions.inSampleSize = heightRatio;
			}
			mBitmapFactoryOptions.inJustDecodeBounds = false;
			// 指定生成的图片
			bitmap = BitmapFactory.decodeFile(imagePath, mBitmapFactoryOptions);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Writes bitmap to filePath/fileName as JPEG at quality 100, replacing any existing file. It
	 * returns compress()'s own result, or false on any exception, and the finally block closes the
	 * stream either way.
	 */
	public static boolean SaveImg(File filePath, String fileName, Bitmap bitmap) {
		File file = new File(filePath, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return saved;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 加载本地或网络图片
	 */
	public static void TakeBitmap(String url, String path, int sizeLimit,
			Activity act, GetBitmap getBitmap) {
		Bitmap bitmap = null;
		File file = new File(path);
		System.out.println("TakeBitmap-图片的路径:" + path);
		System.out.println("TakeBitmap-本地网络路径:" + url);
		// A missing file or a directory skips the local decode and falls through to the network
		// branch.
		if (file.exists() && !file.isDirectory()) {
			bitmap = getBitmapToSize(file.getPath(), sizeLimit);

		}
		if (bitmap == null) {
			// With no connected network nothing is delivered and the callback is never called.
			if (isNetworkAvailable(act)) {
				GetNetWorkImage netWorkImage = new GetNetWorkImage(getBitmap);
				netWorkImage.execute(url);
			}
		} else {
			// A local hit is delivered synchronously on the caller's thread, while a network
			// result arrives later from onPostExecute.
			getBitmap.setbitmap(bitmap);
		}
	}

	/**
	 * 加載本地图片
	 * 
	 * @param path
	 *            should be absolute path
	 */
	public static Bitmap TakeBitmap(String path, int sizeLimit) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists() && !file.isDirectory()) {
			bitmap = getBitmapToSize(file.getPath(), sizeLimit);

		}
		return bitmap;
	}

	public interface GetBitmap {
		public void setbitmap(Bitmap bitmap);
	}

	/**
	 * Runs the download on a background thread with params[0] as the URL, and passes a result to
	 * the callback only when decoding succeeded.
	 */
	public static class GetNetWorkImage extends AsyncTask<String, Void, Bitmap> {
		private GetBitmap callback;

		public GetNetWorkImage(GetBitmap callback) {
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream inStream = null;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				// Any status other than 200 returns null without reading the body.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					inStream = response.getEntity().getContent();
					int len = 0;
					byte[] buff = new byte[1024];
					// Buffers the whole body in memory in 1 KB chunks, because decodeByteArray
					// needs the complete bytes.
					while ((len = inStream.read(buff)) != -1) {
						baos.write(buff, 0, len);
					}
					inStream.close();
					baos.close();
					byte[] result = baos.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(result, 0,
							result.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread. A failed download or an undecodable body gives null, and the
			// callback is skipped.
			if (result != null)
				callback.setbitmap(result);
		}

		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(result);
		}

	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param act
	 * @return True表明可用，否则不可用
	 */
	public static boolean isNetworkAvailable(Activity act) {
		Context context = act.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED; a null service or an empty list
		// gives false.
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
