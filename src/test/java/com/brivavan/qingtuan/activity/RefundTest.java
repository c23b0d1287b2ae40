/*
 * Tests refunds and reviews on stored orders of the logged-in test user. A paid order is refunded
 * from its detail screen: the test checks the refund steps shown, the order status and the user
 * balance, then checks that going back returns to that order. An order placed directly through the
 * server API on a no-refund deal must be refused as soon as the refund screen opens. A review
 * written from an order's ticket row must appear in the deal's comment list and update the deal's
 * counts and average and the shop's rating in the nearby list.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.OrderBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;


/** 退款：已付款的订单退回余额并显示退款步骤；不支持退款的被服务端拒绝；评价后出现在该团购的评论里 */
public class RefundTest extends ServerTest {
	/**
	 * Linear search over the stub's orders by id; it returns the stored object itself, so edits
	 * such as card_id go into the server data, or null if no order matches.
	 */
	private static JsonObject order(String id) {
		for (var e : server.api.db.getAsJsonArray("orders")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	/** 从订单详情页（我的订单点进来的样子）开始 */
	private static Ac_OrderDetail detail(String id, String type) throws Exception {
		Screens.loginAs(server, "13800000001");
		// The detail screen receives the type extra and an OrderBean converted from the stored
		// order, so any edit made to the order beforehand is carried in the bean.
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_OrderDetail.class).putExtra("type", type)
				.putExtra("data", new Gson().fromJson(order(id), OrderBean.class)));
	}

	@Test
	public void paidOrderIsRefundedToBalance() throws Exception {
		order("1002").addProperty("card_id", "4"); // 付款时用了 5 元的抵用券（已用的第 4 张）：退的是实付的 153 元
		Ac_OrderDetail d = detail("1002", "unuse");
		d.findViewById(R.id.lay_applyRefund).performClick();
		Ac_Refund refund = Screens.open(Screens.nextStarted(d));
		ListView money = (ListView) refund.findViewById(R.id.lv_refundContent);
		// The refund content list shows one row for this order before the request is confirmed.
		Screens.idleUntil(() -> money.getAdapter().getCount() == 1);
		((EditText) refund.findViewById(R.id.et_feedback)).setText("计划有变");
		refund.findViewById(R.id.tv_confirm).performClick();
		Ac_RefundDetail r = Screens.open(Screens.nextStarted(refund));
		ListView steps = (ListView) r.findViewById(R.id.lv_content);
		Screens.idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 3);
		TextView last = (TextView) steps.getAdapter().getView(2, null, steps).findViewById(R.id.tv_courseTwo_title);
		// The third step is the success step; refund amount and destination are joined into one
		// string for a single check.
		assertEquals("退款成功 153.00 退回账户余额", last.getText() + " " + ((TextView) r.findViewById(R.id.tv_money)).getText()
				+ " " + ((TextView) r.findViewById(R.id.tv_Accounts)).getText());
		// After the refund the order status is refund and the first user's balance reads 453.00.
		assertEquals("refund 453.00", order("1002").get("status").getAsString() + " "
				+ server.api.db.getAsJsonArray("users").get(0).getAsJsonObject().get("money").getAsString());
		// 返回：回到这个订单的详情
		r.findViewById(R.id.ll_head_leftmenu).performClick();
		// Going back starts an order detail for the same order number rather than just closing the
		// refund detail.
		assertEquals("1002", ((TextView) Screens.open(Screens.nextStarted(r)).findViewById(R.id.tv_orderNum)).getText().toString());
	}

	@Test
	public void noRefundDealIsRefused() throws Exception {
		Screens.loginAs(server, "13800000001");
		// 限时抢购（不支持退款）下一单，再去申请退款
		String id = JsonParser.parseString(server.api.answer("team/teamBuy", Map.of("token", server.api.loginAs("13800000001"),
				"id", "4", "num", "1"))).getAsJsonObject().getAsJsonObject("data").get("order_id").getAsString();
		Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_Refund.class)
				.putExtra("data", new Gson().fromJson(order(id), OrderBean.class)));
		// No button is clicked, so the refusal must arrive while the refund screen loads this
		// order.
		Screens.idleUntil(() -> "该团购不支持退款".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commentShowsAmongDealComments() throws Exception {
		Ac_OrderDetail d = detail("1003", "unreview");
		ListView tickets = (ListView) d.findViewById(R.id.lv_tickets);
		// Order 1003 shows one ticket row, and its review button starts the comment screen.
		Screens.idleUntil(() -> tickets.getAdapter().getCount() == 1);
		tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.order_review).performClick();
		Ac_Comment c = Screens.open(Screens.nextStarted(d));
		((EditText) c.findViewById(R.id.comment_content_et)).setText("包间干净，音响不错");
		c.findViewById(R.id.comment_commit_tv).performClick();
		Screens.idleUntil(c::isFinishing);
		// The comment is looked up through deal 5's comment list on the server.
		assertTrue(server.api.answer("team/getPartnerCommentList", Map.of("team_id", "5")).contains("包间干净，音响不错"));
		assertEquals("review", order("1003").get("status").getAsString());
		// 团购的评价数和评分跟着这条五星评价变了
		JsonObject deal = JsonParser.parseString(server.api.answer("team/teamDetail", Map.of("teamId", "5"))).getAsJsonObject().getAsJsonObject("data");
		// Both counts at 1 and an average of 5.0 mean this five-star review is the deal's only
		// one.
		assertEquals("1 1 5.0", deal.get("comment_count").getAsString() + " " + deal.get("team_comment_count").getAsString() + " "
				+ deal.get("team_comment_avg_num").getAsString());
		// 附近列表里这家 KTV 的评分也跟着变了
		String rating = "";
		// Scans city 1's nearby list for partner 13; if it is missing, rating stays empty and the
		// assertion fails.
		for (JsonElement shop : JsonParser.parseString(server.api.answer("team/nearByTeam", new HashMap<>(Map.of("city_id", "1", "pagesize", "10")))).getAsJsonObject().getAsJsonArray("data"))
			if (shop.getAsJsonObject().get("partner_id").getAsString().equals("13")) rating = shop.getAsJsonObject().get("comment_avg_num").getAsString();
		assertEquals("5.0", rating);
	}
}
