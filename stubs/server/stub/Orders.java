// 服务端替身（replacement）的一部分：下单（团购、快捷购买、秒杀、邮寄商品、优惠买单）和收货地址的接口。
// 订单都存在这里（orders()/order(id)，也挂在 db 的 orders 上），支付、退款、我的订单在它上面做；种子在 orders.json。
// 下单即占库存（now_number 加上数量）。绑定手机号由 Settings 的 member/putupdatemobile 处理。
package stub;

import static stub.Browse.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

final class Orders {
	private static JsonObject own = new JsonObject();
	private static JsonArray orders = new JsonArray(), addresses = new JsonArray();

	static JsonArray orders() {
		return orders;
	}

	static JsonObject order(String id) {
		return Api.find(orders, "id", id);
	}

	static void register(Api api) {
		own = Api.load("orders.json");
		orders = own.getAsJsonArray("orders");
		addresses = own.getAsJsonArray("addresses");
		api.db.add("orders", orders);
		api.db.add("addresses", addresses);
		api.route("team/teamBuy", p -> commit(api, buy(api, api.user(p), p)));
		// 未登录：核对验证码，应答带 token
		api.route("team/quickTeamBuy", p -> {
			JsonObject u = byCode(api, p), c = commit(api, buy(api, u, p));
			c.addProperty("token", api.login(u));
			return c;
		});
		// 秒杀：抢到即下单，再由 getSecondKillOrder 取单
		api.route("team/teamSecondKill", p -> {
			JsonObject u = p.get("token") == null ? byCode(api, p) : api.user(p), o = new JsonObject();
			buy(api, u, p);
			o.addProperty("token", p.get("token") == null ? api.login(u) : p.get("token"));
			return o;
		});
		api.route("team/getSecondKillOrder", p -> {
			JsonObject u = api.user(p);
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i).getAsJsonObject();
				if (o.get("user_id").equals(u.get("id")) && s(o, "team_id").equals(p.get("id")) && "unpay".equals(s(o, "status")))
					return commit(api, o);
			}
			throw new Api.Fail("1406", "正在排队，请稍候");
		});
		api.route("team/getMailTeamInfo", p -> {
			JsonObject o = new JsonObject(), u = p.get("token") == null ? null : api.user(p);
			for (JsonElement a : addresses) {
				if (u != null && mine(a, u) && "Y".equals(s(a.getAsJsonObject(), "default_type"))) o.add("default_address", view(a));
			}
			o.add("delivery_time", own.get("delivery_time"));
			o.add("team_attribute", new JsonArray());
			return o;
		});
		// 邮寄商品：goods 是 Base64 的 [{id,name,num}]，留下数量不为 0 的规格
		api.route("team/mailTeamBuy", p -> {
			JsonObject u = api.user(p), a = address(u, p);
			JsonArray model = new JsonArray();
			try {
				for (JsonElement g : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(p.get("goods")),
						StandardCharsets.UTF_8)).getAsJsonArray()) if (Api.num(s(g.getAsJsonObject(), "num"), 0) > 0) model.add(g);
			} catch (RuntimeException e) {
				// 没带规格
			}
			JsonObject o = buy(api, u, p);
			o.add("address", view(a));
			o.addProperty("delivery_time", p.get("delivery_time"));
			o.addProperty("mail_order_pay_state", "0");
			o.add("optional_model", model);
			return commit(api, o);
		});
		// 优惠买单：(消费额 - 不打折金额) × 折扣 + 不打折金额
		api.route("discount/okbuy", p -> {
			JsonObject u = api.user(p), d = Api.find(own.getAsJsonArray("discounts"), "partner_id", "" + p.get("id"));
			JsonObject shop = Api.find(api.db.getAsJsonArray("partners"), "partner_id", "" + p.get("id"));
			if (d == null || shop == null) throw new Api.Fail("1407", "该商家暂不支持优惠买单");
			double price = dbl(p.get("price")), fixed = dbl(p.get("fixed"));
			if (price <= 0) throw new Api.Fail("1408", "请输入消费金额");
			if (fixed < 0 || fixed > price) throw new Api.Fail("1409", "不打折金额不能大于消费金额");
			JsonObject o = create(u, p, 1, (price - fixed) * dbl(s(d, "ratio")) + fixed);
			o.add("partner_id", shop.get("partner_id"));
			o.addProperty("type", "discount");
			o.add("title", shop.get("part_title"));
			o.add("product", shop.get("part_title"));
			o.add("image", shop.get("images"));
			o.addProperty("price", yuan(price));
			o.addProperty("fixed", yuan(fixed));
			return commit(api, o);
		});
		api.route("user/getUserAddressList", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement a : addresses) if (mine(a, api.user(p))) out.add(view(a));
			return out;
		});
		api.route("user/addUserAddress", p -> {
			JsonObject u = api.user(p), a = new JsonObject();
			int n = 0;
			for (JsonElement e : addresses) if (mine(e, u)) n++;
			if (n >= 5) throw new Api.Fail("1410", "收货地址最多5个");
			a.add("user_id", u.get("id"));
			a.addProperty("id", next(addresses));
			return view(fill(a, p));
		});
		api.route("user/editUserAddress", p -> view(fill(address(api.user(p), p), p)));
		api.route("user/deleteUserAddress", p -> {
			JsonObject a = address(api.user(p), p);
			addresses.remove(a);
			oneDefault(a.get("user_id"), null);
			return new JsonObject();
		});
	}

	/** 按团购下单：查库存和每人限购，占库存，记下订单 */
	private static JsonObject buy(Api api, JsonObject u, Map<String, String> p) {
		JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", "" + p.get("id"));
		if (d == null) throw new Api.Fail("1401", "没有这个团购");
		int num = Api.num(p.get("num"), 0), max = Api.num(s(d, "max_number"), 0), sold = Api.num(s(d, "now_number"), 0);
		int per = Api.num(s(d, "per_number"), 0), had = 0;
		if (num < 1) throw new Api.Fail("1402", "请输入购买数量");
		if (Long.parseLong(s(d, "end_time")) < System.currentTimeMillis() / 1000) throw new Api.Fail("1403", "该团购已结束");
		if (max > 0 && num > max - sold) throw new Api.Fail("1404", max > sold ? "本商品仅剩" + (max - sold) + "份" : "商品库存不足");
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("user_id").equals(u.get("id")) && s(o, "team_id").equals(s(d, "id")) && !"refund".equals(s(o, "status")))
				had += Api.num(s(o, "quantity"), 0);
		}
		if (per > 0 && had + num > per) throw new Api.Fail("1405", "每人限购" + per + "份" + (had > 0 ? "，您已购买" + had + "份" : ""));
		d.addProperty("now_number", "" + (sold + num));
		JsonObject o = create(u, p, num, num * dbl(s(d, "team_price")));
		for (String k : new String[] {"partner_id", "title", "product", "image", "allowrefund"}) o.add(k, d.get(k));
		o.add("team_id", d.get("id"));
		o.add("type", d.get("team_type"));
		o.add("price", d.get("team_price"));
		o.addProperty("is_goods", "goods".equals(s(d, "team_type")) ? "Y" : "N");
		o.add("expire_time", d.get("end_time"));
		return o;
	}

	/** 新的待付款订单 */
	private static JsonObject create(JsonObject u, Map<String, String> p, int num, double total) {
		JsonObject o = new JsonObject();
		o.addProperty("id", next(orders));
		o.add("user_id", u.get("id"));
		o.addProperty("quantity", "" + num);
		o.addProperty("fare", "0");
		o.addProperty("origin", yuan(total));
		o.addProperty("state", "unpay");
		o.addProperty("status", "unpay");
		o.addProperty("is_goods", "N");
		o.addProperty("mobile", p.containsKey("mobile") ? p.get("mobile") : s(u, "mobile"));
		o.addProperty("create_time", "" + System.currentTimeMillis() / 1000);
		o.addProperty("pay_time", "");
		orders.add(o);
		return o;
	}

	/** 下单应答（CommitOrderBean）：总价、账户余额、余额之外还要付的钱、支付方式；付款页也可用 */
	static JsonObject commit(Api api, JsonObject o) {
		JsonObject u = Api.find(api.db.getAsJsonArray("users"), "id", s(o, "user_id")), c = new JsonObject();
		double total = dbl(s(o, "origin")), credit = dbl(s(u, "money"));
		c.add("order_id", o.get("id"));
		c.add("product", o.get("product"));
		c.add("team_price", o.get("price"));
		c.add("all_price", o.get("origin"));
		c.add("num", o.get("quantity"));
		c.add("partner_id", o.get("partner_id"));
		c.add("fare", o.get("fare"));
		c.addProperty("credit", yuan(credit));
		c.addProperty("money", yuan(Math.max(0, total - credit)));
		c.addProperty("creditpay", credit >= total);
		c.addProperty("is_use_card", "discount".equals(s(o, "type")) ? "N" : "Y");
		c.add("pay_type", own.get("pay_type"));
		return c;
	}

	/** 未登录下单：核对发到该手机号的验证码，没有这个用户就开一个 */
	private static JsonObject byCode(Api api, Map<String, String> p) {
		String phone = p.get("mobile");
		Users.checkCode(phone, p.get("vCode"));
		JsonArray users = api.db.getAsJsonArray("users");
		JsonObject u = Api.find(users, "mobile", phone);
		if (u != null) return u;
		u = JsonParser.parseString("{\"password\":\"\",\"avatar\":\"\",\"score\":\"0\",\"money\":\"0.00\",\"unid\":\"\","
				+ "\"sns\":\"\",\"realname\":\"\",\"sex\":\"\",\"address\":\"\"}").getAsJsonObject();
		u.addProperty("id", next(users));
		u.addProperty("mobile", phone);
		u.addProperty("username", phone);
		users.add(u);
		return u;
	}

	/** 该用户 address_id 那条地址 */
	private static JsonObject address(JsonObject u, Map<String, String> p) {
		for (JsonElement a : addresses) if (mine(a, u) && s(a.getAsJsonObject(), "id").equals(p.get("address_id"))) return a.getAsJsonObject();
		throw new Api.Fail("1411", "请选择收货地址");
	}

	/** 填上表单里的地址（新地址顺便加入） */
	private static JsonObject fill(JsonObject a, Map<String, String> p) {
		if (!String.valueOf(p.get("mobile")).matches("1\\d{10}")) throw new Api.Fail("1030", "请输入正确的手机号");
		for (String k : new String[] {"name", "province", "area", "city", "street"}) Settings.need(p, k, "请填写完整的收货地址");
		for (String k : new String[] {"name", "mobile", "province", "area", "city", "street"}) a.addProperty(k, p.get(k).trim());
		a.addProperty("zipcode", p.getOrDefault("zipcode", ""));
		a.addProperty("default_type", "Y".equals(p.get("default_type")) ? "Y" : "N");
		if (!addresses.contains(a)) addresses.add(a);
		oneDefault(a.get("user_id"), a);
		return a;
	}

	/** 每个用户一个默认地址：a 是默认时别的都不是；一个都没有时第一条是 */
	private static void oneDefault(JsonElement user, JsonObject a) {
		JsonObject first = null;
		boolean any = false;
		for (JsonElement e : addresses) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("user_id").equals(user)) continue;
			if (a != null && o != a && "Y".equals(s(a, "default_type"))) o.addProperty("default_type", "N");
			if (first == null) first = o;
			any |= "Y".equals(s(o, "default_type"));
		}
		if (!any && first != null) first.addProperty("default_type", "Y");
	}

	/** 应答里的地址：去掉 user_id，加上打码的手机号 */
	private static JsonObject view(JsonElement a) {
		JsonObject v = a.getAsJsonObject().deepCopy();
		String m = s(v, "mobile");
		v.remove("user_id");
		v.addProperty("mobile_hide", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m);
		return v;
	}

	private static boolean mine(JsonElement a, JsonObject u) {
		return a.getAsJsonObject().get("user_id").equals(u.get("id"));
	}

	/** 新 id：最大的 id 加一（订单、地址、用户） */
	static String next(JsonArray a) {
		int n = 0;
		for (JsonElement e : a) n = Math.max(n, Api.num(s(e.getAsJsonObject(), "id"), 0));
		return "" + (n + 1);
	}

	private static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String yuan(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
