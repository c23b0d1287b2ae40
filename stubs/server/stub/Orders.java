// 服务端替身（replacement）的一部分：下单、收货地址、绑定手机的接口
package stub;

final class Orders {
	static void register(Api api) {
	}
}
