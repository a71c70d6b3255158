/*
 * Downloads an APK through the system DownloadManager and opens the installer once the download
 * finishes. The public LoadApk overloads fill a missing title, description or file name with null
 * and pass everything to the private LoadApk. That method enqueues the request, stores its id in
 * mLoadId and registers a CompleteReceiver. When a completion broadcast carries that id, the
 * receiver calls LoadedInstall, which starts the install screen and unregisters the receiver. Each
 * call overwrites mReceiver and mLoadId, so one instance follows one download at a time.
 */
package com.cyvelor.zh.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LoadUtils {

	public DownloadManager mManager;
	public Context mContext;
	public DownloadManager.Request mRequest;
	private CompleteReceiver mReceiver;
	private long mLoadId;

	/**
	 * 下载apk
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            下载地址
	 * @param saveFolder
	 *            相对于sd卡的位置
	 */
	public long LoadApk(Context ctx, String url, String saveFolder) {
		// saveFolder is passed as folderPath, and the file name is taken from the URL.
		return LoadApk(ctx, url, saveFolder, null);
	}

	/**
	 * 下载apk
	 * 
	 * @param ctx
	 * @param url
	 * @param folderPath
	 * @param fileName
	 */
	public long LoadApk(Context ctx, String url, String folderPath,
			String fileName) {
		return LoadApk(ctx, url, null, folderPath, fileName);
	}

	/**
	 * 下载apk
	 * 
	 * @param ctx
	 * @param title
	 * @param folderPath
	 * @param fileName
	 */
	public long LoadApk(Context ctx, String url, CharSequence title,
			String folderPath, String fileName) {
		return LoadApk(ctx, url, title, null, folderPath, fileName);
	}

	/**
	 * 下载.apk
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            下载链接地址
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param folderPath
	 *            apk保存路径,例如apk/
	 * @return 下载编号
	 */
	private long LoadApk(Context ctx, String url, CharSequence title,
			CharSequence description, String folderPath, String fileName) {
		long loadId = -1;
		// Without mounted external storage the user gets a toast and -1 is returned, with nothing
		// enqueued or registered.
		if (!SdUtil.isSdCard()) {
			ToastUtils.Short(ctx, "下载失败,请检查是否插入sd卡");
			return loadId;
		}
		mContext = ctx;
		mManager = (DownloadManager) ctx
				.getSystemService(Context.DOWNLOAD_SERVICE);// 通过系统服务获得下载服务的管理类对象
		mRequest = new DownloadManager.Request(Uri.parse(url));// 实例化Request类对象，构造方法中指定下载资源的地址
		if (!TextUtils.isEmpty(title)) {
			mRequest.setTitle(title);// 设置标题，会在系统的下载管理器中显示
		}
		mRequest.allowScanningByMediaScanner();// 允许多媒体扫描，可以被扫描到，例如mp3等
		if (!TextUtils.isEmpty(description)) {
			mRequest.setDescription(description);// 设置描述，会在系统的下载管理器中显示
		}
		mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); // 下载时在系统状态栏显示下载提示
		mRequest.setAllowedOverRoaming(true);// 设置可以在有网络漫游的状态下下载
		mRequest.setMimeType("application/vnd.android.package-archive"); // 将下载apk文件的类型(MIME
																			// type)设置为
																			// "application/vnd.android.package-archive"

		File file = new File(Environment.getExternalStorageDirectory(),
				folderPath);// 指定保存在SD卡的对应文件夹中
		// The folder is created under the external storage root before the destination is set.
		if (!file.exists()) {
			file.mkdirs();
		}
		if (TextUtils.isEmpty(fileName)) {
			// Takes everything after the last slash, so "files/app.apk" gives "app.apk". A URL
			// with no slash uses the whole string.
			fileName = url.substring(url.lastIndexOf('/') + 1);// 设置下载文件名
		}
		mRequest.setDestinationInExternalPublicDir(folderPath, fileName);// 指定下载到SD卡的外部公共目录上

		loadId = mManager.enqueue(mRequest); // 把mRequest加入到下载队列中，并且记录加入到下载队列的下载任务id
		// The receiver is registered on the context kept in mContext, which the install methods
		// later use to unregister it.
		mReceiver = new CompleteReceiver();
		mContext.registerReceiver(mReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		mLoadId = loadId;
		return loadId;
	}

	/**
	 * 按照id安装
	 * 
	 * @param ctx
	 * @param loadId
	 */
	private void LoadedInstall(Context ctx, long loadId) {
		// The installer is pointed at the URI that DownloadManager reports for the finished id.
		Intent install = new Intent(Intent.ACTION_VIEW);// 声明开启系统应用进行apk安装的操作
		DownloadManager loadManger = (DownloadManager) ctx
				.getSystemService(Context.DOWNLOAD_SERVICE);
		ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri downloadFileUri = loadManger.getUriForDownloadedFile(loadId);// 获得下载文件的uri
		install.setDataAndType(downloadFileUri,
				"application/vnd.android.package-archive");// 设置要安装的文件uri和文件类型(MIME
															// type)，这里是apk文件
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 以新任务启动安装界面
		ctx.startActivity(install);
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * 按照path路径安装本地apk
	 * 
	 * @param ctx
	 * @param path
	 */
	private void LoadedInstall(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		// Only a non-empty regular file is handed to the installer; otherwise nothing is started
		// and the receiver stays registered.
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			intent.setDataAndType(Uri.parse("file://" + file.getPath()),
					"application/vnd.android.package-archive");
			// Uri.parse()这句中，前面的file代表的是访问手机文件系统的意思。
			// 访问了手机文件系统，再把第二个参数跟application/vnd.android.package-archive结合着，那就自然是访问APK了
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 收到下载完成广播后安装下载的apk
	 */
	class CompleteReceiver extends BroadcastReceiver {

		public CompleteReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Completion broadcasts for other downloads carry a different id and are ignored.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mLoadId)
				LoadedInstall(mContext, mLoadId);
		}

	}
}
