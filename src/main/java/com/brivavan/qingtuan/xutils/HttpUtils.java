/*
 * Runs HTTP requests with HttpURLConnection on a shared pool of four daemon threads and delivers
 * results on the main thread. send calls onStart on the main thread, then request appends any
 * query parameters, writes a POST body when params exist, rejects non-2xx codes with HttpException
 * and reads the body as a UTF-8 string. writeBody sends a form-encoded body or a multipart body
 * with file parts, posting upload progress to the callback. The instance's cache expiry only
 * toggles the connection's use of caches.
 */
package com.brivavan.qingtuan.xutils;

import android.os.Handler;
import android.os.Looper;

import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 网络请求：后台线程执行，回调在主线程 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;
	/**
	 * The pool is static, so all instances share at most four concurrent requests; daemon threads
	 * do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	private long cacheExpiry;

	/** 缓存时间，0 表示不使用缓存 */
	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// On the main thread onStart runs immediately, ahead of the request; from other
			// threads it is posted instead.
			callBack.onStart();
		} else {
			main.post(callBack::onStart);
		}
		EXECUTOR.execute(() -> {
			try {
				final String result = request(method, url, params, callBack, main);
				// The body is always a String and is cast to T without a check.
				main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) result)));
			} catch (Exception e) {
				final HttpException he = e instanceof HttpException ? (HttpException) e
						: new HttpException(0, e.getMessage() != null ? e.getMessage() : e.toString());
				main.post(() -> callBack.onFailure(he, he.getMessage()));
			}
		});
	}

	private String request(HttpMethod method, String url, RequestParams params, RequestCallBack<?> callBack,
			Handler main) throws IOException, HttpException {
		if (params != null && !params.queryParams.isEmpty()) {
			// Chooses the joiner: "?" when the URL has none, nothing when it already ends in ? or
			// &, otherwise &; e.g. "a?x=1" plus y=2 becomes "a?x=1&y=2".
			url += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&")
					+ encode(params.queryParams);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A positive expiry only enables the platform cache; the value itself is not read
			// anywhere else here.
			conn.setUseCaches(cacheExpiry > 0);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST && params != null) {
				writeBody(conn, params, callBack, main);
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				String msg = conn.getResponseMessage();
				throw new HttpException(code, msg != null ? msg : "HTTP " + code);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	/** 无文件：表单编码；有文件：multipart，并报告上传进度 */
	private static void writeBody(HttpURLConnection conn, RequestParams params, final RequestCallBack<?> callBack,
			Handler main) throws IOException {
		conn.setDoOutput(true);
		List<Object> parts = new ArrayList<Object>();
		if (params.fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			parts.add(bytes(encode(params.bodyParams)));
		} else {
			String boundary = "----qingtuan" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (String[] p : params.bodyParams) {
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\n\r\n" + (p[1] == null ? "" : p[1]) + "\r\n"));
			}
			for (Object[] f : params.fileParams) {
				File file = (File) f[1];
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
				parts.add(file);
				parts.add(bytes("\r\n"));
			}
			parts.add(bytes("--" + boundary + "--\r\n"));
		}
		// The total is summed before writing so fixed-length streaming can send an exact
		// Content-Length without buffering the body; file lengths must not change until the upload
		// ends.
		long total = 0;
		for (Object o : parts) {
			total += o instanceof File ? ((File) o).length() : ((byte[]) o).length;
		}
		conn.setFixedLengthStreamingMode(total);
		final long all = total;
		long sent = 0;
		OutputStream os = conn.getOutputStream();
		byte[] buf = new byte[8192];
		for (Object o : parts) {
			if (o instanceof byte[]) {
				os.write((byte[]) o);
				sent += ((byte[]) o).length;
				continue;
			}
			InputStream in = new FileInputStream((File) o);
			try {
				for (int n; (n = in.read(buf)) != -1;) {
					os.write(buf, 0, n);
					// Progress is posted per chunk of up to 8 KB of file data; byte parts add to
					// sent but post nothing themselves.
					final long now = sent += n;
					main.post(() -> callBack.onLoading(all, now, true));
				}
			} finally {
				in.close();
			}
		}
		os.close();
	}

	private static String encode(List<String[]> list) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : list) {
			// Pairs are joined as key=value with &, both URL-encoded as UTF-8 and a null value
			// sent as empty.
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
