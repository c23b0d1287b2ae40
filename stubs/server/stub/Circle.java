// 服务端替身（replacement）的一部分：邻里圈的接口
package stub;

final class Circle {
	static void register(Api api) {
	}
}
