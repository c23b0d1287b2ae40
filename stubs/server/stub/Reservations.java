// 服务端替身（replacement）的一部分：订座的接口。数据在同目录的 reservations.json：分类、各城市的商家（seats 为钟点→空位），
// 预约按手机号归人（客户端的订座请求不带 token），改动只留在内存里。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves seat reservations from reservations.json, held in the static db. Places are filtered by
 * city, class, zone, station, title and free seats at an hour, sorted by sort_order or by
 * distance, and paged after end_id. Seats are counted per hour key only, so buy subtracts from the
 * same count, and delete adds back to it, whatever the date. Orders get their ids from nextId,
 * which register resets to 1, and they are listed newest first by mobile.
 */
public final class Reservations {
	private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
	/** 订座数据（测试可读）：types、places、orders */
	public static JsonObject db;
	private static int nextId;

	static void register(Api api) {
		db = Api.load("reservations.json");
		nextId = 1;
		api.route("DingZuo/index", p -> {
			JsonObject o = new JsonObject();
			o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("count", String.valueOf(places(p).size()));
			o.add("subClass", db.get("types"));
			return o;
		});
		api.route("DingZuo/getList", Reservations::list);
		api.route("DingZuo/getDetail", p -> pick(place(p.get("id")), "id", "partner_id", "image", "title", "num",
				"address", "mobile", "lng", "lat", "team"));
		api.route("DingZuo/buy", Reservations::buy);
		api.route("DingZuo/getOrder", Reservations::orders);
		api.route("DingZuo/delOrder", Reservations::delete);
	}

	/** 城市、分类、城区、商圈、店名、钟点空位都相符的商家 */
	private static JsonArray places(Map<String, String> p) {
		String title = p.get("title"), time = p.get("time");
		int num = Math.max(1, Api.num(digits(p.get("num")), 1));
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("places")) {
			JsonObject o = e.getAsJsonObject();
			boolean ok = title == null || o.get("title").getAsString().contains(title);
			for (String k : new String[] {"city_id", "class_id", "zone_id", "station_id"}) {
				String v = p.get(k);
				if (v != null && !v.isEmpty() && !v.equals("0") && !(o.has(k) && o.get(k).getAsString().equals(v))) ok = false;
			}
			if (ok && (time == null || time.isEmpty() || free(o, time) >= num)) out.add(o);
		}
		return out;
	}

	/** 按 orderby（sort_order 或 range 距离）排好，end_id 之后的一页 */
	private static Object list(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<>();
		places(p).forEach(e -> all.add(e.getAsJsonObject()));
		double lat = dbl(p.get("lat")), lng = dbl(p.get("long"));
		all.sort("range".equals(p.get("orderby")) ? Comparator.comparingDouble(o -> Double.isNaN(km(o, lat, lng)) ? 1e9 : km(o, lat, lng))
				: Comparator.comparingInt(o -> o.get("sort_order").getAsInt()));
		JsonArray rest = new JsonArray();
		boolean after = p.get("end_id") == null || p.get("end_id").isEmpty();
		for (JsonObject o : all) {
			if (after) {
				JsonObject r = pick(o, "id", "title", "sort_order");
				double d = km(o, lat, lng);
				r.addProperty("range", Double.isNaN(d) ? "" : String.format("%.1fkm", d));
				rest.add(r);
			}
			after |= o.get("id").getAsString().equals(p.get("end_id"));
		}
		return Api.page(rest, p);
	}

	/** 预订：该钟点空位够才订，空位减少 */
	private static Object buy(Map<String, String> p) {
		JsonObject place = place(p.get("dz_id"));
		String name = p.get("username"), mobile = p.get("mobile");
		if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty()) throw new Api.Fail("1302", "请填写联系人和手机号");
		int num = Api.num(digits(p.get("num")), 0);
		// create_time：年-月-日-时:分
		String[] t = String.valueOf(p.get("create_time")).split("-");
		if (num < 1 || t.length < 4) throw new Api.Fail("1303", "请选择预约时间和人数");
		String hour = String.valueOf(Api.num(t[3].split(":")[0], 0));
		Calendar c = Calendar.getInstance(ZONE);
		c.set(Api.num(t[0], c.get(Calendar.YEAR)), Api.num(t[1], 1) - 1, Api.num(t[2], 1), Api.num(hour, 0), 0, 0);
		JsonObject seats = place.getAsJsonObject("seats");
		int free = free(place, hour);
		if (free < num) throw new Api.Fail("1304", "该时段座位已订满，请换个时间");
		seats.addProperty(hour, free - num);
		JsonObject o = pick(place, "title");
		o.addProperty("id", String.valueOf(nextId++));
		o.addProperty("create_time", String.valueOf(c.getTimeInMillis() / 1000));
		o.addProperty("num", String.valueOf(num));
		for (String k : new String[] {"sex", "username", "mobile", "remarks", "dz_id"}) o.addProperty(k, p.get(k));
		o.addProperty("hour", hour);
		db.getAsJsonArray("orders").add(o);
		JsonObject r = pick(o, "title", "num");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(ZONE);
		r.addProperty("create_time", f.format(c.getTime()));
		return r;
	}

	/** 该手机号的预约，新的在前，lastid 之后的一页；time 是现在 */
	private static Object orders(Map<String, String> p) {
		JsonArray mine = new JsonArray();
		boolean after = p.get("lastid") == null || p.get("lastid").isEmpty();
		JsonArray all = db.getAsJsonArray("orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (!o.get("mobile").getAsString().equals(p.get("mobile"))) continue;
			if (after) {
				JsonObject r = pick(o, "id", "title", "create_time", "num", "sex", "username", "mobile");
				r.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
				mine.add(r);
			}
			after |= o.get("id").getAsString().equals(p.get("lastid"));
		}
		return Api.page(mine, p);
	}

	/** 删除预约，空位退回 */
	private static Object delete(Map<String, String> p) {
		JsonObject o = Api.find(db.getAsJsonArray("orders"), "id", String.valueOf(p.get("id")));
		if (o == null) throw new Api.Fail("1305", "没有这个预约");
		db.getAsJsonArray("orders").remove(o);
		JsonObject place = place(o.get("dz_id").getAsString());
		String hour = o.get("hour").getAsString();
		place.getAsJsonObject("seats").addProperty(hour, free(place, hour) + o.get("num").getAsInt());
		return new JsonObject();
	}

	private static JsonObject place(String id) {
		JsonObject o = Api.find(db.getAsJsonArray("places"), "id", String.valueOf(id));
		if (o == null) throw new Api.Fail("1301", "没有这个商家");
		return o;
	}

	/** 某钟点（"18" 或 "18:00"）的空位 */
	private static int free(JsonObject place, String time) {
		JsonElement n = place.getAsJsonObject("seats").get(String.valueOf(Api.num(time.split(":")[0], -1)));
		return n == null ? 0 : n.getAsInt();
	}

	/** 两点间球面距离（公里），缺位置时 NaN */
	private static double km(JsonObject o, double lat, double lng) {
		double a = Math.toRadians(o.get("lat").getAsDouble()), b = Math.toRadians(lat);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng - o.get("lng").getAsDouble()) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** "3人" → "3" */
	private static String digits(String s) {
		return s == null ? null : s.replaceAll("\\D", "");
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) r.add(k, o.get(k));
		}
		return r;
	}
}
