// 服务端替身（replacement）的一部分：邻里圈的接口：社区的动态（带图片）、发布、赞、评论和回复、举报、删除、
// 某人的动态和“与我相关”的消息。数据来自同目录的 circle.json，改动只留在内存里。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class Circle {
	private static final String PICS = "http://files.groupdeal.example/circle/";
	private final Api api;
	private final JsonObject db;
	private final JsonArray posts;
	private int seq = 100;

	private Circle(Api api) {
		this.api = api;
		db = Api.load("circle.json");
		posts = db.getAsJsonArray("posts");
	}

	static void register(Api api) {
		Circle c = new Circle(api);
		api.route("index/getZoneList", c::zoneList);
		api.route("Detail/getDeltail", p -> out(c.post(p.get("id"))));
		api.route("index/putmsg", c::publish);
		api.route("index/dianzan", p -> c.zan(p, p.get("art_id"), true));
		api.route("index/delzan", p -> c.zan(p, p.get("id"), false));
		api.route("index/putpinglun", p -> c.comment(p, c.post(p.get("id")), null));
		api.route("index/puthuifu", p -> {
			for (JsonElement e : c.posts) {
				JsonObject r = Api.find(e.getAsJsonObject().getAsJsonArray("reply"), "id", p.get("id"));
				if (r != null) return c.comment(p, e.getAsJsonObject(), r);
			}
			throw new Api.Fail("2004", "这条评论不存在了");
		});
		api.route("index/putReport", p -> {
			JsonObject r = new JsonObject();
			r.add("artid", c.post(p.get("artid")).get("id"));
			r.add("userid", api.user(p).get("id"));
			c.db.getAsJsonArray("reports").add(r);
			return null;
		});
		api.route("index/Minemsgdel", p -> {
			JsonObject post = c.post(p.get("artid"));
			if (!post.get("userid").equals(api.user(p).get("id"))) throw new Api.Fail("2005", "只能删除自己的动态");
			c.posts.remove(post);
			return null;
		});
		api.route("Minemsg/Minemsg", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : c.posts) {
				if (e.getAsJsonObject().get("userid").getAsString().equals(p.get("userid"))) list.add(out(e.getAsJsonObject()));
			}
			return list;
		});
		api.route("Minemsg/aboutMsg", p -> {
			JsonElement me = api.user(p).get("id");
			JsonArray list = new JsonArray();
			for (JsonElement m : c.db.getAsJsonArray("messages")) {
				if (m.getAsJsonObject().get("to").equals(me)) list.add(m);
			}
			return list;
		});
	}

	private JsonObject community(String catid) {
		JsonObject cat = Api.find(db.getAsJsonArray("communities"), "catid", catid);
		if (cat == null) throw new Api.Fail("2001", "没有这个社区");
		return cat;
	}

	private JsonObject post(String id) {
		JsonObject post = Api.find(posts, "id", id);
		if (post == null) throw new Api.Fail("2002", "这条动态不存在了");
		return post;
	}

	/** 社区的动态，新的在前；带 last_id 时给这条之后的全部 */
	private JsonElement zoneList(Map<String, String> p) {
		JsonObject cat = community(p.get("catid"));
		String last = p.get("last_id");
		boolean take = last == null || last.isEmpty();
		JsonArray list = new JsonArray();
		for (JsonElement e : posts) {
			JsonObject post = e.getAsJsonObject();
			if (take && post.get("catid").equals(cat.get("catid"))) list.add(out(post));
			take |= post.get("id").getAsString().equals(last);
		}
		JsonObject o = new JsonObject();
		o.add("banner", cat.get("banner"));
		o.add("zone_pic", cat.get("zone_pic"));
		o.add("firend", list);
		return o;
	}

	/** 发布：文字，图片字段 image0、image1…（Multipart 记成“文件名:字节数”）存成图片地址 */
	private JsonElement publish(Map<String, String> p) {
		JsonObject post = by(api.user(p), "userid");
		community(p.get("catid"));
		String text = p.get("content") == null ? "" : p.get("content").trim();
		if (text.isEmpty()) throw new Api.Fail("2006", "请输入内容");
		String id = "" + seq++;
		JsonArray pics = new JsonArray();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			String v = e.getValue();
			if (e.getKey().startsWith("image")) pics.add(PICS + id + "-" + v.substring(0, Math.max(0, v.lastIndexOf(':'))));
		}
		post.addProperty("id", id);
		post.addProperty("catid", p.get("catid"));
		post.addProperty("createtime", now());
		post.addProperty("title", text);
		post.addProperty("content", text);
		post.add("picture", pics);
		post.add("zan", new JsonArray());
		post.add("reply", new JsonArray());
		posts.asList().add(0, post);
		return null;
	}

	/** 赞 / 取消赞，答点赞人 */
	private JsonElement zan(Map<String, String> p, String artId, boolean like) {
		JsonObject u = api.user(p), post = post(artId);
		JsonArray zan = post.getAsJsonArray("zan");
		JsonObject mine = Api.find(zan, "id", u.get("id").getAsString());
		if (like && mine == null) {
			zan.add(by(u, "id"));
			tell(post.get("userid"), u, post, "zan", "");
		}
		if (!like && mine != null) zan.remove(mine);
		JsonObject o = new JsonObject();
		o.add("artid", post.get("id"));
		o.add("userid", u.get("id"));
		o.add("username", u.get("username"));
		o.add("avatar", u.get("avatar"));
		o.add("artuid", post.get("userid"));
		o.addProperty("read", "0");
		return o;
	}

	/** 评论动态（target 为空）或回复一条评论 */
	private JsonElement comment(Map<String, String> p, JsonObject post, JsonObject target) {
		JsonObject u = api.user(p), r = by(u, "userid");
		String text = p.get("content") == null ? "" : p.get("content").trim();
		if (text.isEmpty()) throw new Api.Fail("2003", "评论内容不能为空");
		r.addProperty("id", "" + seq++);
		r.addProperty("comment_id", target == null ? "" : target.get("userid").getAsString());
		r.addProperty("comment_name", target == null ? "" : target.get("username").getAsString());
		r.addProperty("content", text);
		r.addProperty("createtime", now());
		post.getAsJsonArray("reply").add(r);
		tell((target == null ? post : target).get("userid"), u, post, target == null ? "pinglun" : "huifu", text);
		return null;
	}

	/** 动态带上赞数、评论数、点赞头像和评论列表 */
	private static JsonObject out(JsonObject post) {
		JsonObject o = post.deepCopy();
		JsonArray info = new JsonArray();
		for (JsonElement z : post.getAsJsonArray("zan")) {
			JsonObject a = new JsonObject();
			a.add("id", z.getAsJsonObject().get("id"));
			a.add("avator", z.getAsJsonObject().get("avatar"));
			info.add(a);
		}
		o.add("zan_info", info);
		o.add("reply_info", o.get("reply"));
		o.addProperty("hits", "" + info.size());
		o.addProperty("count", "" + o.getAsJsonArray("reply").size());
		return o;
	}

	/** 用户的 id（键名 idKey）、名字、头像 */
	private static JsonObject by(JsonObject u, String idKey) {
		JsonObject o = new JsonObject();
		o.add(idKey, u.get("id"));
		o.add("username", u.get("username"));
		o.add("avatar", u.get("avatar"));
		return o;
	}

	/** 给动态作者或被回复的人留一条“与我相关”的消息（自己做的不算） */
	private void tell(JsonElement to, JsonObject who, JsonObject post, String type, String text) {
		if (to.equals(who.get("id"))) return;
		JsonObject m = new JsonObject();
		m.add("to", to);
		m.add("avatar", who.get("avatar"));
		m.add("comment_id", who.get("id"));
		m.add("comment_name", who.get("username"));
		m.add("username", post.get("username"));
		m.add("userid", post.get("userid"));
		m.addProperty("content", text);
		m.add("title", post.get("title"));
		m.addProperty("type", type);
		m.addProperty("createtime", now());
		m.add("art_id", post.get("id"));
		db.getAsJsonArray("messages").asList().add(0, m);
	}

	private static String now() {
		return "" + System.currentTimeMillis() / 1000;
	}
}
