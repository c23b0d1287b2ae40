// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：MqttException
package a.a.a.a.a;

public class f extends Exception {
	public f(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
