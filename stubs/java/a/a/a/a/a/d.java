// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：连接选项（MqttConnectOptions）
package a.a.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class d {
	final MqttConnectOptions options = new MqttConnectOptions();

	/** 保留会话：断线期间的订阅和消息留在服务器 */
	public void d() {
		options.setCleanSession(false);
	}

	/** 连接超时 10 秒 */
	public void f() {
		options.setConnectionTimeout(10);
	}

	/** 心跳间隔 60 秒 */
	public void l() {
		options.setKeepAliveInterval(60);
	}

	/** 用户名 */
	public void a(String userName) {
		options.setUserName(userName);
	}
}
