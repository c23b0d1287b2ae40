// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：MqttSecurityException（认证被拒）
package a.a.a.a.a;

public class j extends f {
	public j(Throwable cause) {
		super(cause);
	}
}
