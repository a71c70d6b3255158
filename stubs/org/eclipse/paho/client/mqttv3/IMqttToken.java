// Stand-in for the IMqttToken bundled with the YunBa push SDK (not obtainable here): only getResult, which the app reads.
package org.eclipse.paho.client.mqttv3;

import org.json.JSONObject;

public interface IMqttToken {
	JSONObject getResult();
}
