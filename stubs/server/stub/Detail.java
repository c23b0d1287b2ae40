// 服务端替身（replacement）的一部分：团购详情、评论、收藏的接口
// 收藏按用户记在内存里；评论和附近团购的接口若附近那边已注册则用它的。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Detail {
	/** 用户 -> 收藏的团购 id */
	private static final Map<JsonObject, JsonArray> FAVS = new IdentityHashMap<>();

	static void register(Api api) {
		api.route("team/teamDetail", p -> {
			JsonObject v = Browse.view(api, deal(api, p.get("teamId")), p);
			if (p.get("token") != null) {
				v.addProperty("is_collect", favourites(api.user(p)).contains(new JsonPrimitive(p.get("teamId"))) ? "Y" : "N");
			}
			return v;
		});
		api.route("Public/Collect", p -> {
			JsonArray f = favourites(api.user(p));
			JsonPrimitive id = new JsonPrimitive(Browse.s(deal(api, p.get("team_id")), "id"));
			if (!f.contains(id)) f.add(id);
			return new JsonObject();
		});
		api.route("Public/delCollect", p -> {
			favourites(api.user(p)).remove(new JsonPrimitive("" + p.get("team_id")));
			return new JsonObject();
		});
		// 评论：按团购 team_id 或商家 partner_id，新的在前，end_id 之后取 limit 条
		if (api.handler("team/getPartnerCommentList") == null) api.route("team/getPartnerCommentList", p -> {
			List<JsonObject> all = new ArrayList<>();
			double sum = 0;
			for (JsonElement e : api.db.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (p.get("team_id") != null && !p.get("team_id").equals(Browse.s(c, "team_id"))
						|| p.get("partner_id") != null && !p.get("partner_id").equals(Browse.s(c, "partner_id"))) continue;
				all.add(c);
				sum += Double.parseDouble(Browse.s(c, "comment_num"));
			}
			all.sort(Comparator.comparing((JsonObject c) -> Browse.s(c, "create_time")).reversed());
			JsonObject o = new JsonObject();
			o.add("list", Browse.after(all, "id", Api.num(p.get("limit"), 10), p.get("end_id")).list);
			o.addProperty("avgNum", all.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / all.size()));
			o.addProperty("userCount", "" + all.size());
			return o;
		});
		// 商家附近的别家团购：同城，按到该商家的距离
		if (api.handler("team/partnerNearTeam") == null) api.route("team/partnerNearTeam", p -> {
			JsonObject shop = Api.find(api.db.getAsJsonArray("partners"), "partner_id", "" + p.get("partnerId"));
			if (shop == null) throw new Api.Fail("1041", "没有这个商家");
			Map<String, String> at = Map.of("lat", Browse.s(shop, "lat"), "lng", Browse.s(shop, "lng"));
			List<JsonObject> near = new ArrayList<>();
			for (JsonElement e : api.db.getAsJsonArray("deals")) {
				JsonObject d = e.getAsJsonObject();
				if (Browse.s(d, "city_id").equals(Browse.s(shop, "city_id")) && !Browse.s(d, "partner_id").equals(Browse.s(shop, "partner_id"))) near.add(d);
			}
			near.sort(Comparator.comparingDouble(d -> Browse.km(Browse.partner(api, d), at)));
			JsonArray a = new JsonArray();
			Browse.views(api, near.subList(0, Math.min(5, near.size())), p).forEach(a::add);
			return a;
		});
	}

	private static JsonObject deal(Api api, String id) {
		JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", "" + id);
		if (d == null) throw new Api.Fail("1040", "没有这个团购");
		return d;
	}

	/** 该用户收藏的团购 id（"我的收藏" 也用它） */
	public static synchronized JsonArray favourites(JsonObject user) {
		return FAVS.computeIfAbsent(user, u -> new JsonArray());
	}
}
