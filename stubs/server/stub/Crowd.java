// 服务端替身（replacement）的一部分：云购订单、云购码、领奖的接口
package stub;

final class Crowd {
	static void register(Api api) {
	}
}
