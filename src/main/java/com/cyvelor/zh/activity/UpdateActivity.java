/*
 * Downloads the update package described by the "BEAN" extra into the app's APK folder and shows
 * the download progress as a bar and a percentage. When the download succeeds, it checks that the
 * file has the same package name and the same signatures as the running app, and only then opens
 * the system installer. After that it calls AppManager's AppExit. When the download fails, it
 * shows a toast and closes the screen. The back key does nothing on this screen, so it ends only
 * through one of these two callbacks.
 */
package com.cyvelor.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.VersionBean;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.FileInvoke;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;

public class UpdateActivity extends BaseActivity{
	
	ProgressBar progressBar;
	TextView tvPercent;
	
	/**
	 * Set in initView and read at once by initData; if the extra is missing, the first
	 * getVersionName call throws.
	 */
	VersionBean versionBean;

	@Override
	public int getLayoutId() {
		return R.layout.activity_update;
	}

	@Override
	public void initView() {
		progressBar=(ProgressBar)findViewById(R.id.progressbar);
		tvPercent=(TextView)findViewById(R.id.tv_percent);
		versionBean=(VersionBean)getIntent().getSerializableExtra("BEAN");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The file name comes from the version name, so version "2.1" is written to zh_2.1.apk,
		// and a second download of the same version reuses that path.
		final File temp = new File(FileInvoke.getInstance().getApkFolder(), String.format("zh_%s.apk", versionBean.getVersionName()));
		AsyncHttpClientUtil.getInstance(this).get(versionBean.getUrl(), new FileAsyncHttpResponseHandler(temp) {
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// The handler was built on temp, so temp's path is the downloaded file.
				LoadedInstall(UpdateActivity.this, temp.getPath());
				// AppExit runs even when LoadedInstall starts nothing because its checks failed.
				AppManager.getAppManager().AppExit(UpdateActivity.this);
			}
			
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// Back is disabled here, so a failed download closes the screen and returns to
				// the one that offered the update.
				ToastUtils.Short(getApplicationContext(), "下载失败");
				finish();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// total size is unknown (0) when the server sends no content length
				if (totalSize > 0) {
					// Multiplying before dividing keeps integer precision, and long arithmetic
					// avoids overflow: 2,500,000 of 10,000,000 bytes gives 250,000,000 /
					// 10,000,000 = 25.
					int percent=(int) ((bytesWritten*100)/totalSize);
					progressBar.setProgress(percent);
					tvPercent.setText(new StringBuilder().append(percent).append("%").toString());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 安装应用
	 */
	private void LoadedInstall(Context context, String path) {
		Intent intent = new Intent("android.intent.action.VIEW");
		File file = new File(path);
		// The installer starts only for a non-empty regular file that passes the signature check;
		// otherwise nothing happens and no message is shown.
		if (file != null && file.length() > 0 && file.exists() && file.isFile() && isSignedAsInstalledApp(context, file.getPath())) {
			intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 校验安装包与当前应用的包名和签名一致
	 */
	private boolean isSignedAsInstalledApp(Context context, String path) {
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo parses the APK on disk and returns null when it cannot be read
			// as a package.
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Any missing signature data, or a package name that differs from this app's, counts
			// as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Comparing as sets ignores order and duplicates: archive {A} against installed {A}
			// passes, while {A, B} against {A} fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// The running app's own package not being found is also treated as a mismatch.
			return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		//禁用返回
	}
}
