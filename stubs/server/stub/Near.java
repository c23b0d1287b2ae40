// 服务端替身（replacement）的一部分：附近：附近团购、优惠商家、商家详情、评价、分店的接口。
// 距离按请求带的 lat/lng 现算；优惠买单的折扣在 near.json（按 partner_id）。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Near {
	static void register(Api api) {
		JsonArray discounts = Api.load("near.json").getAsJsonArray("discounts");
		Api.Handler search = api.handler("team/teamSearch");
		// 附近团购：按距离从近到远的商家（同 teamSearch，不分类）
		api.route("team/nearByTeam", p -> {
			p.put("order", "distance");
			p.remove("type");
			return search.handle(p);
		});
		// 附近的优惠买单商家：距离内、按关键词，由近到远，lastId 是上页最后一家的距离
		api.route("discount/partners", p -> {
			List<JsonObject> all = new ArrayList<>();
			double max = Api.num(p.get("distance"), 0);
			String q = p.get("pt_query");
			for (JsonElement e : discounts) {
				JsonObject d = e.getAsJsonObject().deepCopy(), shop = partner(api, Browse.s(d, "partner_id")), o = new JsonObject();
				double km = Browse.km(shop, p);
				if (max > 0 && km > max || q != null && !Browse.s(shop, "part_title").contains(q)) continue;
				for (String k : new String[] { "partner_id", "part_title", "images", "comment_avg_num" }) o.add(k, shop.get(k));
				if (km >= 0) o.addProperty("distance", km(km));
				o.add("snum", d.remove("snum"));
				o.add("discount", d);
				all.add(o);
			}
			all.sort(Comparator.comparingDouble(o -> Browse.km(partner(api, Browse.s(o, "partner_id")), p)));
			return Browse.after(all, "distance", Api.num(p.get("pagesize"), 10), p.get("lastId"));
		});
		api.route("team/partnerDetail", p -> {
			JsonObject shop = partner(api, p.get("partnerId")), o = new JsonObject();
			for (String k : new String[] { "partner_id", "part_title", "address", "lat", "lng", "mobile", "phone", "images" })
				o.add(k, shop.get(k));
			return o;
		});
		// 商家（partner_id）或团购（team_id）的评价，新的在前；end_id 是上页最后一条
		api.route("team/getPartnerCommentList", p -> {
			String key = p.containsKey("partner_id") ? "partner_id" : "team_id";
			List<JsonObject> all = new ArrayList<>();
			double sum = 0;
			for (JsonElement e : api.db.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (!Browse.s(c, key).equals(p.get(key))) continue;
				all.add(c);
				sum += Double.parseDouble(Browse.s(c, "comment_num"));
			}
			all.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(Browse.s(c, "create_time"))).reversed());
			JsonObject o = new JsonObject();
			o.add("list", Browse.after(all, "id", Api.num(p.get("limit"), 10), p.get("end_id")).list);
			o.addProperty("avgNum", all.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / all.size()));
			o.addProperty("userCount", "" + all.size());
			return o;
		});
		// 这家商家附近 5 公里内别家的团购，由近到远
		api.route("team/partnerNearTeam", p -> {
			JsonObject shop = partner(api, p.get("partnerId"));
			Map<String, String> at = new HashMap<>();
			at.put("lat", Browse.s(shop, "lat"));
			at.put("lng", Browse.s(shop, "lng"));
			at.put("distance", "5");
			at.put("order", "distance");
			JsonArray a = new JsonArray();
			for (JsonObject d : Browse.deals(api, at, null))
				if (!Browse.s(d, "partner_id").equals(p.get("partnerId"))) a.add(Browse.view(api, d, p));
			return a;
		});
		// 全部分店，带位置时由近到远并给出距离
		api.route("team/getParnerAllBranchList", p -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : partner(api, p.get("partner_id")).getAsJsonArray("branches")) {
				JsonObject b = e.getAsJsonObject().deepCopy();
				if (Browse.km(b, p) >= 0) b.addProperty("distance", km(Browse.km(b, p)));
				all.add(b);
			}
			all.sort(Comparator.comparingDouble(b -> Browse.km(b, p)));
			JsonArray a = new JsonArray();
			all.forEach(a::add);
			return a;
		});
	}

	private static JsonObject partner(Api api, String id) {
		JsonObject shop = Api.find(api.db.getAsJsonArray("partners"), "partner_id", "" + id);
		if (shop == null) throw new Api.Fail("1002", "没有这个商家");
		return shop;
	}

	private static String km(double km) {
		return String.format(Locale.ROOT, "%.2f", km);
	}
}
