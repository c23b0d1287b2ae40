// 服务端替身（replacement）的一部分：账户设置、更多、意见反馈、商家入驻的接口
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Registers the account, binding, update-check, feedback and application routes. need() trims
 * required parameters, fails with 1009 when one is blank, and is also used by Refunds. Nickname
 * and mobile changes are rejected when another user object already holds the value. newer()
 * compares dotted versions segment by segment and counts a missing segment as 0.
 */
final class Settings {
	static void register(Api api) {
		JsonArray users = api.db.getAsJsonArray("users"), feedbacks = new JsonArray(), applications = new JsonArray();
		// 意见反馈、入驻申请只留在内存里
		api.db.add("feedbacks", feedbacks);
		api.db.add("applications", applications);
		// 改昵称
		api.route("member/putupdateaccount", p -> {
			JsonObject u = api.user(p);
			String name = need(p, "account", "昵称不能为空");
			JsonObject other = Api.find(users, "username", name);
			if (other != null && other != u) throw new Api.Fail("1010", "该昵称已被使用");
			u.addProperty("username", name);
			return Api.publicUser(u);
		});
		// 改密码：原密码要对
		api.route("member/putupdatepwd", p -> {
			JsonObject u = api.user(p);
			if (!u.get("password").getAsString().equals(p.get("oldpwd"))) throw new Api.Fail("1011", "原密码错误");
			String pwd = need(p, "newpwd", "请输入新密码");
			if (!pwd.equals(p.get("renewpwd"))) throw new Api.Fail("1012", "两次输入的密码不一致");
			u.addProperty("password", pwd);
			return Api.publicUser(u);
		});
		// 绑定/更换手机号：核对发到新号码的验证码
		api.route("member/putupdatemobile", p -> {
			JsonObject u = api.user(p);
			String mobile = need(p, "mobile", "请输入手机号");
			JsonObject other = Api.find(users, "mobile", mobile);
			if (other != null && other != u) throw new Api.Fail("1013", "该手机号已被绑定");
			Users.checkCode(mobile, p.get("captcha"));
			u.addProperty("mobile", mobile);
			return Api.publicUser(u);
		});
		// 绑定/解绑第三方账号：qq 记在 sns，微信记在 unid
		api.route("member/putbindaccount", p -> bind(api.user(p), p.get("type"), need(p, "val", "授权失败")));
		api.route("member/putunbindaccount", p -> bind(api.user(p), p.get("type"), ""));
		// 检查更新：服务端版本比客户端 ver 新才升级
		api.route("Public/checkUpdate", p -> {
			JsonObject up = api.db.getAsJsonObject("app_load_init").getAsJsonObject("upgrade").deepCopy();
			up.addProperty("is_upgrade", newer(up.get("version").getAsString(), p.get("ver")) ? "Y" : "N");
			return up;
		});
		api.route("Public/userFeedback", p -> {
			JsonObject f = new JsonObject();
			f.addProperty("content", need(p, "content", "请输入反馈意见"));
			if (p.get("token") != null) f.add("user_id", api.user(p).get("id"));
			feedbacks.add(f);
			return null;
		});
		// 加入我们（Station，招商）和商家入驻（Partner）
		Api.Handler apply = p -> {
			JsonObject a = new JsonObject();
			for (String k : new String[] {"category", "title", "contact", "address", "content"}) {
				a.addProperty(k, need(p, k, "请填写完整的资料"));
			}
			applications.add(a);
			return new Api.Msg("提交成功，我们会尽快与您联系", null);
		};
		api.route("Public/Station", apply);
		api.route("Public/Partner", apply);
		// 帮助：网页
		api.route("Public/Help", p -> "<html><body><h3>帮助</h3><p>团购券在有效期内到店出示即可使用；客服电话 4000000000。</p></body></html>");
	}

	static String need(Map<String, String> p, String key, String msg) {
		String v = p.get(key);
		if (v == null || v.trim().isEmpty()) throw new Api.Fail("1009", msg);
		return v.trim();
	}

	static JsonObject bind(JsonObject u, String type, String val) {
		u.addProperty("qq".equals(type) ? "sns" : "unid", val);
		return Api.publicUser(u);
	}

	/** 版本号按段比较，a 比 b 新 */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Api.num(i < x.length ? x[i] : "0", 0) - Api.num(i < y.length ? y[i] : "0", 0);
			if (d != 0) return d > 0;
		}
		return false;
	}
}
