package com.cyvelor.zh.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient getters that never throw: a missing key, a JSON null, a value of the wrong kind or text
 * that is not a JSON object gives the default. Numbers and booleans given as strings are converted.
 */
public class JSONUtils {

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/** Object and array values come back as their JSON text. */
	public static String getString(JSONObject json, String key, String def) {
		Object value = json == null ? null : json.opt(key);
		return value == null || value == JSONObject.NULL ? def : value.toString();
	}

	public static String getString(String json, String key, String def) {
		return getString(parse(json), key, def);
	}

	public static int getInt(JSONObject json, String key, int def) {
		return json == null ? def : json.optInt(key, def);
	}

	public static int getInt(String json, String key, int def) {
		return getInt(parse(json), key, def);
	}

	public static long getLong(JSONObject json, String key, long def) {
		return json == null ? def : json.optLong(key, def);
	}

	public static long getLong(String json, String key, long def) {
		return getLong(parse(json), key, def);
	}

	public static double getDouble(JSONObject json, String key, double def) {
		return json == null ? def : json.optDouble(key, def);
	}

	public static double getDouble(String json, String key, double def) {
		return getDouble(parse(json), key, def);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean def) {
		return json == null ? def : json.optBoolean(key, def);
	}

	public static boolean getBoolean(String json, String key, boolean def) {
		return getBoolean(parse(json), key, def);
	}

	public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
		JSONArray value = json == null ? null : json.optJSONArray(key);
		return value == null ? def : value;
	}

	public static JSONArray getJSONArray(String json, String key, JSONArray def) {
		return getJSONArray(parse(json), key, def);
	}
}
