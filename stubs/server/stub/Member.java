// 服务端替身（replacement）的一部分：个人中心：我的订单、收藏、站内信、签到的接口
package stub;

final class Member {
	static void register(Api api) {
	}
}
