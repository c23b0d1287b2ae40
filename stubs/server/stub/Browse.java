// 服务端替身（replacement）的一部分：首页：分类、横幅、今日推荐、活动、按类型的团购的接口
package stub;

final class Browse {
	static void register(Api api) {
	}
}
