/*
 * Resolves and creates the app's working directories on disk. A single shared instance holds the
 * Context given to init, and init must run before any directory method, because they all read it.
 * getCacheDirectory picks a base, the DIR_NAME subfolder is added under it, and the temp, db,
 * crash and apk getters each nest their own subfolder inside that.
 */
package com.cyvelor.zh.utils.invoke;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class FileInvoke {
	private Context context;
	private static FileInvoke instance = null;
	private static final String DIR_NAME = "yaohe";
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String TEMP_DIR = "temp";
	public static final String DB_DIR = "db";
	public static final String CRASH_DIR = "crash";
	public static final String APK_DIR = "apk";

	/**
	 * Creates the one instance lazily on the first call; it has no Context until init is called.
	 */
	public static FileInvoke getInstance() {
		if (instance == null) {
			instance = new FileInvoke();
		}
		return instance;
	}

	private FileInvoke() {
	}

	public void init(Context context) {
		this.context = context;
	}

	public File getYaoheCacheDirectory() {
		return getIndividualCacheDirectory(DIR_NAME);
	}

	/**
	 * The temp, db, crash and apk getters share this shape: the subfolder and any missing parents
	 * are created with mkdirs, and the File is returned whether or not that creation succeeded.
	 */
	public File getTempFolder() {
		File yaoheCacheDirectory = getYaoheCacheDirectory();
		File tempFolder = new File(yaoheCacheDirectory, TEMP_DIR);
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}
		return tempFolder;
	}

	public File getDbFolder() {
		File yaoheCacheDirectory = getYaoheCacheDirectory();
		File dbFolder = new File(yaoheCacheDirectory, DB_DIR);
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
		}
		return dbFolder;
	}

	public File getCrashFolder() {
		File yaoheCacheDirectory = getYaoheCacheDirectory();
		File crashFolder = new File(yaoheCacheDirectory, CRASH_DIR);
		if (!crashFolder.exists()) {
			crashFolder.mkdirs();
		}
		return crashFolder;
	}

	public File getApkFolder() {
		File yaoheCacheDirectory = getYaoheCacheDirectory();
		File apkFolder = new File(yaoheCacheDirectory, APK_DIR);
		if (!apkFolder.exists()) {
			apkFolder.mkdirs();
		}
		return apkFolder;
	}

	public File getIndividualCacheDirectory(String cacheDir) {
		File appCacheDir = getCacheDirectory();
		File individualCacheDir = new File(appCacheDir, cacheDir);
		if (!individualCacheDir.exists()) {
			// mkdir creates only the last path level, so if it fails the base directory itself is
			// returned; for example, a failed base/DIR_NAME yields base.
			if (!individualCacheDir.mkdir()) {
				individualCacheDir = appCacheDir;
			}
		}
		return individualCacheDir;
	}

	public File getCacheDirectory() {
		return getCacheDirectory(true);
	}

	/**
	 * 
	 * @param preferExternal
	 *            Whether prefer external location for cache
	 * @return Cache {@link File directory}.
	 */
	public File getCacheDirectory(boolean preferExternal) {
		File appCacheDir = null;
		String externalStorageState = "";
		try {
			// If reading the storage state throws, the state stays empty, which fails the
			// MEDIA_MOUNTED test and skips the external branch.
			externalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		} catch (IncompatibleClassChangeError e) {
		}
		// External storage is used only when preferred, mounted and write permission is granted;
		// otherwise, or on null, the Context's internal cache is used, then a path built from the
		// package name.
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& hasExternalStoragePermission()) {
			appCacheDir = getExternalCacheDir();
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * Returns the external storage root rather than an app-specific folder, so on that branch
	 * DIR_NAME sits directly at the storage root.
	 */
	private File getExternalCacheDir() {
		return Environment.getExternalStorageDirectory();
	}

	private boolean hasExternalStoragePermission() {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
