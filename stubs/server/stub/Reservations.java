// 服务端替身（replacement）的一部分：订座的接口
package stub;

final class Reservations {
	static void register(Api api) {
	}
}
