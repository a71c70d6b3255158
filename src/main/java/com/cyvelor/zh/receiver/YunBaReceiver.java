/*
 * Listens for the push service's broadcasts and handles only the message-received action. It
 * parses the text in the MQTT_MSG extra with Parser.parseMessageBean and adds the result to the
 * YunBaUtil instance for this context. Other actions are ignored.
 */
package com.cyvelor.zh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.utils.YunBaUtil;

import io.yunba.android.manager.YunBaManager;

/**
 * 云巴推送消息: hands each message the push service delivers to YunBaUtil.
 */
public class YunBaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String message = intent.getStringExtra(YunBaManager.MQTT_MSG);
			YunBaUtil.getInstance(context).addMessage(Parser.parseMessageBean(message));
		}
	}
}
