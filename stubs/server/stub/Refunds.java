// 服务端替身（replacement）的一部分：订单详情、物流、退款、评价的接口
package stub;

final class Refunds {
	static void register(Api api) {
	}
}
