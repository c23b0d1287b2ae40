/*
 * Helpers for Robolectric screen tests. open builds an activity from an Intent, and loginAs and
 * chooseCity write the same shared preferences the app reads, so they belong before the page that
 * reads them is opened. idleUntil and nextStarted let the main looper and background threads run
 * until a condition holds.
 */
package com.brivavan.qingtuan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** 测试用：按 Intent 开页面，让主线程跑到网络应答回来 */
public final class Screens {

	private Screens() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class is read from the Intent's component, so the Intent must name an explicit
		// class; setup takes the activity through create, start, resume and visible.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 以服务端替身里这个手机号的用户登录：token 和用户信息存进本地，和 Ac_Login 成功后一样 */
	public static void loginAs(StubServer server, String mobile) {
		Context context = RuntimeEnvironment.getApplication();
		// The token is whatever StubServer's api returns for this mobile, and the stored user
		// carries only the mobile.
		SharedPreferencesUtil.putPreferences(context, Key.sharePreferenceTokenName, Key.sharePreferenceTokenData,
				server.api.loginAs(mobile));
		UserBean user = new UserBean();
		user.setMobile(mobile);
		SharedPreferencesUtil.putPreferences(context, Key.sharePreferenceName, Key.sharePreferenceUserData, user);
	}

	/** 存一个当前城市 */
	public static void chooseCity(String id, String name) {
		CityBean city = new CityBean();
		city.setCity_id(id);
		city.setSelectCity(name);
		SharedPreferencesUtil.putPreferences(RuntimeEnvironment.getApplication(), Key.sharePreferenceCityName,
				Key.sharePreferenceCityData, city);
	}

	/** 让主线程和时钟往前走，直到条件成立（最多 10 秒） */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each pass advances the main looper by 100 ms of virtual time, then sleeps 50 ms of real
		// time so background threads can deliver. The 200 passes give 20 s of looper time and 10 s
		// of real waiting before the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("条件在 10 秒内没有成立");
	}

	/** 等页面打开下一个页面，返回它的 Intent */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the Intent, so the one-element array keeps the value
		// from the poll that found it.
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
