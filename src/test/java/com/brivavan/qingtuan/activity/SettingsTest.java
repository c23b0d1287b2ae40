/*
 * Robolectric tests drive the account-settings screens by typing into EditTexts and clicking
 * views, then check the outcome through toasts and the test server's api, both its answer replies
 * and its db tables. The helpers chain screens: open builds an Intent for a class, and next opens
 * whatever the previous activity last started. Each test logs in through Screens.loginAs against
 * the shared server from ServerTest before touching any screen.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavan.qingtuan.Fragment4;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.ServerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stub.Users;

/** 账户设置：改昵称和密码、原密码错误被拒；更多里的意见反馈、加入我们；退出登录 */
public class SettingsTest extends ServerTest {
	/**
	 * Returns the newest row of a db table, which is the last element of its array; an empty table
	 * makes get(-1) throw instead of returning null.
	 */
	private static JsonObject stored(String table) {
		JsonArray all = server.api.db.getAsJsonArray(table);
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/**
	 * Follows navigation by opening the Intent that the given activity last started; the result is
	 * cast to whatever activity type the caller assigns it to.
	 */
	private static <T extends Activity> T next(Activity from) throws Exception {
		return Screens.open(Screens.nextStarted(from));
	}

	private static <T extends Activity> T open(Class<T> cls) throws Exception {
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Types the same new password into both the new and the repeat field so they always match,
	 * which leaves the old password as the only thing a test can get wrong.
	 */
	private static void changePwd(Ac_ModifyPwd pwd, String old, String now) {
		type(pwd, R.id.et_oldpwd, old);
		type(pwd, R.id.et_newpwd, now);
		type(pwd, R.id.et_renewpwd, now);
		pwd.findViewById(R.id.tv_yesModify).performClick();
	}

	@Test
	public void nameAndPasswordHoldAtNextLogin() throws Exception {
		Screens.loginAs(server, "13800000001");
		Ac_ModifyInfo info = open(Ac_ModifyInfo.class);
		info.findViewById(R.id.ll_ModifyName).performClick();
		Ac_ModifyName name = next(info);
		type(name, R.id.et_name, "团团");
		name.findViewById(R.id.tv_yesModify).performClick();
		// Confirming the new name must lead back to Ac_ModifyInfo before the password step is
		// reached from the same info screen.
		assertEquals(Ac_ModifyInfo.class.getName(), Screens.nextStarted(name).getComponent().getClassName());
		info.findViewById(R.id.ll_ModifyPwd).performClick();
		Ac_ModifyPwd pwd = next(info);
		changePwd(pwd, "123456", "654321");
		assertEquals(Ac_ModifyInfo.class.getName(), Screens.nextStarted(pwd).getComponent().getClassName());
		// 下次登录：新密码能登录，昵称是新的
		String login = server.api.answer("/user/login", Map.of("accessName", "13800000001", "password", "654321"));
		// The token is read from data.token of the login reply; logging in with the new password
		// and then seeing the new name proves both changes were saved on the server.
		String token = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
		assertTrue(server.api.answer("/member/getuserinfo", Map.of("token", token)).contains("\"username\":\"团团\""));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		Screens.loginAs(server, "13800000001");
		changePwd(open(Ac_ModifyPwd.class), "000000", "111111");
		// Waits for the asynchronous reply's toast, then checks that the would-be new password
		// cannot log in, so the refusal changed nothing.
		Screens.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.api.answer("/user/login", Map.of("accessName", "13800000001", "password", "111111"))
				.contains("手机号或密码错误"));
	}

	@Test
	public void feedbackAndJoinAreStoredAndLogOutAsksToLogIn() throws Exception {
		Screens.chooseCity("1", "北京");
		Screens.loginAs(server, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_personal).performClick();
		main.findViewById(R.id.personal_more_tv).performClick();
		Ac_More more = next(main);
		more.findViewById(R.id.feedback).performClick();
		Ac_FeedBackActivity feedback = next(more);
		type(feedback, R.id.eit_feedback, "希望多些火锅团购");
		feedback.findViewById(R.id.bt_send_feedback).performClick();
		Screens.idleUntil(feedback::isFinishing);
		assertEquals("希望多些火锅团购", stored("feedbacks").get("content").getAsString());
		// The saved feedback must carry user_id 1, the id the assertion expects for the account
		// logged in above.
		assertEquals("1", stored("feedbacks").get("user_id").getAsString());
		// 加入我们：短信验证码核对后，申请存下
		more.findViewById(R.id.join_ours).performClick();
		Ac_JoinOurs join = next(more);
		type(join, R.id.et_userName, "王五");
		type(join, R.id.et_phoneNum, "13900000017");
		type(join, R.id.et_city, "成都");
		type(join, R.id.et_qqNum, "10001");
		join.findViewById(R.id.tv_getVer).performClick();
		// Waits until the stub has issued a code for this phone, then types that exact code so
		// verification passes.
		Screens.idleUntil(() -> Users.code("13900000017") != null);
		type(join, R.id.et_vCode, Users.code("13900000017"));
		join.findViewById(R.id.tv_submit).performClick();
		Screens.idleUntil(join::isFinishing);
		assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000017", stored("applications").get("contact").getAsString());
		assertEquals("王五", stored("applications").get("title").getAsString());
		// 退出登录：token 清掉，个人中心请用户登录
		main.findViewById(R.id.personal_logout_tv).performClick();
		// Logging out must clear the token and reset the name label, and settings must then lead
		// to Ac_Login.
		assertTrue(TextUtils.isEmpty(main.getToken()));
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.personal_name_tv)).getText().toString());
		main.findViewById(R.id.personal_settings_tv).performClick();
		assertEquals(Ac_Login.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
		// 别的测试要看到主页已关
		main.finish();
	}

	@Test
	public void oldCheckUpdateWaitsForItsAnswer() throws Exception {
		// 旧版“更多”里的检查更新：等检查任务的应答再说结果；替身没有这个旧接口，说网络异常而不说已是最新
		com.brivavan.qingtuan.MainActivity old = open(com.brivavan.qingtuan.MainActivity.class);
		Config.saveArray(Arrays.asList("PHPSESSID=1")); // 已有会话 cookie，旧版请求不再存 Set-Cookie
		Fragment4 more = new Fragment4();
		old.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, more).commit();
		// Runs the pending transaction at once so the fragment's view exists before getView is
		// used.
		old.getSupportFragmentManager().executePendingTransactions();
		more.getView().findViewById(R.id.fg4_jcgx).performClick();
		Screens.idleUntil(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
	}
}
