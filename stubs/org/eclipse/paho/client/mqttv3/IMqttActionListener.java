// Stand-in for the IMqttActionListener bundled with the YunBa push SDK (not obtainable here).
package org.eclipse.paho.client.mqttv3;

public interface IMqttActionListener {
	void onSuccess(IMqttToken asyncActionToken);

	void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
