package com.cyvelor.zh.http.base;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Form or multipart parameters of one request.
 */
public class ZRequestParams extends RequestParams {

	/**
	 * A null array adds nothing.
	 */
	@Override
	public void put(String key, File[] files) throws FileNotFoundException {
		if (files != null) {
			super.put(key, files);
		}
	}
}
