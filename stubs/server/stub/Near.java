// 服务端替身（replacement）的一部分：附近：附近团购、优惠商家、商家详情、分店的接口
package stub;

final class Near {
	static void register(Api api) {
	}
}
