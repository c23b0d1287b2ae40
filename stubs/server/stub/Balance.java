// 服务端替身（replacement）的一部分：余额、交易记录、提现的接口
package stub;

final class Balance {
	static void register(Api api) {
	}
}
