/*
 * Groups string constants: relative page paths without a host, a service phone number, and nested
 * classes of key strings, broadcast action names and tip texts. ACTION_TYPE converts between the
 * integer carried in a broadcast's "type" extra and its enum constants.
 */
package com.cyvelor.zh.utils;

import android.content.Intent;

public class Constants {

	public static final String AboutUrl = "/WEB/mobile/about_us_app.aspx";//关于我们
	public static final String DownLoadUrl = "/web/mobile/app_intro.aspx";
	public static final String ServiceUrl = "/WEB/mobile/about_us_app.aspx";//服务中心
	public static final String HelpUrl = "/WEB/mobile/help_list_app.aspx";//帮助中心
	public static final String AgreeMentUrl = "/WEB/mobile/register_agreement.aspx"; //协议
	public static final String SERVER_CALL = "4000000000"; //客服电话

	/**
	 * Each value here is the same as its field name.
	 */
	public static final class SharedPrefKeys {
		public static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";
		public static final String KEY_SOUND_NOTIFICATION = "KEY_SOUND_NOTIFICATION";
		public static final String KEY_HAS_ENTER_NOTIFICATION_MANAGE = "KEY_HAS_ENTER_NOTIFICATION_MANAGE";
		public static final String KEY_HAS_ENTER_BLACKLIST = "KEY_HAS_ENTER_BLACKLIST";
		public static final String KEY_HAS_GUIDE_SHOW = "KEY_HAS_GUIDE_SHOW";
		public static final String KEY_APPLY_COMPANY_DIALOG_NEVER_SHOW = "KEY_APPLY_COMPANY_DIALOG_NEVER_SHOW";
		public static final String KEY_FIRST_XYH_PRODUCT = "KEY_FIRST_XYH_PRODUCT";
		public static final String KEY_CREATE_COMPANY_DIALOG_NEVER_SHOW = "KEY_CREATE_COMPANY_DIALOG_NEVER_SHOW";
		public static final String KEY_LOCK_QUOTE_DIALOG_NEVER_SHOW = "KEY_LOCK_QUOTE_DIALOG_NEVER_SHOW";
		public static final String KEY_PRICE_SEARCH_LEFT_TIMES = "KEY_PRICE_SEARCH_LEFT_TIMES";

	}

	/**
	 * Values equal their field names except CODE_RESET_PWD_EXPIRE_TIME. Any lookup matches the
	 * string value, not the field name.
	 */
	public static final class CacheKeys {
		public static final String CHECK_CACHE = "CHECK_CACHE";
		public static final String CACHE_TIME = "CACHE_TIME";
		public static final String XYH_FILTER = "XYH_FILTER";
		public static final String PUBLISH_MATERIAL = "PUBLISH_MATERIAL";
		public static final String PUBLISH_PRODUCER = "PUBLISH_PRODUCER";
		public static final String PUBLISH_SURFACE = "PUBLISH_SURFACE";
		public static final String UserDetailBean = "UserDetailBean";
		public static final String CODE_RESET_PWD_EXPIRE_TIME = "CODE_REBCK_PWD_EXPIRE_TIME";
		public static final String CODE_REGISTER_EXPIRE_TIME = "CODE_REGISTER_EXPIRE_TIME";

		public static final String CODE_CHANGE_PHONE_EXPIRE_TIME = "CODE_CHANGE_PHONE_EXPIRE_TIME";
	}

	/**
	 * Extra names for Intents, each equal to its field name. Renaming a field changes nothing at
	 * runtime, but changing a value breaks every sender and reader that shares it.
	 */
	public static final class IntentKeys {
		public static final String IS_NEW = "IS_NEW";
		public static final String TabIndex = "TabIndex";
		public static final String SubTabIndex = "SubTabIndex";
		public static final String BEAN = "BEAN";
		public static final String TITLE = "TITLE";
		public static final String MOBILE = "MOBILE";
		public static final String URL = "URL";
		public static final String TYPE = "TYPE";
		public static final String KEY_Action = "KEY_Action";
		public static final String FROM = "FROM";
		public static final String MessageType = "MessageType";
		public static final String Data = "Data";
		public static final String ID = "ID";
		public static final String CategoryName = "CategoryName";

	}

	/**
	 * KEY_ID, KEY_TYPE and KEY_BEAN name extras; the Action_ fields hold action strings.
	 */
	public static class BroadCastConstants {
		public static final String KEY_ID = "id";
		public static final String KEY_TYPE = "type";
		public static final String KEY_BEAN = "bean";
		public static String Action_QIUGOU_Quoting = "com.cyvelor.zh.action_qiugou_quoting";
		public static String Action_QIUGOU_WaitingForConfirm = "com.cyvelor.zh.action_qiugou_waitingforconfirm";
		public static String Action_QIUGOU_OTHERS = "com.cyvelor.zh.action_qiugou_other";
		public static String Action_Quotation = "com.cyvelor.zh.action_quotation";
		public static final String Action_UserPermissionChanged = "com.cyvelor.zh.action_userpermissionchanged";
		public static String Action_Modify_UserInfo = "com.cyvelor.zh.action_modify_userinfo";
		/**
		 * Codes 1, 17, 33 and 49 are what the type extra carries, and getValue returns the code.
		 */
		public enum ACTION_TYPE {
			Add(1), Delete(17), Update(33), ConfirmQuote(49);
			private int value;

			private ACTION_TYPE(int value) {
				this.value = value;
			}

			public int getValue() {
				return value;
			}

			/**
			 * setValue changes the shared enum constant for every caller. parse below still
			 * matches its fixed literals, not the current values.
			 */
			public void setValue(int value) {
				this.value = value;
			}

			/**
			 * Only 1, 17, 33 and 49 map to constants; any other code, such as 2, throws
			 * RuntimeException.
			 */
			public static ACTION_TYPE parse(int value) {
				switch (value) {
				case 1:
					return ACTION_TYPE.Add;
				case 17:
					return ACTION_TYPE.Delete;
				case 33:
					return ACTION_TYPE.Update;
				case 49:
					return ACTION_TYPE.ConfirmQuote;
				default:
					throw new RuntimeException("类型不对");
				}
			}
			public static ACTION_TYPE parse(Intent intent){
				// A missing type extra gives 0, which parse rejects with RuntimeException, so
				// senders must always set KEY_TYPE.
				int type=intent.getIntExtra(BroadCastConstants.KEY_TYPE, 0);
				return ACTION_TYPE.parse(type);
			}
		}
	}

	public static class Tip {
		/**
		 * CodeSend is a CharSequence while the other tips are Strings.
		 */
		public static final CharSequence CodeSend = "验证码发送成功";
		public static final String ChooseExpire = "选择有效期";
		public static final String IsNeedInvoice = "是否需要发票";
		public static final String NoNet = "无网络";
		public static final String ChooseCITY = "选择城市";
		public static final String SlowNet = "网络不给力";

	}
}
