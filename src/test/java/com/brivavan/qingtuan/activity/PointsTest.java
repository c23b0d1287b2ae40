/*
 * Walks the points mall end to end. The logged-in user's locally cached score is set to 120, and a
 * 100-point item is exchanged through its detail screen and a confirmation dialog. The server is
 * then asked for user info and must report 20 points left. A second, 50-point exchange is tried
 * while the local cache still says 120, so the refusal toast shows that the server enforces the
 * balance. The exchange record and points detail lists are checked last for the code and the -100
 * entry.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;


/** 积分商城：兑换扣积分、给兑换码；积分不够时服务端拒绝；积分明细和兑换记录都有这一笔 */
public class PointsTest extends ServerTest {
	/** 等列表有了 n 行，返回第 i 行 */
	private static View row(Activity a, int id, int n, int i) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// The count must exceed n, so row indexes up to n are safe; here n is 4 for rows 3 and 4
		// of the mall list.
		Screens.idleUntil(() -> list.getAdapter().getCount() > n);
		// Builds a fresh row view from the adapter, so its children can be clicked or read even if
		// the row is not laid out on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** 在确认框里点“确定” */
	private static void confirm() {
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
		// The first view matching the button text is clicked.
		found.get(0).performClick();
	}

	private static String text(Object v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void exchangeThenRefusedThenRecords() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Screens.chooseCity("1", "北京");
		Screens.loginAs(server, "13800000001");
		// 登录后本地用户带着积分 120
		UserBean user = (UserBean) SharedPreferencesUtil.getPreferences(ctx, Key.sharePreferenceName, Key.sharePreferenceUserData);
		// Only the local copy changes; the server keeps its own score, which the later refusal
		// relies on.
		user.setScore("120");
		SharedPreferencesUtil.putPreferences(ctx, Key.sharePreferenceName, Key.sharePreferenceUserData, user);

		// 商城 → 电影兑换券（100 分）详情 → 立即兑换 → 确定
		Ac_IntegralMall mall = Screens.open(new Intent(ctx, Ac_IntegralMall.class));
		// Row 3 of the mall list is the item whose detail title is asserted next.
		row(mall, R.id.mlv_IntegraMall, 4, 3).findViewById(R.id.ll_item).performClick();
		Ac_IntegralMallDetail detail = Screens.open(Screens.nextStarted(mall));
		Screens.idleUntil(() -> text(detail.findViewById(R.id.tv_title)).equals("电影兑换券"));
		detail.findViewById(R.id.tv_clickExchange).performClick();
		confirm();
		Ac_ExchangeSuccess ok = Screens.open(Screens.nextStarted(detail));
		String code = text(ok.findViewById(R.id.tv_exchangeCode));
		// The server is queried directly with the success screen's token: 120 − 100 leaves a score
		// of 20.
		assertTrue(server.api.answer("member/getuserinfo", Map.of("token", ok.getToken())).contains("\"score\":\"20\""));

		// 继续浏览 → 咖啡兑换券（50 分）：本地还记着 120，服务端不让换
		ok.findViewById(R.id.tv_reBrowse).performClick();
		Ac_IntegralMall mall2 = Screens.open(Screens.nextStarted(ok));
		row(mall2, R.id.mlv_IntegraMall, 4, 4).findViewById(R.id.tv_exchange).performClick();
		confirm();
		// The shortfall is 50 − 20 = 30, which matches the server's balance, not the local 120.
		Screens.idleUntil(() -> "积分不够兑换这件商品，还差30分".equals(ShadowToast.getTextOfLatestToast()));

		// 兑换记录里有这张券和它的兑换码，积分明细里有这 -100
		View header = row(mall2, R.id.mlv_IntegraMall, 4, 1);
		header.findViewById(R.id.ll_exchangeRecord).performClick();
		Ac_PointsFor record = Screens.open(Screens.nextStarted(mall2));
		View r = row(record, R.id.lv_list, 1, 0);
		assertEquals("电影兑换券", text(r.findViewById(R.id.tv_title)));
		assertEquals("兑换编码: " + code, text(r.findViewById(R.id.tv_num)));
		assertEquals("有效期: 2026-01-01", text(r.findViewById(R.id.tv_date)));
		header.findViewById(R.id.ll_integraldetail).performClick();
		Ac_Integral_Detail credits = Screens.open(Screens.nextStarted(mall2));
		// The newest entry comes first, followed by the registration bonus that gave the starting
		// 120.
		assertEquals("兑换电影兑换券  -100", text(row(credits, R.id.lv_IntegralDel, 2, 0)));
		assertEquals("注册赠送  +120", text(row(credits, R.id.lv_IntegralDel, 2, 1)));
	}
}
