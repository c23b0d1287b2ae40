// 服务端替身（replacement）的一部分：团购详情、评论、收藏的接口
package stub;

final class Detail {
	static void register(Api api) {
	}
}
