// 服务端替身（replacement）的一部分：注册、登录、找回密码、短信验证码的接口
package stub;

final class Users {
	static void register(Api api) {
	}
}
