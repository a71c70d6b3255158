/*
 * Saves text or JSON arrays under string keys as files in an ACache folder in the app's cache dir.
 * put writes the expiry time (now plus saveTime seconds, in ms), a newline, then the value.
 * getAsString splits at the first newline and gives null for a missing, unreadable or expired
 * file, deleting the expired one. getAsJSONArray parses that text.
 */
package com.cyvelor.zh.utils;

import android.content.Context;

import org.json.JSONArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Disk cache of text values, one file per key in the app's cache folder. Each entry keeps its
 * expiry time (epoch ms) on the first line; an expired entry reads as null and is deleted.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	private File file(String key) {
		try {
			// URL-encoding makes any key a legal file name, e.g. "a/b" becomes "a%2Fb".
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			// Reached only if UTF-8 encoding throws; the key's hash then names the file.
			return new File(dir, String.valueOf(key.hashCode()));
		}
	}

	public void put(String key, String value, int saveTime) {
		// The 1000L keeps the product long, e.g. saveTime 3600 gives now + 3,600,000 ms.
		String text = (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value;
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONArray value, int saveTime) {
		put(key, value.toString(), saveTime);
	}

	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			byte[] bytes = new byte[(int) f.length()];
			in.readFully(bytes);
			in.close();
			String text = new String(bytes, "UTF-8");
			// Only the first newline splits, so values containing newlines come back whole.
			int cut = text.indexOf('\n');
			if (System.currentTimeMillis() > Long.parseLong(text.substring(0, cut))) {
				f.delete();
				return null;
			}
			return text.substring(cut + 1);
		} catch (Exception e) {
			// Also covers a file with no newline or a non-numeric first line.
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String text = getAsString(key);
		try {
			return text == null ? null : new JSONArray(text);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}
}
