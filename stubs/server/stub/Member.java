// 服务端替身（replacement）的一部分：个人中心：我的订单、收藏、站内信、签到的接口
// 订单在 Orders 的订单库里，收藏在 Detail 里；站内信由用户的订单生成（券码已发、待评价）。
package stub;

import static stub.Browse.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Member {
	/** 每日签到加的积分 */
	static final int SIGN_SCORE = 5;
	static void register(Api api) {
		Map<String, LocalDate> signed = new HashMap<>(); // 用户 id -> 最后签到的日子
		// 我的订单：state 空为全部，UNPAY/UNUSE/UNREVIEW/REFUND 按状态；新的在前，lastid 游标（待使用按付款时间，退款按退款时间）
		api.route("member/getorders", p -> {
			String st = p.getOrDefault("state", "").toLowerCase();
			String key = st.equals("unuse") ? "pay_time" : st.equals("refund") ? "retime" : "id";
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : orders(api, p)) {
				String os = s(o, "status");
				if (st.isEmpty() || os.equals(st) || st.equals("refund") && os.equals("applyrefund")) all.add(o);
			}
			all.sort(Comparator.comparingInt((JsonObject o) -> Api.num(s(o, key), 0)).reversed());
			return Browse.after(all, key, Api.num(p.get("pagesize"), 10), p.get("lastid"));
		});
		// 删除订单：id 逗号分隔，只删自己的待付款或已完成的；待付款的退回库存
		api.route("member/delOrder", p -> {
			List<JsonObject> del = new ArrayList<>();
			for (String id : ("" + p.get("id")).split(",")) {
				JsonObject o = Orders.order(id);
				if (o == null || !orders(api, p).contains(o) || !s(o, "status").matches("unpay|review"))
					throw new Api.Fail("1501", "该订单不能删除");
				del.add(o);
			}
			for (JsonObject o : del) {
				JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", s(o, "team_id"));
				if (d != null && s(o, "status").equals("unpay"))
					d.addProperty("now_number", "" + (Api.num(s(d, "now_number"), 0) - Api.num(s(o, "quantity"), 0)));
				Orders.orders().remove(o);
			}
			return new JsonObject();
		});
		// 我的收藏：后收藏的在前，团购信息带距离，lastid 游标
		api.route("member/getcollects", p -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement id : Detail.favourites(api.user(p))) {
				JsonObject d = Api.find(api.db.getAsJsonArray("deals"), "id", id.getAsString());
				if (d == null) continue;
				JsonObject v = Browse.view(api, d, p);
				v.add("team_id", d.get("id"));
				all.add(0, v);
			}
			return Browse.after(all, "id", Api.num(p.get("pagesize"), 10), p.get("lastid"));
		});
		api.route("Public/BatchDelCollect", p -> {
			for (String id : ("" + p.get("team_id")).split(",")) Detail.favourites(api.user(p)).remove(new JsonPrimitive(id));
			return new JsonObject();
		});
		// 站内信：待使用的订单发券码，待评价的订单请评价；新的在前
		api.route("member/getstationmails", p -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : orders(api, p)) {
				boolean coupon = s(o, "status").equals("unuse");
				if (!coupon && !s(o, "status").equals("unreview")) continue;
				JsonObject m = o.deepCopy();
				m.addProperty("type", coupon ? "coupon" : "review");
				m.addProperty("title", (coupon ? "券码已发放：" : "消费完成，快去评价吧：") + s(o, "product"));
				m.add("create_time", o.get("pay_time"));
				all.add(m);
			}
			all.sort(Comparator.comparingInt((JsonObject o) -> Api.num(s(o, "id"), 0)).reversed());
			return Browse.after(all, "id", Api.num(p.get("pagesize"), 10), p.get("lastid"));
		});
		// 每日签到：一天一次，加积分（积分明细由 Points 在外面一层记）
		api.route("member/putdaysign", p -> {
			JsonObject u = api.user(p), o = new JsonObject();
			if (LocalDate.now().equals(signed.put(s(u, "id"), LocalDate.now()))) throw new Api.Fail("1502", "今天已经签到过了");
			u.addProperty("score", "" + (Api.num(s(u, "score"), 0) + SIGN_SCORE));
			o.add("score", u.get("score"));
			return o;
		});
	}

	/** 该用户的团购订单（优惠买单另有列表） */
	private static List<JsonObject> orders(Api api, Map<String, String> p) {
		JsonObject u = api.user(p);
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Orders.orders()) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("user_id").equals(u.get("id")) && !s(o, "type").equals("discount")) out.add(o);
		}
		return out;
	}
}
