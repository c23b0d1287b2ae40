// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：主题（MqttTopic），可往上发消息
package a.a.a.a.a;

public class k {
	private final b client;
	private final String name;

	k(b client, String name) {
		this.client = client;
		this.name = name;
	}

	/** 发布 */
	public void a(g message) throws f {
		b.run(() -> client.client.publish(name, message.message));
	}
}
