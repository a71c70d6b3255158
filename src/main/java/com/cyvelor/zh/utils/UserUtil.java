package com.cyvelor.zh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelor.zh.bean.UserBean;

/**
 * The logged-in user, kept in its own SharedPreferences file so it survives restarts.
 */
public class UserUtil {
	private static final String NAME = "zh_user";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The stored user, or null when nobody is logged in. */
	public static UserBean getUser(Context context) {
		SharedPreferences p = prefs(context);
		if (!p.contains("memberID")) {
			return null;
		}
		UserBean bean = new UserBean();
		bean.setMemberID(p.getLong("memberID", 0L));
		bean.setSessionID(p.getString("sessionID", ""));
		bean.setUserType(p.getInt("userType", 0));
		return bean;
	}

	public static void saveUser(Context context, UserBean bean) {
		prefs(context).edit().putLong("memberID", bean.getMemberID()).putString("sessionID", bean.getSessionID())
				.putInt("userType", bean.getUserType().getValue()).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
