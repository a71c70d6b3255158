package com.cyvelor.zh.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera (request 100), the crop (101) and the gallery pick (102). {@link #file} is the
 * working image: camera output, gallery copy target, crop input and crop output.
 */
public class CropUtil {
	public static File albumDir;
	public static File file;

	private static void newFile() {
		file = new File(albumDir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	public static void takePicture(Activity activity) {
		newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 100);
	}

	public static void chooseImage(Activity activity) {
		newFile();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 102);
	}

	/**
	 * Crops {@link #file} in place; outputX/outputY 0 keep the size the user cropped.
	 */
	public static void cropImageUri(Activity activity, int outputX, int outputY) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, 101);
	}
}
