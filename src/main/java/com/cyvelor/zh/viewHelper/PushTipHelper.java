/*
 * A singleton that shows a popup banner under the current activity's tab bar or title bar when a
 * push message arrives, plays a sound if the preference allows it, and opens MainActivity on a
 * tap. init must run before newPush can show anything, because the popup is created there.
 * Incoming messages are added to a list under a lock, and every dismissal of the popup empties
 * that list.
 */
package com.cyvelor.zh.viewHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.fragment.QiugouFragment;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SoundUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushTipHelper implements View.OnClickListener {
	/**
	 * Guards listPushMessage between newPush and clear.
	 */
	Lock lock = new ReentrantLock();
	Context mContext;
	View tipView;
	TextView tvTip;
	ImageView ivClose;
	PopupWindow popWindow;

	private static PushTipHelper mPushHelper;

	/**
	 * Creates the single instance on the first call. init is a separate step and can be called
	 * again to rebind the context and views.
	 */
	public static PushTipHelper getInstance() {
		if (null == mPushHelper) {
			mPushHelper = new PushTipHelper();
		}
		return mPushHelper;
	}

	public void init(Context context, LayoutInflater inflater) {
		mContext = context;
		tipView = inflater.inflate(R.layout.view_push_tip, null, false);
		initView();
		// The popup wraps tipView, so initView must run first.
		initPopWindow();
	}

	private PushTipHelper() {

	}

	private void initView() {
		tvTip = (TextView) tipView.findViewById(R.id.tv_tip);
		ivClose = (ImageView) tipView.findViewById(R.id.iv_close);

		tipView.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	private void initPopWindow() {
		// The last argument keeps the popup from taking focus.
		popWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popWindow.setOutsideTouchable(false);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal, by close, tap or otherwise, empties the queued messages.
				clear();
			}
		});
		popWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}

	private void show() {
		final Activity activity = AppManager.getAppManager().currentActivity();
		// The popup is anchored only when it is not already showing, but the sound below plays on
		// every push. A null activity returns before the sound plays.
		if (!popWindow.isShowing()) {
			if (activity == null)
				return;
			// On MainActivity, while a QiugouFragment is registered, the banner hangs under the
			// tab strip; elsewhere it hangs under the title bar. When no anchor view is found,
			// nothing is shown, yet the sound still plays.
			if (activity.getClass().equals(MainActivity.class)
					&& AppManager.getAppManager().getFragment(QiugouFragment.class) != null) {
				View parent = activity.findViewById(R.id.ll_tab_top);
				if (parent != null) {
					popWindow.showAsDropDown(parent, 0, 0);
				}
			} else {
				View parent = activity.findViewById(R.id.titlebar);
				if (parent != null) {
					popWindow.showAsDropDown(parent, 0, 0);
				}
			}
		}
		try {
			// Sound is on unless the preference has been set to false.
			boolean isOpen = SharePrefUtil.getBoolean(mContext, "KEY_SOUND_NOTIFICATION", true);
			if (isOpen) {
				SoundUtil.Intence(activity).play();
			}
		} catch (Exception e) {

		}
	}

	public void hide() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	private List<MessageBean> listPushMessage = new ArrayList<MessageBean>();

	public void newPush(MessageBean messageBean) {
		lock.lock();
		listPushMessage.add(messageBean);
		// popWindow stays null until init runs; the message is still queued.
		if (popWindow != null) {
			setTipText();
			try {
				show();
			} catch (Exception e) {

			}
		}
		lock.unlock();
	}

	public void setTipText() {
		if (tvTip != null) {
			// The text stays the same however many messages are queued.
			tvTip.setText("您有新报价信息,点击查看");
		}
	}

	private void clear() {
		lock.lock();
		listPushMessage.clear();
		// When clear is reached from onDismiss, the popup is already closed and hide does nothing.
		// The lock is reentrant, so re-entry from the same thread does not block.
		hide();
		lock.unlock();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				hide();
				break;
			case R.id.rl_tip:
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				// mContext need not be an Activity, and starting an activity from a non-activity
				// context needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Passes tab 1 and sub-tab 0 as extras for MainActivity to read.
				intent.putExtra("TabIndex", 1);
				intent.putExtra("SubTabIndex", 0);
				mContext.startActivity(intent);
				hide();
				break;
			default:
				break;
		}

	}

	public interface OnSeePushMessageListener {
		public void onSeePushMessage();
	}

}
