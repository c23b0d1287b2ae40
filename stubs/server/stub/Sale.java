// 服务端替身（replacement）的一部分：特卖的接口
package stub;

final class Sale {
	static void register(Api api) {
	}
}
