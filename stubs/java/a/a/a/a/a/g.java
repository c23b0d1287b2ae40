// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：消息（MqttMessage）
package a.a.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class g {
	final MqttMessage message;

	public g(byte[] payload) {
		this(new MqttMessage(payload));
	}

	g(MqttMessage message) {
		this.message = message;
	}

	/** 内容 */
	public byte[] a() {
		return message.getPayload();
	}

	/** 是否服务器保留的消息 */
	public boolean b() {
		return message.isRetained();
	}

	/** QoS */
	public void a(int qos) {
		message.setQos(qos);
	}

	/** 设为保留消息（空内容的保留消息清掉主题上的保留） */
	public void c() {
		message.setRetained(true);
	}
}
