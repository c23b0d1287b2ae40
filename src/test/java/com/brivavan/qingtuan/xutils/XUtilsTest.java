/*
 * Checks the project's xutils copy on two fronts. ViewUtils.inject fills annotated fields whose
 * type matches the view and wires OnClick methods. HttpUtils.send sends url-encoded POST forms,
 * and non-2xx replies or refused connections reach onFailure. A local HttpServer started once for
 * the class records each request's content type and body in form, answers /ok with 200 and "ok",
 * and answers any other path with 503.
 */
package com.brivavan.qingtuan.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest.HttpMethod;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** 注解注入与网络请求的规则：类型不符的字段跳过、点击调方法；POST 表单编码、非 2xx 与连不上走 onFailure */
@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {
	/**
	 * Shared by every test in the class; started once and stopped after all.
	 */
	private static HttpServer server;
	private static String base, form;

	/** /ok 记下表单并回 ok，/busy 回 503 */
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 takes any free port; the host comes from the stub.ip property, defaulting to
		// loopback.
		server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 0), 0);
		server.createContext("/", ex -> {
			form = ex.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean ok = ex.getRequestURI().getPath().equals("/ok");
			// A length of -1 sends the 503 with no body.
			ex.sendResponseHeaders(ok ? 200 : 503, ok ? 2 : -1);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(ok ? "ok".getBytes() : new byte[0]);
			}
		});
		server.start();
		base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * A plain object, not a view, used as the injection target.
	 */
	static class Holder {
		@ViewInject(R.id.tv_city)
		TextView city;
		/**
		 * An ImageView field bound to a TextView id is skipped and stays null.
		 */
		@ViewInject(R.id.tv_title)
		ImageView wrongType;
		View clicked;

		@OnClick(R.id.tv_title)
		void click(View v) {
			clicked = v;
		}
	}

	@Test
	public void mismatchedFieldIsSkippedAndOnClickCallsTheMethod() {
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		TextView city = new TextView(root.getContext()), title = new TextView(root.getContext());
		city.setId(R.id.tv_city);
		title.setId(R.id.tv_title);
		root.addView(city);
		root.addView(title);
		Holder h = new Holder();
		ViewUtils.inject(h, root);
		assertSame(city, h.city);
		assertNull(h.wrongType);
		title.performClick();
		assertSame(title, h.clicked);
	}

	/** 发请求，等主线程收到回调：成功为应答文字，失败为 "code:N" */
	private static String send(HttpMethod method, String url, RequestParams params) throws Exception {
		// A one-slot array lets the callback store its outcome for the waiting thread.
		String[] got = new String[1];
		new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				got[0] = info.result;
			}

			public void onFailure(HttpException e, String msg) {
				got[0] = "code:" + e.getExceptionCode();
			}
		});
		// Callbacks arrive through the main looper, so the test waits until one has set the slot.
		Screens.idleUntil(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void postSendsAnUrlEncodedForm() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", "张三");
		params.addBodyParameter("note", "a&b=c");
		assertEquals("ok", send(HttpMethod.POST, base + "/ok", params));
		// Chinese text is sent as UTF-8 percent bytes, and & and = in a value are escaped.
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8 name=%E5%BC%A0%E4%B8%89&note=a%26b%3Dc", form);
	}

	@Test
	public void non2xxAndRefusedConnectionFail() throws Exception {
		assertEquals("code:503", send(HttpMethod.GET, base + "/busy", null));
		// Nothing listens on port 1, so the failure carries exception code 0.
		assertEquals("code:0", send(HttpMethod.GET, "http://" + server.getAddress().getHostString() + ":1/", null));
	}
}
