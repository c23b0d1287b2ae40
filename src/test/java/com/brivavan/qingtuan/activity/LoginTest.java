/*
 * Exercises login, registration and password reset through the real activity chain against the
 * test server, with a fresh Ac_Login built before each test as the starting screen. Success is
 * judged by a token appearing on the login activity and failure by the latest toast text.
 * Verification codes are read back from the Users stub rather than received by SMS.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.Users;

/** 登录、注册、找回密码 */
public class LoginTest extends ServerTest {
	private Ac_Login login;

	@Before
	public void openLogin() {
		Screens.chooseCity("1", "北京");
		login = Robolectric.buildActivity(Ac_Login.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** 点登录，等到有了 token 或出了提示 */
	private void logIn(String phone, String password) throws Exception {
		// Both signals are cleared here; without this, the wait below would return at once on the
		// previous attempt's token or toast.
		login.setToken(null);
		ShadowToast.reset();
		type(login, R.id.et_userName, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.tv_login);
		Screens.idleUntil(() -> login.getToken() != null || ShadowToast.getTextOfLatestToast() != null);
	}

	private static void waitToast(String text) throws Exception {
		Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerWithCodeThenLogIn() throws Exception {
		// The header's right menu on the login screen leads to registration.
		click(login, R.id.ll_head_rightmenu);
		Ac_Register reg = Screens.open(Screens.nextStarted(login));
		type(reg, R.id.et_phoneNum, "13900000009");
		click(reg, R.id.tv_register_btn);
		Ac_Registertwo two = Screens.open(Screens.nextStarted(reg));
		type(two, R.id.et_password, "abc123");
		type(two, R.id.et_Ver, "x");
		click(two, R.id.tv_register_ok_btn);
		// A wrong code must be refused with this toast before the correct code from the stub is
		// tried on the same screen.
		waitToast("验证码错误");
		type(two, R.id.et_Ver, Users.code("13900000009"));
		click(two, R.id.tv_register_ok_btn);
		// 注册成功后登录页填好了手机号和密码
		Screens.idleUntil(two::isFinishing);
		assertEquals("13900000009", ((TextView) login.findViewById(R.id.et_userName)).getText().toString());
		click(login, R.id.tv_login);
		Screens.idleUntil(login::isFinishing);
		assertTrue(login.getToken().length() > 0);
	}

	@Test
	public void emptyPhoneAndWrongPasswordRefused() throws Exception {
		type(login, R.id.et_userName, "");
		click(login, R.id.tv_login);
		// This toast is checked without waiting, so the empty-name check must run synchronously on
		// click, before any request is sent.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "wrong1");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(login.getToken());
	}

	@Test
	public void resetPasswordThenOnlyNewOneLogsIn() throws Exception {
		click(login, R.id.tv_forget);
		Ac_ForgetPassword forget = Screens.open(Screens.nextStarted(login));
		type(forget, R.id.et_phoneNum, "13800000001");
		click(forget, R.id.tv_sendBtn);
		// Sending the code is asynchronous, and the stub holds a code only after the server has
		// handled the request.
		Screens.idleUntil(() -> Users.code("13800000001") != null);
		type(forget, R.id.et_ver, Users.code("13800000001"));
		click(forget, R.id.tv_next);
		Ac_ForgetPasswordTwo two = Screens.open(Screens.nextStarted(forget));
		type(two, R.id.et_inputPassword, "newpw8");
		type(two, R.id.et_inputPasswordtwo, "newpw8");
		click(two, R.id.tv_ok);
		waitToast("密码重置成功");
		// The old password is tried first to show it no longer works; only then must the new one
		// produce a token.
		logIn("13800000001", "123456");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "newpw8");
		assertTrue(login.getToken().length() > 0);
	}
}
