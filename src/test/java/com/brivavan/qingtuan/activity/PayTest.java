/*
 * Tests paying for an order against ServerTest's server and its JSON store. order() logs in, sets
 * the user's balance, opens the order page for the first deal, raises the quantity to n, submits,
 * and opens the confirm page. The first test applies a voucher, pays from the balance and checks
 * the success page's codes and the store. The second drops the balance after the confirm page
 * opens and expects a refusal. The third starts with a low balance, so the default method is not
 * the balance, and expects the order to stay unpaid.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.CouponDetail;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** 付款：用抵用券后余额付清，成功页有券码、刷新后券不重复，余额少了总价减抵用券；余额不够服务端拒绝；支付宝未付款，订单仍待付款 */
public class PayTest extends ServerTest {
	private static JsonObject db(String key, int i) {
		JsonArray a = server.api.db.getAsJsonArray(key);
		// A negative index counts from the end, so -1 is the most recent order.
		return a.get(i < 0 ? a.size() + i : i).getAsJsonObject();
	}

	private static String at(String key, int i, String field) {
		return db(key, i).get(field).getAsString();
	}

	/** 余额 money 时下单 n 份涮肉双人餐（98 元），到订单确认页 */
	private static Ac_OrderConfirm order(String money, int n) throws Exception {
		Screens.loginAs(server, "13800000001");
		db("users", 0).addProperty("money", money);
		Ac_OrderCommit commit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_OrderCommit.class)
				.putExtra("data", new Gson().fromJson(db("deals", 0), RecommendBean.class)));
		// The quantity starts at 1, so n-1 taps bring it to n.
		for (int i = 1; i < n; i++) commit.findViewById(R.id.tv_add).performClick();
		commit.findViewById(R.id.tv_commit).performClick();
		return Screens.open(Screens.nextStarted(commit));
	}

	@Test
	public void balancePaysWithVoucher() throws Exception {
		Ac_OrderConfirm confirm = order("300.00", 2);
		confirm.findViewById(R.id.lay_preferential).performClick();
		Intent pick = Screens.nextStarted(confirm);
		Ac_Vouchers vouchers = Screens.open(pick);
		ListView cards = (ListView) vouchers.findViewById(R.id.lv_vouchers);
		Screens.idleUntil(() -> cards.getAdapter() != null);
		assertEquals(1, cards.getAdapter().getCount()); // 只有满 50 减 10 能用
		cards.performItemClick(null, 0, 0);
		// Hands the voucher page's result intent back to the confirm page under request code 666,
		// as if it had returned.
		shadowOf(confirm).receiveResult(pick, 666, shadowOf(vouchers).getResultIntent());
		Screens.idleUntil(() -> "10元".equals(((TextView) confirm.findViewById(R.id.dyq_price_tv)).getText().toString())
				&& db("orders", -1).has("card_id")); // 券已记到订单上，再付款
		confirm.findViewById(R.id.tv_payConfirm).performClick();
		Ac_BuySuccess done = Screens.open(Screens.nextStarted(confirm));
		ListView codes = (ListView) done.findViewById(R.id.coupon_lv);
		Screens.idleUntil(() -> codes.getAdapter().getCount() == 2);
		JsonArray coupons = db("orders", -1).getAsJsonArray("coupons");
		assertEquals(coupons.get(1).getAsJsonObject().get("id").getAsString(), ((CouponDetail) codes.getAdapter().getItem(1)).getId());
		// 点“刷新”：等下面的其他团购重新装好，券还是这两张
		ListView other = (ListView) done.findViewById(R.id.lv_other);
		Screens.idleUntil(() -> other.getAdapter() != null);
		Object before = other.getAdapter();
		done.findViewById(R.id.tv_refreshPayResult).performClick();
		Screens.idleUntil(() -> other.getAdapter() != before);
		assertEquals(2, codes.getAdapter().getCount());
		// 2 × 98 = 196, minus the 10 voucher is 186, and 300 − 186 leaves 114.00. The order
		// becomes "pay" and the card's consume field becomes "Y".
		assertEquals("114.00 pay Y", at("users", 0, "money") + " " + at("orders", -1, "state") + " " + at("cards", 0, "consume"));
	}

	@Test
	public void smallBalanceIsRefused() throws Exception {
		Ac_OrderConfirm confirm = order("300.00", 1);
		db("users", 0).addProperty("money", "50.00"); // 确认页打开后余额花掉了
		confirm.findViewById(R.id.tv_payConfirm).performClick();
		// The total is 98 and the balance is 50, so the message names the 48.00 shortfall.
		Screens.idleUntil(() -> "账户余额不足，还差48.00元，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50.00 unpay", at("users", 0, "money") + " " + at("orders", -1, "state"));
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		Ac_OrderConfirm confirm = order("50.00", 1); // 余额不够：默认第一种支付宝
		confirm.findViewById(R.id.tv_payConfirm).performClick();
		// After the cancel toast, neither the balance nor the order state has changed.
		Screens.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50.00 unpay", at("users", 0, "money") + " " + at("orders", -1, "state"));
	}
}
