/*
 * Tests how the request callbacks treat server replies, using an Ac_Register page for context,
 * toasts, dialogs and activity starts. CustomCallBack hands a parsed result on only for code "0"
 * and toasts the server message for other codes. Code 1033 offers quick login through a dialog,
 * and hasnext controls a RefreshLayout footer. A body that is not JSON or a network failure calls
 * onFailed. NewCustomCallBack instead passes null to the listener and opens quick login at once on
 * 1033.
 */
package com.brivavan.qingtuan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_QuickLogin;
import com.brivavan.qingtuan.activity.Ac_Register;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 请求回调的规则：code、hasnext、1033、坏的应答与网络失败 */
@RunWith(RobolectricTestRunner.class)
public class CustomCallBackTest {
	/**
	 * A fresh page per test; setPhoneNum on it supplies the number for quick login.
	 */
	private Ac_Register page;
	/**
	 * Listener results are collected in order so tests can count them and check nulls.
	 */
	private final List<Object> results = new ArrayList<>();

	@Before
	public void open() {
		page = Robolectric.buildActivity(Ac_Register.class).setup().get();
	}

	private static ResponseInfo<String> body(String json) {
		return new ResponseInfo<>(json);
	}

	private static String reply(String code, String hasnext) {
		// Every field is a JSON string and msg ends with the code, so each reply's toast can be
		// told apart.
		return "{\"code\":\"" + code + "\",\"msg\":\"服务端消息" + code + "\",\"hasnext\":\"" + hasnext + "\"}";
	}

	@Test
	public void onlyCode0GivesTheResultOthersToastTheServerMessage() {
		CustomCallBack cb = new CustomCallBack(page, results::add, BaseBean.class);
		// Code 1001 only toasts msg and never reaches the listener.
		cb.onSuccess(body(reply("1001", "0")));
		assertEquals("服务端消息1001", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
		cb.onSuccess(body(reply("0", "0")));
		assertEquals("0", ((BaseBean<?>) results.get(0)).getCode());
	}

	@Test
	public void code1033OffersQuickLoginWithThePhone() {
		page.setPhoneNum("13900000001");
		new CustomCallBack(page, results::add, BaseBean.class).onSuccess(body(reply("1033", "0")));
		ArrayList<View> send = new ArrayList<>();
		// The dialog's button is found by its text and clicked.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(send, "发送验证码", View.FIND_VIEWS_WITH_TEXT);
		send.get(0).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(Ac_QuickLogin.class.getName(), next.getComponent().getClassName());
		// The page's phone number travels as the phoneNum extra, and the page then finishes.
		assertEquals("13900000001", next.getStringExtra("phoneNum"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void hasnextSwitchesLoadingMore() {
		// A RefreshLayout with a footer on an empty list lets hasnext be seen on the footer row.
		RefreshLayout layout = new RefreshLayout(page, null);
		ListView list = new ListView(page);
		layout.setFooterView(page, list);
		list.setAdapter(new ArrayAdapter<String>(page, 0));
		layout.setFootText("没有更多了");
		CustomCallBack cb = new CustomCallBack(page, results::add, BaseBean.class, layout);
		// With no data rows, position 0 is the footer, and its first child is the part that is
		// shown or hidden.
		View foot = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		// hasnext "0" shows the footer; hasnext "1" hides it.
		cb.onSuccess(body(reply("0", "0")));
		assertEquals(View.VISIBLE, foot.getVisibility());
		cb.onSuccess(body(reply("0", "1")));
		assertEquals(View.GONE, foot.getVisibility());
	}

	@Test
	public void badBodyAndNetworkFailureCallOnFailed() {
		int[] failed = {0};
		CustomCallBack cb = new CustomCallBack(page, new CustomCallBackResultFailed() {
			public void customResult(Object result) {
				results.add(result);
			}

			public void onFailed() {
				failed[0]++;
			}
		}, BaseBean.class, false);
		// A body that is not JSON counts as a failure, not a result.
		cb.onSuccess(body("<html>502 Bad Gateway</html>"));
		assertEquals(1, failed[0]);
		// A network failure calls onFailed again and shows the netError string.
		cb.onFailure(new HttpException(0, "Connection refused"), "Connection refused");
		assertEquals(2, failed[0]);
		assertEquals(page.getString(R.string.netError), ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
	}

	@Test
	public void newCallBackAnswersNullOnErrorCodeAndNetworkFailure() {
		NewCustomCallBack cb = new NewCustomCallBack(page, results::add, BaseBean.class);
		// An error code toasts the message and still calls the listener, with null.
		cb.onSuccess(body(reply("2001", "0")));
		assertEquals("服务端消息2001", ShadowToast.getTextOfLatestToast());
		cb.onFailure(new HttpException(0, "Connection refused"), "Connection refused");
		assertEquals(page.getString(R.string.netError), ShadowToast.getTextOfLatestToast());
		assertEquals(2, results.size());
		assertNull(results.get(0));
		assertNull(results.get(1));
	}

	@Test
	public void newCallBack1033OpensQuickLoginAtOnce() {
		new NewCustomCallBack(page, results::add, BaseBean.class).onSuccess(body(reply("1033", "0")));
		// The quick login start is checked only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Ac_QuickLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
