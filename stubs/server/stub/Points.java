// 服务端替身（replacement）的一部分：积分、成长值、积分商城的接口
package stub;

final class Points {
	static void register(Api api) {
	}
}
