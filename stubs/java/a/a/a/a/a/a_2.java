// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：回调接口（Paho 的 MqttCallback）
package a.a.a.a.a;

public interface a_2 {
	void connectionLost(Throwable cause);

	void messageArrived(k topic, g message) throws Exception;

	void deliveryComplete(e token);
}
