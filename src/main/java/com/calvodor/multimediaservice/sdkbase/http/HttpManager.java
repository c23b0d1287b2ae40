/*
 * Sends the SDK's requests to the customer service server over HTTP. Login requests go to the root
 * host given to setRootHost; message fetches use the API host from RKServiceBase. sendRequest
 * queues each Request on one daemon worker thread, which runs executeRequest and then calls the
 * request's HttpCallback on that same thread, so callbacks do not arrive on the main thread.
 * pending maps request IDs to their tasks so cancelRequest and release can stop them.
 * onLpsMessageReceived fetches messages and fans them out by category to the callbacks held by
 * SdkServiceImpl.
 */
package com.calvodor.multimediaservice.sdkbase.http;

import android.util.SparseArray;

import com.calvodor.android.http.Progress;
import com.calvodor.android.http.Request;
import com.calvodor.android.http.Result;
import com.calvodor.android.http.listener.HttpCallback;
import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与客服服务端的 HTTP 通信：先到根主机登录，之后走登录应答给的 api 主机。
 * 请求在一个后台线程上按提交顺序执行，连接和读取都有超时；结果码 0 成功，1 网络不通，9999 应答异常。
 */
public final class HttpManager {
	private static final HttpManager INSTANCE = new HttpManager();
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * A single thread runs requests one after another in the order they were submitted; it is a
	 * daemon thread, so it does not keep the process alive.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "rkservice-http");
		t.setDaemon(true);
		return t;
	});
	/**
	 * Callers and the worker thread touch this map at the same time, hence the concurrent map; an
	 * entry leaves when its request finishes, when it is cancelled, or on release.
	 */
	private final Map<String, Future<?>> pending = new ConcurrentHashMap<String, Future<?>>();
	private final AtomicInteger ids = new AtomicInteger();
	private String rootHost;
	private int rootPort;
	private String apiHost;

	public static HttpManager getInstance() {
		return INSTANCE;
	}

	public void setRootHost(String host, int port) {
		rootHost = host;
		rootPort = port;
	}

	/** host:port */
	public void setApiHost(String host) {
		apiHost = host;
	}

	/** 客户用企业 key 登录（可匿名） */
	public void loginWithEnterpriseKey(String key, boolean anonymous, String userName, String uid, SdkServiceImpl callBack) {
		// setRootHost must have been called first, because the URL is built from rootHost and
		// rootPort.
		Request r = new Request(HttpRequestType.INIT_CUSTOMER, "http://" + rootHost + ":" + rootPort + "/mcs/custLogin.do");
		r.params.put("key", key);
		r.params.put("anonymous", anonymous ? "1" : "0");
		r.params.put("name", userName == null ? "" : userName);
		r.params.put("uid", uid);
		r.mHttpCallback = callBack;
		sendRequest(r);
	}

	/** 客服账号登录 */
	public void loginServices(String name, String password, SdkServiceImpl callBack) {
		loginServices(name, password, null, callBack);
	}

	/** 客服账号登录；带上次的会话时只更新资料 */
	public void loginServices(String name, String password, String session, SdkServiceImpl callBack) {
		// With a session, the request type becomes UPDATE_PROFILE and "ss" is sent explicitly;
		// executeRequest leaves an "ss" that is already present in place.
		Request r = new Request(session == null ? HttpRequestType.INIT_SERVICES : HttpRequestType.UPDATE_PROFILE,
				"http://" + rootHost + ":" + rootPort + "/mcs/serviceLogin.do");
		r.params.put("name", name);
		r.params.put("pwd", password);
		if (session != null) {
			r.params.put("ss", session);
		}
		r.mHttpCallback = callBack;
		sendRequest(r);
	}

	/** 异步执行，返回请求 ID（可用于取消） */
	public String sendRequest(final Request request) {
		// A requesterId set by the caller becomes the key; otherwise IDs run "req-1", "req-2" and
		// so on.
		final String id = request.requesterId != null ? request.requesterId : "req-" + ids.incrementAndGet();
		FutureTask<Void> task = new FutureTask<Void>(() -> {
			Result result = executeRequest(request);
			pending.remove(id);
			// The callback is skipped if the worker's interrupt flag is set, as cancel(true) sets
			// it on a running task; a task cancelled before it starts never runs at all.
			if (request.mHttpCallback != null && !Thread.currentThread().isInterrupted()) {
				request.mHttpCallback.onThreadResponse(result);
			}
		}, null);
		// The task is registered before execute, so its own remove cannot run first and leave a
		// stale entry behind.
		pending.put(id, task);
		worker.execute(task);
		return id;
	}

	public boolean cancelRequest(String id) {
		// Returns false for a null or unknown ID, and for a request that has already finished,
		// since finishing removes it from pending.
		Future<?> f = id == null ? null : pending.remove(id);
		return f != null && f.cancel(true);
	}

	/** 登录完成：取离线期间积下的消息 */
	public void finishRequest() {
		onLpsMessageReceived();
	}

	/** 退出：取消未完成的请求，忘掉 api 主机 */
	public void release() {
		for (Future<?> f : pending.values()) {
			f.cancel(true);
		}
		pending.clear();
		apiHost = null;
	}

	/** 推送说有新消息：取回，按类别交给注册的回调 */
	public void onLpsMessageReceived() {
		Request r = new Request(HttpRequestType.GET_MESSAGES, RKServiceBase.getInstance().getAPIHost(), "/mcs/getMessage.do");
		r.mHttpCallback = new HttpCallback() {
			@Override
			public void onThreadProgress(Progress progress) {
			}

			@Override
			public void onThreadResponse(Result result) {
				// A non-zero code or a missing "msglist" ends the handling here, with nothing
				// delivered.
				JSONArray list = result.getResultCode() == 0 ? result.getJsonResult().optJSONArray("msglist") : null;
				if (list == null) {
					return;
				}
				SparseArray<List<JSONObject>> byCat = new SparseArray<List<JSONObject>>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject msg = list.optJSONObject(i);
					// Messages without "cat" count as category 1. Example: categories 2, 1, 2 give
					// category 2 two messages in list order and category 1 one message.
					int cat = msg.optInt("cat", 1);
					if (byCat.get(cat) == null) {
						byCat.put(cat, new ArrayList<JSONObject>());
					}
					byCat.get(cat).add(msg);
				}
				SparseArray<List<RKServiceBase.MessageCallBack>> callBacks = SdkServiceImpl.getInstance2().getMessageCallBacks();
				for (int i = 0; i < byCat.size(); i++) {
					List<RKServiceBase.MessageCallBack> cbs = callBacks.get(byCat.keyAt(i));
					if (cbs != null) {
						// The loop runs over a copy, so a callback may register or unregister
						// during delivery without breaking it; categories with no registered
						// callbacks are dropped.
						for (RKServiceBase.MessageCallBack cb : new ArrayList<RKServiceBase.MessageCallBack>(cbs)) {
							cb.onMessageReceive(byCat.valueAt(i));
						}
					}
				}
			}
		};
		sendRequest(r);
	}

	/** 同步执行一个请求 */
	public static Result executeRequest(Request request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (request.requestType == Request.RequestType.FILE) {
				return download(request, conn);
			}
			// The session is added to every non-file request that does not already carry "ss";
			// file downloads return above without it and send no body.
			String session = SdkServiceImpl.getInstance2().getSession();
			if (session != null && !request.params.containsKey("ss")) {
				request.params.put("ss", session);
			}
			conn.setDoOutput(true);
			if (request.files.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : request.params.entrySet()) {
					// Example: name="a b" and uid="7" give "name=a+b&uid=7"; null values become
					// empty, and pairs follow the map's iteration order.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
			} else {
				upload(request, conn);
			}
			// Any status other than 200 becomes 9999 without the body being read.
			if (conn.getResponseCode() != 200) {
				return new Result(request.typeId, 9999, null);
			}
			JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
			// The server's own "code" field becomes the result code; a body without that field
			// counts as 9999, and a body that is not a JSON object also ends as 9999 below.
			return new Result(request.typeId, json.optInt("code", 9999), json);
		} catch (IOException e) {
			// Every I/O failure, including timeouts and refused connections, is reported as code
			// 1.
			return new Result(request.typeId, 1, null);
		} catch (JSONException e) {
			return new Result(request.typeId, 9999, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** multipart/form-data：文字字段和文件，写文件时报进度 */
	private static void upload(Request request, HttpURLConnection conn) throws IOException {
		String boundary = "----rkservice" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		// All text fields are written before any file part, and the closing boundary ends the
		// body; progress starts again from 0 for each file.
		for (Map.Entry<String, String> e : request.params.entrySet()) {
			out.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", boundary, e.getKey(),
					e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : request.files.entrySet()) {
			out.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n", boundary, e.getKey(), e.getValue().getName()).getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			try {
				copy(in, out, e.getValue().length(), request);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static Result download(Request request, HttpURLConnection conn) throws IOException {
		// The target file is written only after a 200 response, and missing parent directories are
		// created first.
		if (conn.getResponseCode() != 200) {
			return new Result(request.typeId, 9999, null);
		}
		File file = new File(request.filePath);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			copy(conn.getInputStream(), out, conn.getContentLength(), request);
		} finally {
			out.close();
		}
		// A completed download always reports code 0 and carries no JSON body.
		return new Result(request.typeId, 0, null);
	}

	private static void copy(InputStream in, OutputStream out, long total, Request request) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			done += n;
			// Progress is reported only when the total is positive: 50,000 of 200,000 bytes
			// reports 25. getContentLength returns -1 when the server sends no length, so such
			// downloads report no progress.
			if (total > 0 && request.mHttpCallback != null) {
				request.mHttpCallback.onThreadProgress(new Progress((int) (done * 100 / total)));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A total of 0 means no progress reports, so the null request is never read.
		copy(in, out, 0, null);
		return out.toByteArray();
	}
}
