// 服务端替身（replacement）的一部分：支付、抵用券、青团券的接口
package stub;

final class Pay {
	static void register(Api api) {
	}
}
