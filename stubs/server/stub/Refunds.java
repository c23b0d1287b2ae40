// 服务端替身（replacement）的一部分：订单详情、物流、退款、确认收货、评价的接口。订单在 Orders 里；
// 退款记在订单的 refund 上（方式、券、金额、步骤），退回余额的即时到账，原路退回的待到账。评价加进 db 的 comments。
package stub;

import static stub.Browse.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Handles order detail, logistics, receipt confirmation, refunds and reviews on orders from
 * Orders, and each route first checks that the order belongs to api.user. Receipt moves unuse to
 * unreview, a review moves unreview to review, and a refund moves unuse to refund or applyrefund
 * and lowers the deal's now_number. refundable() decides whether a refund is allowed and picks the
 * unconsumed coupons, and money() splits Pay.due across them, rounding down. Reviews are appended
 * to db comments, deal and shop averages are recomputed from all stored comments, and the user's
 * score goes up by 10.
 */
final class Refunds {
	static void register(Api api) {
		api.route("member/getorderdetail", p -> {
			JsonObject o = mine(api, p, "id"), d = o.deepCopy(), team = new JsonObject();
			team.add("product", o.get("product"));
			team.add("image", o.get("image"));
			d.add("team", team);
			d.addProperty("status_text", text(o));
			return d;
		});
		api.route("member/orderLogisticsView", p -> {
			JsonObject o = mine(api, p, "order_id");
			if (!o.has("logistics")) throw new Api.Fail("1506", "商家还未发货，暂无物流信息");
			return o.get("logistics");
		});
		// 邮寄商品确认收货：已发货（1）才行，之后已收货（2）、待评价；云购订单由 Crowd 在外面先接
		api.route("member/orderConfirmReceipt", p -> {
			JsonObject o = mine(api, p, "order_id");
			if (!"1".equals(s(o, "mail_order_pay_state")) || !"unuse".equals(s(o, "status")))
				throw new Api.Fail("1507", "该订单不能确认收货");
			o.addProperty("mail_order_pay_state", "2");
			o.addProperty("status", "unreview");
			if (o.has("logistics")) o.getAsJsonObject("logistics").getAsJsonArray("list").asList().add(0, step("time", now(), "context", "已签收"));
			return new JsonObject();
		});
		// 可退的钱和券
		api.route("member/putapplyrefund", p -> {
			JsonObject o = mine(api, p, "id"), r = new JsonObject();
			JsonArray left = refundable(o);
			r.addProperty("refund_money", money(o, left).toString());
			r.add("coupon", left);
			return r;
		});
		// 退款：type 2 退回账户余额（即时），其他原路退回（1-7个工作日）
		api.route("member/putdorefund", p -> {
			JsonObject u = api.user(p), o = mine(api, p, "id"), r = new JsonObject();
			JsonArray left = refundable(o), steps = new JsonArray();
			StringJoiner ids = new StringJoiner(",");
			String reason = Settings.need(p, "reason", "请填写退款原因").replaceAll("^,+|,+$", ""), t = now();
			boolean back = "2".equals(p.get("type"));
			BigDecimal m = money(o, left);
			int num = left.isEmpty() ? Api.num(s(o, "quantity"), 0) : left.size();
			for (JsonElement c : left) {
				c.getAsJsonObject().addProperty("consume", back ? "R" : "A");
				ids.add(s(c.getAsJsonObject(), "id"));
			}
			JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", s(o, "team_id"));
			if (d != null) d.addProperty("now_number", "" + Math.max(0, Api.num(s(d, "now_number"), 0) - num));
			steps.add(step("title", "提交退款申请", "time", t, "info", "退款原因", "detail", reason, "state", "Y"));
			steps.add(step("title", "青团受理", "time", t, "info", "退款申请已受理", "detail", "", "state", "Y"));
			steps.add(back ? step("title", "退款成功", "time", t, "info", "已退回账户余额", "detail", m + "元", "state", "Y")
					: step("title", "退款到账", "time", "", "info", "1-7个工作日退回原支付账户", "detail", "", "state", "N"));
			if (back) {
				u.addProperty("money", new BigDecimal(s(u, "money")).add(m).setScale(2).toString());
				Balance.record(u, "退款：" + s(o, "product"), "+" + m);
			}
			o.addProperty("status", back ? "refund" : "applyrefund");
			r.addProperty("type", back ? "退回账户余额" : "原路退回");
			r.addProperty("coupon", ids.toString());
			r.addProperty("refund_money", m.toString());
			r.addProperty("num", "" + num);
			r.add("step", steps);
			o.add("refund", r);
			return null;
		});
		api.route("member/getrefunddetail", p -> {
			JsonObject o = mine(api, p, "id");
			if (!o.has("refund")) throw new Api.Fail("1508", "该订单没有退款");
			JsonObject r = o.getAsJsonObject("refund").deepCopy();
			r.add("status", o.get("status"));
			r.add("is_goods", o.get("is_goods"));
			return r;
		});
		api.route("Public/refundHelp", p -> "<html><body><h3>退款帮助</h3><p>未消费的团购券可随时申请退款；退回账户余额立即到账，"
				+ "原路退回1-7个工作日到账。</p></body></html>");
		// 评价待评价的订单：内容、星级 grade、图片 image0…；加进该团购的评论，送10积分
		api.route("member/putreview", p -> {
			JsonObject u = api.user(p), o = mine(api, p, "id"), c = new JsonObject();
			if (!"unreview".equals(s(o, "status"))) throw new Api.Fail("1509", "该订单不能评价");
			String text = Settings.need(p, "content", "请输入评价内容"), phone = s(u, "mobile");
			JsonArray comments = api.db.getAsJsonArray("comments"), pics = new JsonArray();
			JsonObject shop = Api.find(api.db.getAsJsonArray("partners"), "partner_id", s(o, "partner_id"));
			for (Map.Entry<String, String> e : p.entrySet())
				if (e.getKey().matches("image\\d+")) pics.add("http://files.groupdeal.example/img/review-" + e.getValue().replaceAll(":.*", ""));
			int n = 0;
			for (JsonElement e : comments) n = Math.max(n, Api.num(s(e.getAsJsonObject(), "id"), 0));
			c.addProperty("id", "" + (n + 1));
			for (String k : new String[] {"team_id", "partner_id", "user_id"}) c.add(k, o.get(k));
			c.addProperty("create_time", "" + System.currentTimeMillis() / 1000);
			c.addProperty("content", text);
			c.addProperty("comment_num", "" + Math.min(5, Math.max(1, Api.num(p.get("grade"), 5))));
			c.addProperty("is_pic", pics.isEmpty() ? "N" : "Y");
			c.addProperty("partner_content", "");
			c.addProperty("username_hide", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : s(u, "username"));
			c.addProperty("partner_title", shop == null ? "" : s(shop, "part_title"));
			c.add("team_product", o.get("product"));
			c.add("images", pics);
			comments.add(c);
			// 团购的评价数和评分、商家的评分都跟着存下的评论走
			JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", s(o, "team_id"));
			int count = 0;
			for (JsonElement e : comments) if (s(e.getAsJsonObject(), "team_id").equals(s(o, "team_id"))) count++;
			if (d != null) {
				d.addProperty("comment_count", "" + count);
				d.addProperty("team_comment_count", "" + count);
				d.addProperty("team_comment_avg_num", average(comments, "team_id", s(o, "team_id")));
			}
			if (shop != null) shop.addProperty("comment_avg_num", average(comments, "partner_id", s(o, "partner_id")));
			o.addProperty("status", "review");
			u.addProperty("score", "" + (Api.num(s(u, "score"), 0) + 10));
			return step("score", "10");
		});
	}

	/** 该用户的这个订单 */
	private static JsonObject mine(Api api, Map<String, String> p, String key) {
		JsonObject o = Orders.order("" + p.get(key));
		if (o == null || !o.get("user_id").equals(api.user(p).get("id"))) throw new Api.Fail("1500", "没有这个订单");
		return o;
	}

	/** 能退的券（邮寄商品没有券，整单退）；不能退时说明原因 */
	private static JsonArray refundable(JsonObject o) {
		if (!"Y".equals(s(o, "allowrefund"))) throw new Api.Fail("1501", "该团购不支持退款");
		if (!"pay".equals(s(o, "state"))) throw new Api.Fail("1502", "订单未付款，不能退款");
		if (!"unuse".equals(s(o, "status"))) throw new Api.Fail("1503", "该订单已" + text(o) + "，不能退款");
		JsonArray left = new JsonArray();
		if (o.has("coupons")) for (JsonElement c : o.getAsJsonArray("coupons")) if ("N".equals(s(c.getAsJsonObject(), "consume"))) left.add(c);
		if (left.isEmpty() && !"Y".equals(s(o, "is_goods"))) throw new Api.Fail("1504", "没有可退款的券");
		return left;
	}

	/** 退款金额：订单实付的钱（用了抵用券时已减去）按券数分摊到退的券上，邮寄商品退全部实付 */
	private static BigDecimal money(JsonObject o, JsonArray left) {
		BigDecimal paid = Pay.due(o);
		return left.isEmpty() ? paid : paid.multiply(new BigDecimal(left.size())).divide(new BigDecimal(o.getAsJsonArray("coupons").size()), 2, RoundingMode.DOWN);
	}

	private static String text(JsonObject o) {
		switch (s(o, "status")) {
			case "unpay": return "待付款";
			case "unuse": return "Y".equals(s(o, "is_goods")) ? ("1".equals(s(o, "mail_order_pay_state")) ? "待收货" : "待发货") : "未消费";
			case "unreview": return "待评价";
			case "review": return "已评价";
			case "applyrefund": return "申请退款中";
			default: return "已退款";
		}
	}

	/** 键值成对的对象 */
	private static JsonObject step(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** key 为 value 的评论的平均星级，一位小数 */
	private static String average(JsonArray comments, String key, String value) {
		int count = 0;
		double sum = 0;
		for (JsonElement e : comments) if (s(e.getAsJsonObject(), key).equals(value)) {
			count++;
			sum += Api.num(s(e.getAsJsonObject(), "comment_num"), 0);
		}
		return String.format(Locale.ROOT, "%.1f", sum / count);
	}
}
