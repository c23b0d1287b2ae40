// 服务端替身（replacement）的一部分：余额、交易记录、提现的接口。余额是 data.json 用户上的 money，
// 交易记录和提现记录按用户留在内存里，起始的几笔来自 balance.json
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.IdentityHashMap;
import java.util.Map;

final class Balance {
	private static final JsonObject SEED = Api.load("balance.json");
	/** 用户对象 → {"deals":[交易], "cash":[提现]}，新的在前 */
	private static final Map<JsonObject, JsonObject> BOOKS = new IdentityHashMap<>();

	static void register(Api api) {
		api.route("member/getdealrecord", p -> after(book(api.user(p), "deals"), p));
		api.route("member/getapplycashrecord", p -> after(book(api.user(p), "cash"), p));
		api.route("member/putapplycash", p -> {
			JsonObject u = api.user(p);
			String account = p.getOrDefault("account", "").trim(), bank = p.getOrDefault("bank", "").trim();
			BigDecimal money, left = new BigDecimal(u.get("money").getAsString());
			try {
				money = new BigDecimal(p.get("money"));
			} catch (RuntimeException e) {
				throw new Api.Fail("3001", "请输入提现金额");
			}
			if (money.signum() <= 0) throw new Api.Fail("3001", "提现金额要大于0");
			if (account.isEmpty() || bank.isEmpty()) throw new Api.Fail("3002", "请填写收款账号");
			if (money.compareTo(left) > 0) throw new Api.Fail("3003", "余额不足，最多可提现" + left + "元");
			String m = "-" + money.setScale(2), title = "提现到" + bank + " " + account;
			u.addProperty("money", left.subtract(money).setScale(2).toString());
			add(book(u, "cash"), title, m);
			record(u, title, m);
			return new Api.Msg("ok", null); // 提现页只认 msg 为 ok
		});
	}

	/** 记一笔交易（支付、提现都记在这里），amount 如 -68.00 */
	static synchronized void record(JsonObject user, String title, String amount) {
		add(book(user, "deals"), title, amount);
	}

	private static synchronized JsonArray book(JsonObject user, String kind) {
		return BOOKS.computeIfAbsent(user, u -> {
			String id = u.get("id").getAsString();
			if (SEED.has(id)) return SEED.getAsJsonObject(id).deepCopy();
			JsonObject b = new JsonObject();
			b.add("deals", new JsonArray());
			b.add("cash", new JsonArray());
			return b;
		}).getAsJsonArray(kind);
	}

	private static void add(JsonArray a, String title, String amount) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(a.size() + 1));
		o.addProperty("title", title);
		o.addProperty("money", amount);
		a.add(o);
		for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
		a.set(0, o);
	}

	/** id 小于 lastid 的一页（10 条）；lastid 空或 0 时从头 */
	private static Api.Page after(JsonArray a, Map<String, String> p) {
		int last = Api.num(p.get("lastid"), 0);
		JsonArray rest = new JsonArray();
		for (JsonElement e : a) {
			if (last <= 0 || Api.num(e.getAsJsonObject().get("id").getAsString(), 0) < last) rest.add(e);
		}
		return Api.page(rest, Map.of());
	}
}
