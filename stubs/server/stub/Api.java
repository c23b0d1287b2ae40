// 服务端替身（replacement）的接口：按路径末两段分发，数据来自同目录的 data.json，改动只留在内存里。
// 信封与 CustomCallBack/BaseBean 读的一致：{"code":"0","msg":..,"hasnext":..,"data":..}，code 非 "0" 时带 msg。
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Api {
	/** 接口处理：返回 data；要出错时抛 Fail */
	interface Handler {
		Object handle(Map<String, String> p);
	}

	/** 出错应答，msg 由客户端提示给用户 */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** 成功应答带 msg（有的页面只认某个 msg） */
	static final class Msg {
		final String msg;
		final JsonElement data;

		Msg(String msg, JsonElement data) {
			this.msg = msg;
			this.data = data;
		}
	}

	/** 分页结果 */
	static final class Page {
		final JsonArray list = new JsonArray();
		String hasnext = "0";
	}

	public final JsonObject db;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Gson gson = new Gson();

	Api() {
		db = load("data.json");
		route("user/appLoadInit", p -> db.get("app_load_init"));
		route("Category/getCityList", this::cityList);
		route("member/getuserinfo", p -> publicUser(user(p)));
		Browse.register(this);
		Near.register(this);
		Search.register(this);
		Detail.register(this);
		Users.register(this);
		Orders.register(this);
		Pay.register(this);
		Refunds.register(this);
		Crowd.register(this);
		Reservations.register(this);
		Member.register(this);
		Points.register(this);
		Balance.register(this);
		Settings.register(this);
		Sale.register(this);
		Circle.register(this);
	}

	void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** 读同目录的数据文件 */
	static JsonObject load(String name) {
		return JsonParser.parseReader(new InputStreamReader(Api.class.getResourceAsStream(name), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** 一次请求：路径末两段定接口 */
	public synchronized String answer(String path, Map<String, String> params) {
		String[] seg = path.replaceAll("/+$", "").split("/");
		String key = seg.length < 2 ? path : seg[seg.length - 2] + "/" + seg[seg.length - 1];
		Handler h = routes.get(key);
		if (h == null && key.endsWith(".html") && Api.class.getResource(key) != null) {
			// 数据里链到的网页（横幅、活动）：同目录下按路径末两段放的小网页
			try (InputStream in = Api.class.getResourceAsStream(key)) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		if (h == null) {
			return envelope("404", "没有这个接口：" + key, "0", null);
		}
		try {
			Object data = h.handle(params);
			if (data instanceof String) return (String) data; // 网页
			if (data instanceof Page) {
				return envelope("0", "", ((Page) data).hasnext, ((Page) data).list);
			}
			if (data instanceof Msg) {
				return envelope("0", ((Msg) data).msg, "0", ((Msg) data).data);
			}
			return envelope("0", "", "0", (JsonElement) data);
		} catch (Fail f) {
			return envelope(f.code, f.getMessage(), "0", null);
		}
	}

	private String envelope(String code, String msg, String hasnext, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		o.addProperty("hasnext", hasnext);
		if (data != null) o.add("data", data);
		return gson.toJson(o);
	}

	/** 取第 page 页（从 1 起），每页 pagesize 条（缺省 10） */
	static Page page(JsonArray all, Map<String, String> p) {
		int page = Math.max(1, num(p.get("page"), 1));
		int size = Math.max(1, num(p.get("pagesize"), 10));
		Page out = new Page();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.list.add(all.get(i));
		out.hasnext = all.size() > page * size ? "1" : "0";
		return out;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return def;
		}
	}

	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
		}
		return null;
	}

	/** 发 token（测试也用它直接登录一个用户） */
	public String login(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.get("id").getAsString());
		return token;
	}

	/** 测试用：以该手机号的用户登录，返回 token */
	public synchronized String loginAs(String mobile) {
		return login(find(db.getAsJsonArray("users"), "mobile", mobile));
	}

	/** token 对应的用户，没有则要求登录 */
	JsonObject user(Map<String, String> p) {
		String id = p.get("token") == null ? null : tokens.get(p.get("token"));
		if (id == null) throw new Fail("1001", "请先登录");
		return find(db.getAsJsonArray("users"), "id", id);
	}

	/** 用户信息去掉密码 */
	static JsonObject publicUser(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("password");
		return o;
	}

	/** 带 city_id 时是该城市的商圈；不带时是全部城市：[{字母:[城市]}, [热门城市]] */
	private JsonElement cityList(Map<String, String> p) {
		JsonArray cities = db.getAsJsonArray("cities");
		String cityId = p.get("city_id");
		if (cityId != null && !cityId.isEmpty()) {
			JsonObject city = find(cities, "id", cityId);
			if (city == null) throw new Fail("1002", "没有这个城市");
			return city.get("districts");
		}
		JsonObject letters = new JsonObject();
		JsonArray hot = new JsonArray();
		for (JsonElement e : cities) {
			JsonObject c = e.getAsJsonObject();
			JsonObject brief = new JsonObject();
			brief.add("id", c.get("id"));
			brief.add("name", c.get("name"));
			String letter = c.get("letter").getAsString();
			if (!letters.has(letter)) letters.add(letter, new JsonArray());
			letters.getAsJsonArray(letter).add(brief);
			if (c.get("hot").getAsBoolean()) hot.add(brief);
		}
		JsonArray data = new JsonArray();
		data.add(letters);
		data.add(hot);
		return data;
	}

	/** 已注册的接口处理，没有为 null（别的区域在它外面包一层时用） */
	Handler handler(String path) {
		return routes.get(path);
	}
}
