// 客服聊天库推送的替代（replacement）：最小的 MQTT 3.1.1 代理，给 Paho 客户端用。
// 连接、订阅（只认完整主题）、发布（QoS 0/1，保留消息，空内容的保留消息清掉保留）、心跳、断开。
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MqttBroker implements AutoCloseable {
	private final ServerSocket server;
	private final Map<String, List<OutputStream>> subscribers = new ConcurrentHashMap<>();
	private final Map<String, byte[]> retained = new ConcurrentHashMap<>();

	public MqttBroker(InetAddress address, int port) throws IOException {
		server = new ServerSocket(port, 50, address);
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					daemon(() -> serve(s));
				} catch (IOException e) {
					// 关闭了
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-mqtt");
		t.setDaemon(true);
		t.start();
	}

	/** 服务端发布：在线订阅者立即收到；retain 时也留给之后订阅的 */
	public void publish(String topic, byte[] payload, boolean retain) {
		if (retain) {
			if (payload.length == 0) retained.remove(topic);
			else retained.put(topic, payload);
		}
		for (OutputStream out : subscribers.getOrDefault(topic, List.of())) {
			send(out, topic, payload, false);
		}
	}

	private void serve(Socket socket) {
		List<String> topics = new CopyOnWriteArrayList<>();
		OutputStream out = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			for (int head; (head = in.read()) >= 0;) {
				byte[] body = new byte[remaining(in)];
				in.readFully(body);
				// UNSUBSCRIBE and other unlisted packet types get no reply here, unlike a standard
				// broker, which answers UNSUBSCRIBE with UNSUBACK.
				int type = head >> 4;
				if (type == 1) { // CONNECT
					// Every CONNECT is accepted without reading it; a standard broker checks the
					// protocol level and may refuse.
					write(out, 0x20, new byte[] {0, 0});
				} else if (type == 8) { // SUBSCRIBE
					int i = 2;
					java.io.ByteArrayOutputStream granted = new java.io.ByteArrayOutputStream();
					granted.write(body, 0, 2);
					while (i < body.length) {
						int len = ((body[i] & 0xff) << 8) | (body[i + 1] & 0xff);
						String topic = new String(body, i + 2, len, StandardCharsets.UTF_8);
						// Granted QoS is capped at 1, yet messages always go out at QoS 0, unlike
						// a standard broker.
						granted.write(Math.min(body[i + 2 + len], 1));
						i += 3 + len;
						topics.add(topic);
						subscribers.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>()).add(out);
					}
					write(out, 0x90, granted.toByteArray());
					for (String t : topics) {
						byte[] r = retained.get(t);
						if (r != null) send(out, t, r, true);
					}
				} else if (type == 3) { // PUBLISH
					int len = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
					String topic = new String(body, 2, len, StandardCharsets.UTF_8);
					int qos = (head >> 1) & 3;
					int start = 2 + len + (qos > 0 ? 2 : 0);
					// QoS 2 publishes get PUBACK here; the standard requires PUBREC, then PUBREL
					// and PUBCOMP.
					if (qos > 0) write(out, 0x40, new byte[] {body[2 + len], body[3 + len]});
					publish(topic, java.util.Arrays.copyOfRange(body, start, body.length), (head & 1) == 1);
				} else if (type == 12) { // PINGREQ
					write(out, 0xD0, new byte[0]);
				} else if (type == 14) { // DISCONNECT
					break;
				}
			}
		} catch (IOException e) {
			// 连接断了
		} finally {
			for (String t : topics) {
				List<OutputStream> l = subscribers.get(t);
				if (l != null) l.remove(out);
			}
		}
	}

	private static int remaining(InputStream in) throws IOException {
		int value = 0;
		for (int shift = 0, b; ; shift += 7) {
			b = in.read();
			if (b < 0) throw new IOException("断开");
			value |= (b & 0x7f) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	private static void send(OutputStream out, String topic, byte[] payload, boolean retain) {
		byte[] t = topic.getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[2 + t.length + payload.length];
		body[0] = (byte) (t.length >> 8);
		body[1] = (byte) t.length;
		System.arraycopy(t, 0, body, 2, t.length);
		System.arraycopy(payload, 0, body, 2 + t.length, payload.length);
		try {
			write(out, retain ? 0x31 : 0x30, body);
		} catch (IOException e) {
			// 订阅者已断开
		}
	}

	private static void write(OutputStream out, int head, byte[] body) throws IOException {
		synchronized (out) {
			out.write(head);
			int n = body.length;
			do {
				int b = n & 0x7f;
				n >>= 7;
				out.write(n > 0 ? b | 0x80 : b);
			} while (n > 0);
			out.write(body);
			out.flush();
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
