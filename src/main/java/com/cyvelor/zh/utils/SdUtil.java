/*
 * Reports whether external storage is mounted, returns its root directory and computes its free
 * space in megabytes.
 */
package com.cyvelor.zh.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SdUtil {

	/**
	 * 判断是否存在sd卡
	 */
	public static boolean isSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断sd卡是否存在,存在则返回sd卡, 如果不存在则返回null
	 */
	public static File getSdCardFile() {
		if (isSdCard()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/**
	 * 获取指定路径的可用空间
	 * 
	 * @return 可用空间(MB)
	 */
	private static float getMemoryInfo(String path) {
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long avaBlockCount = stat.getAvailableBlocks();
		// Multiplies free blocks by block size and converts to MB: 1,000,000 blocks of 4096 bytes
		// give about 3906.25.
		return (float) avaBlockCount * blockSize / 1024f / 1024f;
	}

	/**
	 * 返回SDCard可用空间
	 */
	public static float getSdAvailable() {
		// Returns 0 when storage is not mounted, so getSdCardFile is only dereferenced when it is
		// non-null.
		return isSdCard() ? getMemoryInfo(getSdCardFile().getPath()) : 0;
	}

}
