// 服务端替身（replacement）：代码里各个占位 API 主机的本地实现，JDK 自带的 com.sun.net.httpserver，
// HTTP 在 127.0.0.1:80，HTTPS 在 127.0.0.1:443（密钥由构建用 keytool 生成，TLS 跑在 Robolectric 装上的 Conscrypt 上）。
// 只看路径分发，主机不论；接口的具体处理在 Api 里。
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements AutoCloseable {
	private static final char[] PASSWORD = "changeit".toCharArray();

	public final Api api;
	private final HttpServer http;
	private final HttpsServer https;
	private final ExecutorService pool;

	private StubServer(Api api) throws Exception {
		this.api = api;
		InetAddress loopback = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", this::handle);
			s.setExecutor(pool);
			s.start();
		}
	}

	/** 用 data.json 的初始数据启动 */
	public static StubServer start() throws Exception {
		return new StubServer(new Api());
	}

	/** 服务端 TLS 固定用 Conscrypt：Robolectric 把它放在第一位后，JDK 自己的 TLS 会坏 */
	private static SSLContext serverContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			ks.load(in, PASSWORD);
		}
		Provider p = Security.getProvider("Conscrypt");
		if (p == null) {
			p = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX", p);
		kmf.init(ks, PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS", p);
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				params.putAll(Multipart.parse(in, type));
			} else {
				params.putAll(parseForm(new String(in, StandardCharsets.UTF_8)));
			}
			byte[] out = api.answer(ex.getRequestURI().getPath(), params).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (out.length > 0 && out[0] == '<' ? "text/html" : "application/json") + "; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static Map<String, String> parseForm(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	@Override
	public void close() {
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
	}
}
