// 服务端替身（replacement）的一部分：云购订单、云购码、领奖的接口
package stub;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class Crowd {
	static void register(Api api) {
		// 各用户的云购订单（带自己的云购码、中奖码），兜底用的收货地址
		JsonObject data = Api.load("crowd.json");
		JsonArray orders = data.getAsJsonArray("orders");
		// 为领奖验过的手机号，领一次用掉一次
		Set<String> checked = new HashSet<>();

		// 我的云购：type 2 进行中，3 已结束；加载更多带 end_id（上一批最后一单的 order_min_id）
		api.route("CloudShoping/cloud_shopping_order", p -> {
			String type = p.get("type"), end = p.get("end_id");
			JsonArray list = new JsonArray();
			for (JsonElement e : copies(orders, api.user(p))) {
				JsonObject o = e.getAsJsonObject();
				boolean run = "0".equals(status(o));
				if ("2".equals(type) && !run || "3".equals(type) && run || end != null && !end.isEmpty()
						&& Long.parseLong(o.get("order_min_id").getAsString()) >= Long.parseLong(end)) continue;
				o.remove("codes");
				list.add(o);
			}
			return Api.page(list, p);
		});
		// 某一期我的云购码，标出中奖的那个
		api.route("CloudShoping/view_cloud_shopping_code", p -> {
			for (JsonElement e : copies(orders, api.user(p))) {
				JsonObject o = e.getAsJsonObject();
				if (!o.get("order_team_id").getAsString().equals(p.get("tid"))
						|| !o.get("order_now_periods_number").getAsString().equals(p.get("pn"))) continue;
				JsonArray codes = o.getAsJsonArray("codes");
				for (JsonElement c : codes) c.getAsJsonObject().addProperty("is_winning",
						c.getAsJsonObject().get("cloud_code").equals(o.get("csr_winning_cloud_code")) ? "1" : "0");
				return codes;
			}
			throw new Api.Fail("1301", "没有参与这一期");
		});
		// 领奖：自己中奖、未领过、刚验过手机，地址是自己的
		api.route("CloudShoping/receive_prize", p -> {
			JsonObject user = api.user(p);
			JsonObject o = won(orders, user, p.get("order_id"));
			if (o == null) throw new Api.Fail("1302", "不是你的中奖订单");
			if (!"3".equals(status(o))) throw new Api.Fail("1303", "奖品已领取");
			if (!checked.remove(user.get("mobile").getAsString())) throw new Api.Fail("1304", "请先验证手机号");
			Object r = api.handler("user/getUserAddressList").handle(p);
			JsonObject a = Api.find(r instanceof Api.Page ? ((Api.Page) r).list : ((JsonElement) r).getAsJsonArray(),
					"id", p.get("address_id"));
			if (a == null) throw new Api.Fail("1305", "收货地址不存在");
			o.add("order_address", a.deepCopy());
			o.addProperty("csr_my_status", "4");
			return new JsonObject();
		});
		// 确认收货：云购中奖订单在这里处理，别的订单交给已有的处理（若有）
		Api.Handler confirm = api.handler("member/orderConfirmReceipt");
		api.route("member/orderConfirmReceipt", p -> {
			JsonObject o = won(orders, api.user(p), p.get("order_id"));
			if (o == null && confirm != null) return confirm.handle(p);
			if (o == null || !"4".equals(status(o)) && !"5".equals(status(o))) throw new Api.Fail("1306", "该订单不能确认收货");
			o.addProperty("csr_my_status", "6");
			return new JsonObject();
		});
		// 验证码校验：有短信接口时用它的，没有时对 SMSSDK 发出的码；action 为 receive_prize 时记下手机号
		Api.Handler check = api.handler("user/checkMobileVcode");
		api.route("user/checkMobileVcode", p -> {
			Object r = new JsonObject();
			if (check != null) r = check.handle(p);
			else if (!String.valueOf(p.get("vCode")).equals(SMSSDK.lastCode(String.valueOf(p.get("accessName")))))
				throw new Api.Fail("1005", "验证码错误");
			if ("receive_prize".equals(p.get("action"))) checked.add(p.get("accessName"));
			return r;
		});
		// 兜底（别的区域还没有这两个接口时）：验证码由客户端 SMSSDK 发；收货地址来自 crowd.json
		if (api.handler("user/mobileVerify") == null) api.route("user/mobileVerify", p -> {
			JsonObject o = new JsonObject();
			o.addProperty("is_client_send", true);
			return o;
		});
		if (api.handler("user/getUserAddressList") == null)
			api.route("user/getUserAddressList", p -> copies(data.getAsJsonArray("addresses"), api.user(p)));
	}

	/** 该用户的条目（副本，去掉 user_id） */
	private static JsonArray copies(JsonArray all, JsonObject user) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mine(all, user)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.remove("user_id");
			out.add(o);
		}
		return out;
	}

	/** 该用户的条目（原件） */
	private static JsonArray mine(JsonArray all, JsonObject user) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) if (e.getAsJsonObject().get("user_id").equals(user.get("id"))) out.add(e);
		return out;
	}

	/** 该用户中奖的订单，没有为 null */
	private static JsonObject won(JsonArray orders, JsonObject user, String orderId) {
		for (JsonElement e : mine(orders, user)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("csr_winning_order_id").getAsString().equals(orderId) && o.get("csr_winning_user_id").equals(user.get("id"))) return o;
		}
		return null;
	}

	private static String status(JsonObject o) {
		return o.get("csr_my_status").getAsString();
	}
}
