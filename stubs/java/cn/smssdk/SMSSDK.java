// 替身（stand-in）：Mob SMSSDK 的最小实现：为手机号生成验证码并写进日志，校验交回的验证码，在主线程经 EventHandler 回报。
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
	/** 手机号 -> 最近发出的验证码 */
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	/**
	 * The key and secret are ignored here; Mob's SDK uses them to reach its server, so a wrong key
	 * never fails in this stub.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler h) {
		if (!handlers.contains(h)) {
			handlers.add(h);
		}
	}

	public static void unregisterEventHandler(EventHandler h) {
		handlers.remove(h);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** "发送"验证码：生成 4 位数字，按手机号记下并写日志 */
	public static void getVerificationCode(String country, String phone) {
		if (phone == null || !phone.matches("\\d{5,15}")) {
			answer(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		Log.i("SMSSDK", "+" + country + " " + phone + " 的验证码：" + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
	}

	/** 校验交回的验证码 */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
			return;
		}
		HashMap<String, Object> data = new HashMap<>();
		data.put("country", country);
		data.put("phone", phone);
		answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
	}

	/** 测试用：最近发给该手机号的验证码 */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	/** 出错时 data 是消息为 JSON 的 Throwable，同真 SDK */
	private static Throwable error(int status, String description) {
		return new Throwable("{\"status\":" + status + ",\"description\":\"" + description + "\"}");
	}

	private static void answer(final int event, final int result, final Object data) {
		// Handlers run on the main thread here; Mob's SDK calls afterEvent on a worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : handlers) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
