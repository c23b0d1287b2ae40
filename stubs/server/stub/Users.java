// 服务端替身（replacement）的一部分：注册、登录、找回密码、短信验证码的接口
// 验证码由服务端发（is_client_send 为 false），按手机号记下、写日志，注册、快捷登录、找回密码时核对。
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class Users {
	/** 手机号 -> 最近发出的验证码 */
	private static Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	static void register(Api api) {
		codes = new ConcurrentHashMap<>();
		JsonArray users = api.db.getAsJsonArray("users");
		api.route("user/mobileVerify", p -> {
			String phone = p.get("accessName"), action = p.get("action");
			if (phone == null || !phone.matches("1\\d{10}")) throw new Api.Fail("1030", "请输入正确的手机号");
			boolean known = Api.find(users, "mobile", phone) != null;
			if ("reg".equals(action) && known) throw new Api.Fail("1033", "该手机号已注册");
			if (("npwd".equals(action) || "login".equals(action)) && !known) throw new Api.Fail("1032", "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("短信验证码 " + phone + "：" + code);
			JsonObject o = new JsonObject();
			o.addProperty("is_client_send", false);
			return o;
		});
		api.route("user/checkMobileVcode", p -> {
			checkCode(p.get("accessName"), p.get("vCode"));
			return new JsonObject();
		});
		api.route("user/register", p -> {
			String phone = p.get("accessName");
			if (Api.find(users, "mobile", phone) != null) throw new Api.Fail("1033", "该手机号已注册");
			checkCode(phone, p.get("vCode"));
			codes.remove(phone);
			JsonObject u = new JsonObject();
			u.addProperty("id", Orders.next(users));
			u.addProperty("mobile", phone);
			u.addProperty("password", p.get("password"));
			u.addProperty("username", phone);
			u.addProperty("score", "0");
			u.addProperty("money", "0.00");
			for (String k : new String[] {"avatar", "unid", "sns", "realname", "sex", "address"}) u.addProperty(k, "");
			users.add(u);
			return new JsonObject();
		});
		api.route("user/login", p -> {
			String phone = p.get("accessName"), type = p.get("loginType");
			JsonObject u;
			if ("default".equals(type) || type == null) {
				u = Api.find(users, "mobile", phone);
				if (u == null || !u.get("password").getAsString().equals(p.get("password")))
					throw new Api.Fail("1034", "手机号或密码错误");
			} else if ("quicklogin".equals(type)) {
				u = Api.find(users, "mobile", phone);
				if (u == null) throw new Api.Fail("1032", "该手机号未注册");
				checkCode(phone, p.get("password"));
				codes.remove(phone);
			} else {
				// 第三方登录（微信）：code 是绑定在用户 unid 上的第三方账号
				u = Api.find(users, "unid", p.get("code"));
				if (u == null) throw new Api.Fail("1035", "第三方账号未绑定");
			}
			JsonObject o = new JsonObject();
			o.addProperty("token", api.login(u));
			return o;
		});
		api.route("user/findPwd", p -> {
			String phone = p.get("accessName");
			JsonObject u = Api.find(users, "mobile", phone);
			if (u == null) throw new Api.Fail("1032", "该手机号未注册");
			checkCode(phone, p.get("vCode"));
			codes.remove(phone);
			u.addProperty("password", p.get("password"));
			return new JsonObject();
		});
	}

	/** 核对发给该手机号的验证码，不对时拒绝（别的接口要验手机号时也用它） */
	static void checkCode(String phone, String code) {
		if (code == null || phone == null || !code.equals(codes.get(phone))) throw new Api.Fail("1031", "验证码错误");
	}

	/** 测试用：最近发给该手机号的验证码 */
	public static String code(String phone) {
		return codes.get(phone);
	}
}
