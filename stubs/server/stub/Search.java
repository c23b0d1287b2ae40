// 服务端替身（replacement）的一部分：搜索：联想词、团购搜索的接口
package stub;

final class Search {
	static void register(Api api) {
	}
}
