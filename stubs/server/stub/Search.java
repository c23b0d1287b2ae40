// 服务端替身（replacement）的一部分：搜索：联想词的接口
// （team/teamSearch 在 Browse：带 pt_query 按商家分组，只带 query 是平铺的团购；特卖搜索在 Sale）
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Suggests up to 10 distinct titles or product names that contain the query.
 */
final class Search {
	static void register(Api api) {
		// 联想词：城市里标题、产品名含关键词的，最多 10 个（OnlineSearchBean）
		api.route("team/searchKeyDropTip", p -> {
			String q = p.getOrDefault("query", "");
			Set<String> words = new LinkedHashSet<>();
			for (JsonObject d : Browse.deals(api, p, null)) {
				for (String k : new String[] {"product", "title"}) if (!q.isEmpty() && Browse.s(d, k).contains(q)) words.add(Browse.s(d, k));
			}
			JsonArray a = new JsonArray();
			words.stream().limit(10).forEach(w -> {
				JsonObject o = new JsonObject();
				o.addProperty("suggestion", w);
				a.add(o);
			});
			return a;
		});
	}
}
