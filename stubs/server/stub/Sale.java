// 服务端替身（replacement）的一部分：特卖的接口。sale.json 里是特卖分类和上特卖的团购（data.json 的团购 id，各属其城市）
package stub;

import com.google.gson.JsonObject;

import java.util.List;

final class Sale {
	static void register(Api api) {
		JsonObject db = Api.load("sale.json");
		api.route("team/getPopularCateGory", p -> db.get("categories"));
		// 本城特卖：分类 type（"分类" 或 "分类@子分类"），游标 lastid；带 query 的是特卖搜索（Ac_SaleSearchResult 的第一页、刷新和下一页），只在本城特卖里找
		api.route("team/getSSTeamListIncludeGoods", p -> {
			List<JsonObject> ds = Browse.deals(api, p, p.get("type"));
			ds.removeIf(d -> !db.getAsJsonArray("deals").contains(d.get("id")));
			// Ac_SaleSearchResult 翻页带 lastId（上一页最后一条的 sort_order）
			boolean search = p.containsKey("lastId");
			return Browse.after(Browse.views(api, ds, p), search ? "sort_order" : "id", Api.num(p.get("pagesize"), 10),
					search ? p.get("lastId") : p.get("lastid"));
		});
	}
}
