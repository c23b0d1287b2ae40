/*
 * Drives the personal centre against ServerTest's server, checking both the screens and the JSON
 * store behind them. It reads balance and score, signs in twice, checks the growth-value scale
 * marks, then walks the order lists by status and deletes the unpaid order. Last it favourites
 * three deals, checks the newest-first favourites list, and deletes two of them. rows() turns each
 * list into its space-separated ids so waits and assertions can compare one string.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.CollectBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import stub.Detail;

/** 个人中心：自己的余额积分、签到一天一次、成长值的刻度；我的订单按状态并删除一单；收藏两条一起删 */
public class PersonalTest extends ServerTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 列表里显示的条目（去掉加载更多的脚） */
	private static String rows(ListView lv) {
		// A list is expected to hold only OrderBean or only CollectBean rows; the loop stops
		// before the footer.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			sb.append(o instanceof OrderBean ? ((OrderBean) o).getId() : ((CollectBean) o).getTeam_id()).append(' ');
		}
		return sb.toString().trim();
	}

	private static void idleRows(ListView lv, String ids) throws Exception {
		Screens.idleUntil(() -> ids.equals(rows(lv)));
	}

	@Test
	public void personalCentre() throws Exception {
		Screens.chooseCity("1", "北京");
		Screens.loginAs(server, "13800000001");
		JsonObject user = server.api.db.getAsJsonArray("users").get(0).getAsJsonObject();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_personal).performClick();
		Screens.idleUntil(() -> text(main, R.id.personal_money_tv).equals("余额：300.00元")
				&& text(main, R.id.personal_score_tv).equals("积分：120"));
		// 签到两次：积分只加一次，第二次服务端拒绝
		main.findViewById(R.id.personal_sign_tv).performClick();
		// Sign-in adds 5, from 120 to 125; the second attempt is refused and the stored score
		// stays 125.
		Screens.idleUntil(() -> text(main, R.id.personal_score_tv).equals("积分：125"));
		main.findViewById(R.id.personal_sign_tv).performClick();
		Screens.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("125", user.get("score").getAsString());
		// 成长值 0 是 V1：刻度按 V1 的 300 分
		main.findViewById(R.id.personal_growup_tv).performClick();
		Ac_GrowUp grow = Screens.open(Screens.nextStarted(main));
		Screens.idleUntil(() -> text(grow, R.id.tv_MemberGrade).equals("V1"));
		// The V1 span of 300 is split into four marks of 75 each.
		assertEquals("75 150 225 300", text(grow, R.id.tv_ExperienceFlagOne) + " " + text(grow, R.id.tv_ExperienceFlagTwo) + " "
				+ text(grow, R.id.tv_ExperienceFlagThree) + " " + text(grow, R.id.tv_ExperienceFlagFour));

		// 我的订单：全部、待付款、待使用；已付款团购单（1003）的“评价”打开评价页；删掉待付款的那单
		server.api.db.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("status", "pay");
		main.findViewById(R.id.personal_order_tv).performClick();
		Ac_Order order = Screens.open(Screens.nextStarted(main));
		// The order lists are private fields, so reflection reads them.
		ListView all = ReflectionHelpers.getField(order, "lv_allOrder");
		idleRows(all, "1005 1004 1003 1002 1001");
		all.getAdapter().getView(2, null, all).findViewById(R.id.tv_pay).performClick();
		assertEquals(Ac_Comment.class.getName(), Screens.nextStarted(order).getComponent().getClassName());
		order.findViewById(R.id.tv_unConsumption).performClick();
		idleRows(ReflectionHelpers.getField(order, "lv_unConsumption"), "1002 1004 1005");
		order.findViewById(R.id.tv_unPay).performClick();
		ListView unpay = ReflectionHelpers.getField(order, "lv_unPay");
		idleRows(unpay, "1001");
		// The right menu enters edit mode, the item click selects the order, and delete opens a
		// confirm dialog whose last "确定" match is clicked.
		order.findViewById(R.id.ll_head_rightmenu).performClick();
		unpay.performItemClick(null, 0, 0);
		order.findViewById(R.id.tv_del).performClick();
		ArrayList<View> ok = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(ok.size() - 1).performClick();
		idleRows(unpay, "");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The store drops from five orders to four.
		assertEquals(4, server.api.db.getAsJsonArray("orders").size());

		// 收藏：在三个团购详情里收藏，收藏页后收藏的在前，选两条一起删
		JsonArray favs = Detail.favourites(user);
		for (String id : new String[] { "1", "3", "5" }) {
			Ac_GroupBuyDetail d = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_GroupBuyDetail.class).putExtra("id", id));
			Screens.idleUntil(() -> text(d, R.id.tv_shop_name).length() > 0);
			d.findViewById(R.id.lay_collection).performClick();
			Screens.idleUntil(() -> favs.toString().contains("\"" + id + "\""));
		}
		main.findViewById(R.id.personal_collect_tv).performClick();
		Ac_Collects collects = Screens.open(Screens.nextStarted(main));
		ListView lv = (ListView) collects.findViewById(R.id.collect_listview);
		// The last favourite appears first.
		idleRows(lv, "5 3 1");
		collects.findViewById(R.id.ll_head_rightmenu).performClick();
		// Tapping status_ll on the first two rows selects 5 and 3.
		for (int i = 0; i < 2; i++) lv.getAdapter().getView(i, null, lv).findViewById(R.id.status_ll).performClick();
		collects.findViewById(R.id.delete_rl).performClick();
		idleRows(lv, "1");
		// Only favourite 1 remains in the store.
		assertEquals("[\"1\"]", favs.toString());
		main.finish();
	}
}
