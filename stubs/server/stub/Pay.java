// 服务端替身（replacement）的一部分：支付、抵用券、青团券的接口。订单在 Orders 里，订单上加了 card_id（用的抵用券）、
// credit（余额付的钱）、gift（送过的抵用券）、coupons（青团券 {id, consume}）。抵用券来自 pay.json。
// 余额支付（creditpay）由这里完成；别的支付方式只给出调起 SDK 的参数，SDK 替身不付款，订单仍待付款。
package stub;

import static stub.Browse.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers the voucher, payment, coupon and discount-order routes on the shared Api, and keeps
 * vouchers in one static array that is also put into api.db. A voucher is picked with getcardlist
 * and updateTeamBuy, then pay runs. In pay only creditpay changes state: it debits the user's
 * money, marks the voucher used, sets the order paid and, for non-goods, non-discount orders,
 * creates one coupon per unit of quantity. due() is also called by Refunds to work out refund
 * amounts.
 */
final class Pay {
	private static JsonArray cards = new JsonArray();

	static void register(Api api) {
		cards = Api.load("pay.json").getAsJsonArray("cards");
		api.db.add("cards", cards);
		// 我的抵用券；带 order_id 时只要这张订单能用的
		api.route("member/getcardlist", p -> {
			JsonObject u = api.user(p), o = empty(p.get("order_id")) ? null : mine(u, p.get("order_id"));
			JsonArray out = new JsonArray();
			for (JsonElement c : cards) if (c.getAsJsonObject().get("user_id").equals(u.get("id")) && (o == null || usable(c, o))) out.add(view(c));
			return out;
		});
		// 选用或取消抵用券，应答同下单
		api.route("team/updateTeamBuy", p -> {
			JsonObject o = unpaid(mine(api.user(p), p.get("order_id"))), c = Api.find(cards, "id", "" + p.get("card_id"));
			if (empty(p.get("card_id"))) o.remove("card_id");
			else if (c == null || !c.get("user_id").equals(o.get("user_id")) || !usable(c, o)) throw new Api.Fail("1603", "该抵用券不能用于此订单");
			else o.add("card_id", c.get("id"));
			JsonObject b = Orders.commit(api, o);
			BigDecimal due = due(o), left = money(api.user(p));
			b.addProperty("money", due.subtract(left).max(BigDecimal.ZERO).setScale(2).toString());
			b.addProperty("creditpay", left.compareTo(due) >= 0);
			return b;
		});
		api.route("team/teamPay", p -> pay(api, p));
		api.route("discount/okpay", p -> pay(api, p));
		// 有青团券的订单，新付的在前
		api.route("member/getcoupons", p -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : of(api.user(p))) if (o.has("coupons") && !s(o, "status").contains("refund")) all.add(obj("id", s(o, "id"), "title", s(o, "product")));
			return Browse.after(all, "id", 10, p.get("lastid"));
		});
		// 一张订单的青团券（付款结果页、二维码页和订单详情页）：待评价订单的已用券显示成 unreview
		api.route("member/getcoupondetail", p -> {
			JsonObject o = mine(api.user(p), p.get("id"));
			List<JsonObject> all = new ArrayList<>();
			JsonArray cs = o.has("coupons") ? o.getAsJsonArray("coupons") : new JsonArray();
			for (JsonElement e : cs) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				if ("Y".equals(s(c, "consume")) && "unreview".equals(s(o, "status"))) c.addProperty("consume", "unreview");
				for (String[] k : new String[][] {{"order_id", "id"}, {"title", "product"}, {"price", "price"}, {"xpire_time", "expire_time"}}) c.add(k[0], o.get(k[1]));
				c.addProperty("total", "" + cs.size());
				c.addProperty("is_vouchers", o.has("gift") ? "N" : "Y");
				all.add(c);
			}
			return Browse.after(all, "id", 20, p.get("lastid"));
		});
		// 付款后领一张抵用券，每单一次
		api.route("team/createcard", p -> {
			JsonObject u = api.user(p), o = mine(u, p.get("order_id"));
			if (!"pay".equals(s(o, "state")) || o.has("gift")) throw new Api.Fail("1604", "该订单不能再领抵用券");
			JsonObject c = obj("id", "" + (cards.size() + 1), "user_id", s(u, "id"), "credit", "5", "min", "50",
					"end_time", "" + (System.currentTimeMillis() / 1000 + 30 * 86400), "consume", "N");
			cards.add(c);
			o.add("gift", c.get("id"));
			return view(c);
		});
		// 我的优惠买单：已付款的，按付款时间新的在前，lastId 是付款时间
		api.route("discount/orders", p -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : of(api.user(p))) {
				if ("discount".equals(s(o, "type")) && "pay".equals(s(o, "state"))) all.add(obj("title", s(o, "title"), "create_time", s(o, "create_time"),
						"pay_time", s(o, "pay_time"), "price", s(o, "price"), "credit", s(o, "credit"), "money", "0.00", "state", "pay"));
			}
			return Browse.after(all, "pay_time", 10, p.get("lastId"));
		});
		api.route("Public/cardHelp", p -> "<html><body><h3>抵用券使用说明</h3><p>订单满最低消费即可使用一张抵用券，抵扣券面金额；过期或已用的券不能再用。</p></body></html>");
	}

	/** 付款：余额支付在这里完成，别的方式回给 SDK 的参数 */
	private static Object pay(Api api, Map<String, String> p) {
		JsonObject u = api.user(p), o = unpaid(mine(u, p.get("orderId"))), c = Api.find(cards, "id", s(o, "card_id"));
		String way = "" + p.get("payAction"), id = s(o, "id"), name = s(o, "product"), now = "" + System.currentTimeMillis() / 1000;
		BigDecimal due = due(o), left = money(u);
		if (way.equals("creditpay")) {
			if (left.compareTo(due) < 0) throw new Api.Fail("1605", "账户余额不足，还差" + due.subtract(left) + "元，请选择其他支付方式");
			u.addProperty("money", left.subtract(due).toString());
			Balance.record(u, "支付订单：" + name, "-" + due);
			if (c != null) c.addProperty("consume", "Y");
			o.addProperty("state", "pay");
			o.addProperty("status", "discount".equals(s(o, "type")) ? "unreview" : "unuse");
			o.addProperty("pay_time", now);
			o.addProperty("credit", due.toString());
			if (!"Y".equals(s(o, "is_goods")) && !"discount".equals(s(o, "type"))) {
				JsonArray cs = new JsonArray();
				for (int i = 1; i <= Api.num(s(o, "quantity"), 1); i++) cs.add(obj("id", "" + (2000000000L + Api.num(id, 0) * 100L + i), "consume", "N"));
				o.add("coupons", cs);
			}
			return obj("order_id", id, "payAction", way);
		}
		String amt = due.subtract(left).max(BigDecimal.ZERO).setScale(2).toString();
		JsonElement key;
		// Each payKey is built from fixed merchant values and carries no real signature (the
		// wxnpay sign is only a hex hash of the order id plus the amount). Real WeChat Pay and
		// Alipay requests, unlike these, must be signed with the merchant's key.
		switch (way) {
		case "wxnpay":
			key = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + now + id, "noncestr", id + now,
					"timestamp", now, "package_value", "Sign=WXPay", "sign", Integer.toHexString((id + amt).hashCode()));
			break;
		case "wepay":
			key = obj("merchantNum", "110000000", "merchantRemark", "", "tradeNum", id, "tradeDescription", name, "tradeTime", now,
					"tradeAmount", amt, "currency", "CNY", "notifyUrl", "http://api.shop.example/pay/notify");
			break;
		case "alipay":
			key = new JsonPrimitive("partner=\"2088000000000000\"&out_trade_no=\"" + id + "\"&subject=\"" + name + "\"&total_fee=\"" + amt + "\"");
			break;
		case "lianlianpay":
			key = new JsonPrimitive(obj("no_order", id, "money_order", amt, "name_goods", name).toString());
			break;
		case "umspay":
			key = new JsonPrimitive("<order><orderId>" + id + "</orderId><amount>" + amt + "</amount></order>");
			break;
		case "unionpay":
			key = new JsonPrimitive("TN" + now + id);
			break;
		default:
			throw new Api.Fail("1606", "暂不支持该支付方式");
		}
		JsonObject d = obj("order_id", id, "payAction", way), params = new JsonObject();
		params.add("payKey", key);
		d.add("pay_url_params", params);
		return d;
	}

	/** 该用户的这张订单 */
	private static JsonObject mine(JsonObject u, String id) {
		JsonObject o = Orders.order("" + id);
		if (o == null || !o.get("user_id").equals(u.get("id"))) throw new Api.Fail("1601", "没有这个订单");
		return o;
	}

	private static JsonObject unpaid(JsonObject o) {
		if (!"unpay".equals(s(o, "state"))) throw new Api.Fail("1602", "该订单已支付");
		return o;
	}

	/** 该用户的订单，新付的在前 */
	private static List<JsonObject> of(JsonObject u) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Orders.orders()) if (e.getAsJsonObject().get("user_id").equals(u.get("id"))) out.add(e.getAsJsonObject());
		out.sort(Comparator.comparing((JsonObject o) -> s(o, "pay_time")).reversed());
		return out;
	}

	/** 应付：总价减抵用券 */
	static BigDecimal due(JsonObject o) {
		JsonObject c = Api.find(cards, "id", s(o, "card_id"));
		BigDecimal t = new BigDecimal(s(o, "origin"));
		return (c == null ? t : t.subtract(new BigDecimal(s(c, "credit"))).max(BigDecimal.ZERO)).setScale(2);
	}

	private static BigDecimal money(JsonObject u) {
		return new BigDecimal(s(u, "money")).setScale(2);
	}

	/** 未用、未过期、订单满最低消费 */
	private static boolean usable(JsonElement e, JsonObject o) {
		JsonObject c = e.getAsJsonObject();
		return "N".equals(s(c, "consume")) && Long.parseLong(s(c, "end_time")) > System.currentTimeMillis() / 1000
				&& new BigDecimal(s(o, "origin")).compareTo(new BigDecimal(s(c, "min"))) >= 0;
	}

	private static JsonObject view(JsonElement c) {
		JsonObject v = c.getAsJsonObject().deepCopy();
		v.remove("user_id");
		return v;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}
}
