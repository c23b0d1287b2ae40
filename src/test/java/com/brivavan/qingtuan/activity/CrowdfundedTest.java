/*
 * Runs the cloud-purchase prize flow end to end against StubServer. The order list loads three
 * orders, and each order's codes page shows only its own codes. The server refuses a prize claim
 * made before phone verification, and a wrong verification code keeps the user on the verify page.
 * The right code leads to choosing an address and a successful claim, and the reloaded list then
 * shows the recipient on the won order.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.Users;

/** 云购：订单列表 → 各自的云购码；中奖单验手机（错码被拒）→ 选地址领奖 */
public class CrowdfundedTest extends ServerTest {
	private static final String MOBILE = "13800000001";
	@Test
	public void ordersCodesAndPrize() throws Exception {
		// Login happens before any page opens, so the pages find the token in preferences.
		Screens.loginAs(server, MOBILE);
		Ac_WebView web = Screens.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Ac_WebView.class));
		// crowdFundedOrder starts the order list page, and nextStarted picks up that Intent.
		web.crowdFundedOrder();
		Ac_Crowdfunded crowd = Screens.open(Screens.nextStarted(web));
		ListView list = (ListView) crowd.findViewById(R.id.lv_order);
		// Waits until all three orders have come back from the server; orders leaves out the
		// footer row.
		Screens.idleUntil(() -> orders(list) == 3);
		// 中奖单（电饭煲）与未中奖单（蓝牙耳机）各有自己的码
		assertEquals("10000003 10000007 10000008 ", codes(crowd, row(list, 1)));
		assertEquals("10000004 10000005 ", codes(crowd, row(list, 2)));

		// 领奖前没验手机：服务端拒绝
		String token = server.api.loginAs(MOBILE);
		assertTrue(server.api.answer("/CloudShoping/receive_prize",
				Map.of("token", token, "order_id", "7002", "address_id", "1")).contains("请先验证手机号"));

		// Row 1 is the won order; its claim link opens the phone verification page.
		row(list, 1).findViewById(R.id.clickget_tv).performClick();
		Ac_CrowdfundedVerifyPhone verify = Screens.open(Screens.nextStarted(crowd));
		TextView send = (TextView) verify.findViewById(R.id.tv_getVerBtn);
		send.performClick();
		// Waits for the countdown text ending in " S" before the code is read from Users.
		Screens.idleUntil(() -> send.getText().toString().endsWith(" S"));
		String code = Users.code(MOBILE);
		// 错码被拒，留在本页
		TextView vCode = (TextView) verify.findViewById(R.id.et_verificationCode);
		// Appending a digit makes the code wrong, so the server rejects it.
		vCode.setText(code + "9");
		verify.findViewById(R.id.tv_Commit).performClick();
		Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verify.isFinishing());

		vCode.setText(code);
		verify.findViewById(R.id.tv_Commit).performClick();
		Ac_HarvestAddress address = Screens.open(Screens.nextStarted(verify));
		ListView addresses = (ListView) address.findViewById(R.id.lv_address);
		Screens.idleUntil(() -> addresses.getAdapter().getCount() > 0);
		// Selects the first address; no row view is passed.
		addresses.performItemClick(null, 0, 0);
		address.findViewById(R.id.confirmget_tv).performClick();
		Screens.idleUntil(address::isFinishing);
		assertEquals("领奖成功！", ShadowToast.getTextOfLatestToast());

		// 再看列表：中奖单显示收货人，奖品不能再领
		Ac_Crowdfunded again = Screens.open(new Intent(web, Ac_Crowdfunded.class));
		ListView list2 = (ListView) again.findViewById(R.id.lv_order);
		Screens.idleUntil(() -> orders(list2) == 3);
		// Row 1 is still the won order, and after the claim its prize panel is visible with the
		// recipient's name.
		View won = row(list2, 1);
		assertEquals(View.VISIBLE, won.findViewById(R.id.prizeinfoforme_ll).getVisibility());
		assertEquals("张三", ((TextView) won.findViewById(R.id.me_getPrizePerson_tv)).getText().toString());
	}

	/** 列表里的订单数（不算底部的加载提示） */
	private static int orders(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Builds a new row view from the adapter instead of using the one on screen; the listeners
		// the adapter sets still fire on it.
		return list.getAdapter().getView(i, null, list);
	}

	/** 点"查看号码"，读号码页上显示的码 */
	private static String codes(Activity from, View row) throws Exception {
		row.findViewById(R.id.looknumberforme_tv).performClick();
		Ac_MyCrowdfundedCode page = Screens.open(Screens.nextStarted(from));
		StringBuilder out = new StringBuilder();
		// The builder is emptied on every poll, so codes from earlier polls are not appended
		// twice.
		Screens.idleUntil(() -> collect(page.findViewById(R.id.code_lv), out.delete(0, out.length())).length() > 0);
		page.finish();
		return out.toString();
	}

	private static StringBuilder collect(View v, StringBuilder out) {
		// Depth-first walk that appends the text of every view with id code_tv, each followed by a
		// space, which is why the expected strings end in a space.
		if (v.getId() == R.id.code_tv) out.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
