// 混淆的 MQTT 客户端 a.a.a.a.a.* 的替身（stand-in），转给 Eclipse Paho：客户端，内部是 MqttAsyncClient，
// 每步等到完成（有超时）再返回
package a.a.a.a.a;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class b {
	static final long WAIT = 15000;
	final MqttAsyncClient client;
	private a_2 callback;

	public b(String serverUri, String clientId) throws f {
		try {
			client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
		} catch (MqttException ex) {
			throw new f(ex);
		}
		client.setCallback(new MqttCallback() {
			@Override
			public void connectionLost(Throwable cause) {
				a_2 cb = callback;
				if (cb != null) cb.connectionLost(cause);
			}

			@Override
			public void messageArrived(String topic, MqttMessage message) throws Exception {
				a_2 cb = callback;
				if (cb != null) cb.messageArrived(new k(b.this, topic), new g(message));
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
				a_2 cb = callback;
				if (cb != null) cb.deliveryComplete(new e(token));
			}
		});
	}

	/** 设回调，null 为去掉 */
	public void a(a_2 cb) {
		callback = cb;
	}

	/** 连接 */
	public void a(d options) throws f {
		run(() -> client.connect(options.options));
	}

	/** 订阅（QoS 1） */
	public void b(String topic) throws f {
		run(() -> client.subscribe(topic, 1));
	}

	/** 断开并关闭 */
	public void a() throws f {
		try {
			if (client.isConnected()) run(() -> client.disconnect());
			client.close();
		} catch (MqttException ex) {
			throw new f(ex);
		}
	}

	public boolean c() {
		return client.isConnected();
	}

	/** 发一次心跳 */
	public void b() throws f {
		run(() -> client.checkPing(null, null));
	}

	interface Step {
		IMqttToken go() throws MqttException;
	}

	static void run(Step step) throws f {
		try {
			IMqttToken token = step.go();
			if (token != null) token.waitForCompletion(WAIT);
		} catch (MqttSecurityException ex) {
			throw new j(ex);
		} catch (MqttException ex) {
			throw new f(ex);
		}
	}
}
