// 服务端替身（replacement）的一部分：积分、成长值、积分商城的接口。商品与记录在 points.json，用户积分在 data.json 的用户上
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Serves points-mall goods and exchanges from points.json and keeps each user's records in lists
 * keyed by user id. A new entry is put first by rebuilding the array, and score records and
 * exchange orders take their ids from one shared counter. It wraps the existing daily-sign handler
 * so that a sign-in also logs a score record, and it pages lists after lastid.
 */
final class Points {
	private final JsonObject db = Api.load("points.json");
	private int seq = 100;

	static void register(Api api) {
		Points pt = new Points();
		JsonArray goods = pt.db.getAsJsonArray("goods");
		api.route("points/pointsTeamList", p -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : goods) {
				JsonObject g = new JsonObject();
				for (String k : new String[] { "id", "score", "name", "image" }) g.add(k, e.getAsJsonObject().get(k));
				all.add(g);
			}
			return after(all, p);
		});
		api.route("points/pointsTeamDetail", p -> pt.goods(p));
		api.route("points/pointsTeamExchange", p -> pt.exchange(api.user(p), pt.goods(p), Api.num(p.get("num"), 1)));
		api.route("points/exchangeRecord", p -> after(pt.of("orders", api.user(p)), p));
		api.route("member/getcredits", p -> after(pt.of("records", api.user(p)), p));
		// 每日签到（在 Member）加的积分也记一笔积分明细
		Api.Handler sign = api.handler("member/putdaysign");
		api.route("member/putdaysign", p -> {
			Object o = sign.handle(p);
			pt.record(api.user(p), "+" + Member.SIGN_SCORE, "每日签到");
			return o;
		});
		api.route("member/getgrowth", p -> {
			JsonObject u = api.user(p);
			if (!u.has("growth")) u.addProperty("growth", "0");
			JsonObject o = new JsonObject();
			o.add("growth", u.get("growth"));
			return o;
		});
	}

	private JsonObject goods(Map<String, String> p) {
		JsonObject g = Api.find(db.getAsJsonArray("goods"), "id", String.valueOf(p.get("points_team_id")));
		if (g == null) throw new Api.Fail("2001", "没有这件商品");
		return g;
	}

	/** 用户的记录（新的在前），没有就建一个空的 */
	private JsonArray of(String kind, JsonObject user) {
		String uid = user.get("id").getAsString();
		if (!db.getAsJsonObject(kind).has(uid)) db.getAsJsonObject(kind).add(uid, new JsonArray());
		return db.getAsJsonObject(kind).getAsJsonArray(uid);
	}

	private void push(String kind, JsonObject user, JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		a.addAll(of(kind, user));
		db.getAsJsonObject(kind).add(user.get("id").getAsString(), a);
	}

	/** 记一笔积分明细，返回它的 id */
	private String record(JsonObject user, String score, String remark) {
		String id = String.valueOf(++seq);
		JsonObject r = new JsonObject();
		r.addProperty("id", id);
		r.addProperty("score", score);
		r.addProperty("remark", remark);
		push("records", user, r);
		return id;
	}

	/** 兑换：扣积分，记一笔积分明细和一条兑换记录（带兑换码） */
	private JsonObject exchange(JsonObject user, JsonObject g, int num) {
		int cost = Integer.parseInt(g.get("score").getAsString()) * Math.max(1, num);
		int score = Integer.parseInt(user.get("score").getAsString());
		if (cost > score) throw new Api.Fail("2002", "积分不够兑换这件商品，还差" + (cost - score) + "分");
		user.addProperty("score", String.valueOf(score - cost));
		String id = record(user, "-" + cost, "兑换" + g.get("name").getAsString()), code = String.format("%08d", new Random().nextInt(100000000));
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("status", "N");
		o.add("name", g.get("name"));
		o.add("image", g.get("image"));
		o.addProperty("code", code);
		o.addProperty("consume_time", "");
		// 记录里的有效期是读得懂的日子（列表照原样显示它）；兑换的回答仍是 Unix 时间
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		o.addProperty("expire_time", day.format(new Date(g.get("end_time").getAsLong() * 1000)));
		push("orders", user, o);
		JsonObject b = new JsonObject();
		b.addProperty("score", String.valueOf(cost));
		b.add("points_team_id", g.get("id"));
		b.add("points_team_name", g.get("name"));
		b.addProperty("points_order_id", id);
		b.addProperty("points_order_code", code);
		b.add("expire_time", g.get("end_time"));
		return b;
	}

	/** lastid 之后的一页（10 条） */
	private static Api.Page after(JsonArray a, Map<String, String> p) {
		String last = p.get("lastid");
		boolean on = last == null || last.isEmpty();
		JsonArray rest = new JsonArray();
		for (JsonElement e : a) {
			if (on) rest.add(e);
			else on = e.getAsJsonObject().get("id").getAsString().equals(last);
		}
		return Api.page(rest, Map.of());
	}
}
