// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：发送完成的凭据（IMqttDeliveryToken）
package a.a.a.a.a;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class e {
	final IMqttDeliveryToken token;

	e(IMqttDeliveryToken token) {
		this.token = token;
	}
}
