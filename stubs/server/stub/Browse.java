// 服务端替身（replacement）的一部分：首页：分类、横幅、今日推荐、活动、按类型的团购，
// 以及团购搜索 team/teamSearch（城市、分类、商圈、关键词、距离、排序，按商家分组，游标分页），附近和搜索也用它。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Browse {
	/** 不带 pagesize 时：搜索每页商家数、团购列表每页条数 */
	static final int SHOPS = 2, DEALS = 5;

	static void register(Api api) {
		JsonObject db = api.db;
		api.route("Category/getCateList", p -> db.get("categories"));
		api.route("Category/getMoreCate", p -> {
			JsonArray a = db.getAsJsonArray("categories").deepCopy();
			a.add(JsonParser.parseString("{\"id\":\"72\",\"fid\":\"0\",\"name\":\"更多\"}"));
			return a;
		});
		api.route("Public/Admanage", p -> ofCity(db.getAsJsonArray("banners"), p.get("city_id")));
		api.route("Public/getActivitiesList", p -> ofCity(db.getAsJsonArray("activities"), p.get("city_id")));
		api.route("DingZuo/initInfo", p -> {
			JsonObject city = Api.find(db.getAsJsonArray("cities"), "id", "" + p.get("city_id"));
			if (city == null) throw new Api.Fail("1002", "没有这个城市");
			JsonObject o = new JsonObject();
			o.add("dingzuo_is_show", city.get("dingzuo_is_show"));
			return o;
		});
		// 今日推荐（带 order=begin_time 时是今日新单，新的在前），最多 30 条
		api.route("team/todayRecommendTeam", p -> {
			if (p.containsKey("order")) p.put("order", "-@" + p.get("order"));
			List<JsonObject> ds = deals(api, p, null);
			JsonArray a = new JsonArray();
			views(api, ds.subList(0, Math.min(30, ds.size())), p).forEach(a::add);
			return a;
		});
		// 按 team_type 的团购；is_show=1 只问有没有
		api.route("team/getTeamListByType", p -> {
			List<JsonObject> ds = deals(api, p, null);
			ds.removeIf(d -> !s(d, "team_type").equals(p.get("type")));
			if ("1".equals(p.get("is_show"))) {
				JsonObject o = new JsonObject();
				o.addProperty("is_show_model", ds.isEmpty() ? "N" : "Y");
				return o;
			}
			return after(views(api, ds, p), "id", Api.num(p.get("pagesize"), DEALS), p.get("end_id"), p.get("lastid"));
		});
		api.route("team/getTeamAllcity", p -> after(views(api, deals(api, p, null), p), "id",
				Api.num(p.get("pagesize"), DEALS), p.get("lastid")));
		api.route("team/samePartnerOtherTeam", p -> {
			List<String> ignore = Arrays.asList(("" + p.get("ignoreIds")).split(","));
			JsonArray a = new JsonArray();
			for (JsonElement e : db.getAsJsonArray("deals")) {
				JsonObject d = e.getAsJsonObject();
				if (s(d, "partner_id").equals(p.get("partnerId")) && !ignore.contains(s(d, "id"))) a.add(view(api, d, p));
			}
			return a;
		});
		// 按商家分组（SearchTypeBean / NearOrderBean），sort 即 partner_id，翻页游标是 end_id 或 lastId
		api.route("team/teamSearch", p -> {
			// 只带 query 不带 pt_query 的是 Ac_SaleSearchResult：平铺的团购（SearchBean），游标 lastId 是 sort_order
			if (p.containsKey("query") && !p.containsKey("pt_query")) return after(views(api, deals(api, p, p.get("type")), p),
					"sort_order", Api.num(p.get("pagesize"), DEALS), p.get("lastId"));
			Map<String, JsonObject> shops = new LinkedHashMap<>();
			for (JsonObject d : deals(api, p, p.get("type"))) {
				shops.computeIfAbsent(s(d, "partner_id"), id -> shop(api, d, p)).getAsJsonArray("teamList").add(view(api, d, p));
			}
			return after(new ArrayList<>(shops.values()), "partner_id", Api.num(p.get("pagesize"), SHOPS),
					p.get("end_id"), p.get("lastId"));
		});
	}

	/** 按城市（city_id 或 cityId）、商圈 streetId、分类 cate（"分类" 或 "分类@子分类"，"分类@分类" 是整个分类）、关键词、距离筛团购，再排序 */
	static List<JsonObject> deals(Api api, Map<String, String> p, String cate) {
		String city = p.containsKey("city_id") ? p.get("city_id") : p.get("cityId");
		String street = p.get("streetId"), q = p.containsKey("pt_query") ? p.get("pt_query") : p.get("query");
		String[] c = cate == null || cate.isEmpty() ? null : cate.split("@");
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : api.db.getAsJsonArray("deals")) {
			JsonObject d = e.getAsJsonObject(), shop = partner(api, d);
			double km = km(shop, p), max = dbl(p.get("distance"));
			if (!empty(city) && !city.equals(s(d, "city_id"))
					|| !empty(street) && !street.split("@")[0].equals(s(shop, "district"))
					|| c != null && (!c[0].equals(s(d, "cate_id")) || c.length > 1 && !c[1].equals(c[0]) && !c[1].equals(s(d, "sub_id")))
					|| !empty(q) && !s(d, "title").contains(q) && !s(d, "product").contains(q)
					|| max > 0 && km > max) continue;
			out.add(d);
		}
		// 排序：空为默认（sort_order 大的在前），"-@字段" 倒序，评价最高倒序，其余正序
		String o = p.containsKey("order") ? p.get("order") : "";
		boolean desc = o.isEmpty() || o.startsWith("-@") || o.equals("comment_avg_num");
		String f = o.isEmpty() ? "sort_order" : o.equals("comment_avg_num") ? "team_comment_avg_num" : o.replace("-@", "");
		Comparator<JsonObject> by = Comparator.comparingDouble(d -> f.equals("distance") ? km(partner(api, d), p) : dbl(s(d, f)));
		out.sort(desc ? by.reversed() : by);
		return out;
	}

	/** 团购应答：加上距离（没带位置、量不出时为空）、分店数、当前时间和商家 */
	static JsonObject view(Api api, JsonObject d, Map<String, String> p) {
		JsonObject v = d.deepCopy(), shop = partner(api, d);
		double km = km(shop, p);
		v.addProperty("distance", km >= 0 ? String.format(Locale.ROOT, "%.2f", km) : "");
		v.addProperty("brance_count", "" + shop.getAsJsonArray("branches").size());
		v.addProperty("now_time", "" + System.currentTimeMillis() / 1000);
		v.add("partner", shop);
		return v;
	}

	static List<JsonObject> views(Api api, List<JsonObject> ds, Map<String, String> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : ds) out.add(view(api, d, p));
		return out;
	}

	/** 搜索结果里的一家商家，teamList 待填 */
	private static JsonObject shop(Api api, JsonObject d, Map<String, String> p) {
		JsonObject g = partner(api, d).deepCopy();
		g.remove("branches");
		g.add("cate_name", Api.find(api.db.getAsJsonArray("categories"), "id", s(g, "cate_id")).get("name"));
		g.add("sort", g.get("partner_id"));
		if (km(g, p) >= 0) g.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(g, p)));
		g.add("teamList", new JsonArray());
		return g;
	}

	/** 游标分页：从 key 等于 ids 里第一个能找到的那条之后取 size 条 */
	static Api.Page after(List<JsonObject> all, String key, int size, String... ids) {
		int from = 0;
		for (String id : ids) {
			int i = 0;
			while (i < all.size() && !s(all.get(i), key).equals(id)) i++;
			if (!empty(id) && i < all.size()) {
				from = i + 1;
				break;
			}
		}
		Api.Page out = new Api.Page();
		all.subList(from, Math.min(all.size(), from + size)).forEach(out.list::add);
		out.hasnext = all.size() > from + size ? "1" : "0";
		return out;
	}

	static JsonObject partner(Api api, JsonObject deal) {
		return Api.find(api.db.getAsJsonArray("partners"), "partner_id", s(deal, "partner_id"));
	}

	/** 商家到请求位置（lat/lng）的公里数；没带位置为 -1 */
	static double km(JsonObject shop, Map<String, String> p) {
		if (empty(p.get("lat")) || empty(p.get("lng"))) return -1;
		double a = Math.toRadians(dbl(p.get("lat"))), b = Math.toRadians(dbl(s(shop, "lat")));
		double dl = Math.toRadians(dbl(s(shop, "lng")) - dbl(p.get("lng")));
		return 6371 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dl)));
	}

	private static JsonArray ofCity(JsonArray all, String city) {
		JsonArray a = new JsonArray();
		for (JsonElement e : all) if (s(e.getAsJsonObject(), "city_id").equals(city)) a.add(e);
		return a;
	}

	static String s(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}
}
