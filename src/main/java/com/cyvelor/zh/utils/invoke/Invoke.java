/*
 * Static helpers shared by UI code. They cover logging out, opening the dialer, copying text to
 * the clipboard, checking the foreground task and running services, and showing the soft keyboard.
 * The nested Validate class checks form input. Each of its checks tests its conditions in a fixed
 * order, shows a long toast for the first one that fails and returns false, so the user sees only
 * one message per call. A true result means the input passed every check.
 */
package com.cyvelor.zh.utils.invoke;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SoftInputUtil;
import com.cyvelor.zh.utils.StringUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.utils.ZValidate;
import com.cyvelor.zh.utils.ZValidate.ValidateType;
import com.cyvelor.zh.view.ClearableEditText;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class Invoke {


	/**
	 * 退出登陆
	 */
	public static void logout(final Context context) {
		// Local session data is cleared synchronously first. Topic unsubscription then runs
		// asynchronously, so the user is already logged out locally before, or even if, the push
		// calls finish.
		AsyncHttpClientUtil.clearSession(context);
		ACache c = ACache.get(context);
		c.remove(Constants.CacheKeys.UserDetailBean);
		SharePrefUtil.saveBoolean(context, Constants.SharedPrefKeys.KEY_IS_LOGIN, false);
		UserUtil.clear(context);
		YunBaManager.getTopicList(context, new IMqttActionListener() {

			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				// 解析并取消订阅的主题
				JSONObject jsonObject_topis = asyncActionToken.getResult();
				JSONArray topics;
				try {
					// The result's "topics" array is turned into names, and all of them are
					// unsubscribed in one call; parse errors and unsubscribe failures are both
					// ignored.
					topics = jsonObject_topis.getJSONArray("topics");
					String[] parseTopics = Parser.parseTopics(topics);
					YunBaUtil.unSubscribe(context, parseTopics, new IMqttActionListener() {

						@Override
						public void onSuccess(IMqttToken arg0) {
						}

						@Override
						public void onFailure(IMqttToken arg0, Throwable arg1) {
						}
					});
				} catch (JSONException e) {
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(IMqttToken arg0, Throwable arg1) {

			}
		});
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public static void call(final String phoneNum, final Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}

	/**
	 * 判断应用程序处于前台还是后台
	 */
	public static boolean isApplicationShowing(Context context) {
		// Reads the top activity of only the most recent task and returns true when it belongs to
		// this app's package.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isServicRunning(Context context, String serviceClassName) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 running services and compares full class names, so serviceClassName
		// must be fully qualified.
		List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(100);
		Iterator<ActivityManager.RunningServiceInfo> iterator = servicesList.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo si = iterator.next();
			if (serviceClassName.equals(si.service.getClassName())) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * 弹出键盘
	 */
	public static void aotuShowSoftInput(final EditText editText) {
		// Focus is requested first. Showing the keyboard is then posted to the view with a 200 ms
		// delay, so it runs after the focus request rather than in the same call.
		editText.requestFocus();
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				SoftInputUtil.showSoftInput(editText.getContext(), editText);
			}
		}, 200);

	}

	/**
	 * Chooses the toast verb in EditIsEmpty and TextViewIsEmpty: INPUT asks the user to enter the
	 * named field, and SELECT asks them to choose it.
	 */
	public enum InputType {
		INPUT, SELECT
	}

	/**
	 * 验证
	 */
	public static class Validate {

		/**
		 * 验证手机号
		 */
		public static boolean CheckMobile(Context context, String mobileStr) {
			// Emptiness is checked before the MOBILE pattern, so an empty value gets the "please
			// enter" toast rather than the format error.
			if (TextUtils.isEmpty(mobileStr)) {
				ToastUtils.Long(context, "请输入手机号");
				return false;
			} else if (!ZValidate.IsMatche(ValidateType.MOBILE, mobileStr)) {
				ToastUtils.Long(context, "手机号格式有误!");
				return false;
			}
			return true;
		}

		/**
		 * 验证密码格式
		 */
		public static boolean CheckPwd(Context context, String password) {
			if (TextUtils.isEmpty(password)) {
				ToastUtils.Long(context, "请输入密码");
				return false;
			} else if (password.length() < 6 || password.length() > 20) {
				ToastUtils.Long(context, "请输入6-20位密码");
				return false;
			} else {
				return true;
			}
		}

		/**
		 * 确认密码
		 */
		public static boolean CheckConformPwd(Context context, String password, String confirmPwd) {
			// The password gets the same rules as CheckPwd. The confirmation is checked only for
			// being non-empty and equal, so its length follows from matching the password.
			if (TextUtils.isEmpty(password)) {
				ToastUtils.Long(context, "请输入密码");
				return false;
			} else if (password.length() < 6 || password.length() > 20) {
				ToastUtils.Long(context, "请输入6-20位密码");
				return false;
			} else if (TextUtils.isEmpty(confirmPwd)) {
				ToastUtils.Long(context, "请确认密码！");
				return false;
			} else if (!password.equals(confirmPwd)) {
				ToastUtils.Long(context, "两次密码不一致");
				return false;
			} else {
				return true;
			}

		}

		/**
		 * 验证修改密码
		 */
		public static boolean checkChangePwd(Context context, String oldPwd, String newPwd, String confirmPwd) {
			// The old and new passwords are each held to 6-20 characters, and only the new one
			// must match the confirmation.
			if (TextUtils.isEmpty(oldPwd)) {
				ToastUtils.Long(context, "请输入旧密码");
				return false;
			} else if (oldPwd.length() < 6 || oldPwd.length() > 20) {
				ToastUtils.Long(context, "请输入6-20位密码");
				return false;
			} else if (TextUtils.isEmpty(newPwd)) {
				ToastUtils.Long(context, "请输入新密码");
				return false;
			} else if (newPwd.length() < 6 || newPwd.length() > 20) {
				ToastUtils.Long(context, "请输入6-20位密码");
				return false;
			} else if (TextUtils.isEmpty(confirmPwd)) {
				ToastUtils.Long(context, "请确认密码！");
				return false;
			} else if (!newPwd.equals(confirmPwd)) {
				ToastUtils.Long(context, "两次密码不一致");
				return false;
			} else {
				return true;
			}

		}

		/**
		 * 验证手机号或电话号
		 */
		public static boolean CheckContact(Context context, String content) {
			if (TextUtils.isEmpty(content)) {
				ToastUtils.Long(context, "请输入联系方式");
				return false;
			} else if (!ZValidate.IsMatche(ValidateType.PHONE, content) && !ZValidate.IsMatche(ValidateType.MOBILE, content)) {
				ToastUtils.Long(context, "联系方式输入格式不正确");
				return false;
			}
			return true;
		}

		/**
		 * 输入为空
		 */
		public static boolean CheckEmpty(Context context, String content, String title) {
			if (TextUtils.isEmpty(content)) {
				ToastUtils.Long(context, "请输入" + title);
				return false;
			} else if (ZValidate.IsMatche(ValidateType.SPACE, content)) {
				// 输入中间包含空格
				ToastUtils.Long(context, "输入的" + title + "不能包含空格");
				return false;
			}

			return true;
		}

		/**
		 * 验证码
		 */
		public static boolean CheckCode(Context context, String code) {
			boolean ret = true;
			// Only emptiness is checked; the code's format and length are not.
			if (TextUtils.isEmpty(code)) {
				ret = false;
				ToastUtils.Long(context, "请输入验证码");
			}
			return ret;
		}

		/**
		 * 判断编辑框内容是否为空
		 * 
		 * @param name
		 *            提示的名称
		 */
		public static boolean EditIsEmpty(Context context, EditText editText, String name, InputType flag) {
			// Returns true when the view's text is non-empty; a null view returns false without
			// any toast.
			if (editText == null) {
				return false;
			}
			String value = editText.getText().toString();
			if (TextUtils.isEmpty(value)) {
				ToastUtils.Long(context, (flag == InputType.INPUT ? "请输入" : "请选择") + name);
				return false;
			}
			return true;
		}

		public static boolean TextViewIsEmpty(Context context, TextView textView, String name, InputType flag) {
			if (textView == null) {
				return false;
			}
			String value = textView.getText().toString();
			if (TextUtils.isEmpty(value)) {
				ToastUtils.Long(context, (flag == InputType.INPUT ? "请输入" : "请选择") + name);
				return false;
			}
			return true;
		}

		/**
		 * 验证输入长度
		 * 
		 * @param title
		 *            标题
		 * @param num
		 *            字数
		 * @param empty
		 *            不能为空 true 否 false
		 */
		public static boolean InputValidateNumber(Context context, EditText editText, String title, int num, boolean empty) {
			// The limit num is compared with StringUtil.getWordCount, not with the raw string
			// length. When empty is false, zero words passes; for example, num 10 with a count of
			// 12 fails with the over-limit toast.
			int total = StringUtil.getWordCount(editText.getText().toString());
			if (empty && total == 0) {
				ToastUtils.Long(context, "请输入" + title);
				return false;
			} else if (total > num) {
				ToastUtils.Long(context, "输入的" + title + "长度超出限制");
				return false;
			}
			return true;
		}

		public static boolean InputValidateNumber(Context context, ClearableEditText editText, String title, int num, boolean empty) {
			// Applies the same checks as the EditText overload, for a ClearableEditText.
			int total = StringUtil.getWordCount(editText.getText().toString());
			if (empty && total == 0) {
				ToastUtils.Long(context, "请输入" + title);
				return false;
			} else if (total > num) {
				ToastUtils.Long(context, "输入的" + title + "长度超出限制");
				return false;
			}
			return true;
		}
	}

	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the text with surrounding whitespace trimmed, through the legacy android.text
		// ClipboardManager. content must be non-null, since trim is called on it.
		cmb.setText(content.trim());
	}

}
