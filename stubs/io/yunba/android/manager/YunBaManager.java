// Stand-in for the YunBa push SDK's YunBaManager (not obtainable here): the members the app calls.
// Subscribed topics are kept in memory for the process; listeners are answered on the main looper.
package io.yunba.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class YunBaManager {
	public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
	public static final String MQTT_MSG = "message";
	private static final Set<String> topics = new LinkedHashSet<String>();
	private static boolean running;

	/**
	 * Only sets a flag; the real SDK starts its push service and connects.
	 */
	public static synchronized void start(Context context) {
		running = true;
	}

	public static synchronized void resume(Context context) {
		running = true;
	}

	public static synchronized boolean isStopped(Context context) {
		return !running;
	}

	/**
	 * Keeps topics only in memory and always reports success; the real SDK subscribes through its
	 * server and can call onFailure.
	 */
	public static synchronized void subscribe(Context context, String[] topic, IMqttActionListener listener) {
		topics.addAll(Arrays.asList(topic));
		answer(listener, null);
	}

	public static synchronized void unsubscribe(Context context, String[] topic, IMqttActionListener listener) {
		topics.removeAll(Arrays.asList(topic));
		answer(listener, null);
	}

	public static synchronized void getTopicList(Context context, IMqttActionListener listener) {
		JSONObject result = new JSONObject();
		try {
			result.put("topics", new JSONArray(topics));
		} catch (JSONException e) {
		}
		answer(listener, result);
	}

	private static void answer(final IMqttActionListener listener, final JSONObject result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(new IMqttToken() {
					@Override
					public JSONObject getResult() {
						return result;
					}
				});
			}
		});
	}
}
