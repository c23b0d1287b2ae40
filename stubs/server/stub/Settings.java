// 服务端替身（replacement）的一部分：账户设置、更多、意见反馈、商家入驻的接口
package stub;

final class Settings {
	static void register(Api api) {
	}
}
