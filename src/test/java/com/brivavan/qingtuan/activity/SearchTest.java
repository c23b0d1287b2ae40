/*
 * Drives the home-page search end to end against the test server from ServerTest. One test picks a
 * city, opens search from MainActivity and runs two keywords through the private search helper,
 * which types, submits and waits for the result page. It then opens a result's deal and checks
 * dropdown tips through the server API. It repeats a keyword inside the special-sale search and
 * reopens the search page to read back the stored history. A second test checks that a keyword
 * made only of punctuation is refused with a toast.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.SearchBean;
import com.brivavan.qingtuan.entity.SearchHistoryBean;
import com.brivavan.qingtuan.entity.SearchTypeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


/** 首页搜索：两个关键词各有结果和联想词 → 打开团购详情；特卖搜索平铺；历史记下输入的词；空关键词被拒 */
public class SearchTest extends ServerTest {
	@Test
	public void keywordsResultsSuggestionsHistory() throws Exception {
		Screens.chooseCity("1", "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The search entry is polled for because the main page's layout may not be in place right
		// after setup.
		Screens.idleUntil(() -> main.findViewById(R.id.lay_search) != null);
		main.findViewById(R.id.lay_search).performClick();
		Ac_Search search = Screens.open(Screens.nextStarted(main));

		// Ordinary search groups deals under a shop, so row 0 is a SearchTypeBean holding that
		// shop's deal list.
		SearchTypeBean shop = (SearchTypeBean) search(search, "涮肉").getItemAtPosition(0);
		assertEquals("老北京涮肉馆", shop.getPart_title());
		assertEquals(2, shop.getTeamList().size());
		ListView lv = search(search, "烤鸭");
		// Footer views are counted by getCount, so subtracting them leaves the one real result
		// row.
		assertEquals(1, lv.getCount() - lv.getFooterViewsCount());
		// Each shop row carries its own nested deal list, so the row view is built once to reach
		// it and click deal 0.
		ListView deals = (ListView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.mlv_shopList);
		deals.performItemClick(null, 0, 0);
		// The deal is started from the result page that owns lv, so the next intent is read from
		// lv's context and must carry id "4".
		assertEquals("4", Screens.nextStarted((Activity) lv.getContext()).getStringExtra("id"));

		// Tips come back as the raw reply text, so contains checks search the whole response.
		String tips = suggest("涮肉");
		assertTrue(tips.contains("老北京涮肉双人餐") && !tips.contains("烤鸭"));
		assertTrue(suggest("烤鸭").contains("招牌烤鸭"));

		// 特卖里搜：平铺的团购
		Ac_Search sale = Screens.open(new Intent(main, Ac_Search.class).putExtra("citySale", ""));
		// With the citySale extra present the result rows are flat SearchBean deals instead of
		// shop groups.
		assertEquals("招牌烤鸭", ((SearchBean) search(sale, "烤鸭").getItemAtPosition(0)).getProduct());

		// 历史存在本地：再开搜索页，新的在前
		ListView h = (ListView) search.findViewById(R.id.lv_search_history);
		// Both keywords must be saved on the first page before a new page can read them back.
		Screens.idleUntil(() -> h.getCount() - h.getFooterViewsCount() == 2);
		// A newly built Ac_Search shows 烤鸭, searched second, at position 0 and 涮肉 at 1.
		ListView again = (ListView) Robolectric.buildActivity(Ac_Search.class).setup().get().findViewById(R.id.lv_search_history);
		assertEquals("烤鸭", ((SearchHistoryBean) again.getItemAtPosition(0)).getKeyWord());
		assertEquals("涮肉", ((SearchHistoryBean) again.getItemAtPosition(1)).getKeyWord());
	}

	@Test
	public void emptyKeywordRefused() throws Exception {
		Ac_Search search = Robolectric.buildActivity(Ac_Search.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("？！");
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("关键字不可为空并且不能包含特殊字符", ShadowToast.getTextOfLatestToast());
		// The refused search leaves the page open.
		assertFalse(search.isFinishing());
	}

	/** 输入关键词点搜索，等结果页列出结果 */
	private static ListView search(Ac_Search search, String word) throws Exception {
		((EditText) search.findViewById(R.id.et_search)).setText(word);
		search.findViewById(R.id.tv_search).performClick();
		ListView lv = (ListView) Screens.open(Screens.nextStarted(search)).findViewById(R.id.lv_result);
		// The list holds only footers until results arrive, so more rows than footers means
		// results are in.
		Screens.idleUntil(() -> lv.getCount() > lv.getFooterViewsCount());
		return lv;
	}

	private static String suggest(String word) {
		// Asks the server stub directly for the dropdown tips of word in city 1, skipping the UI.
		return server.api.answer("team/searchKeyDropTip", Map.of("query", word, "city_id", "1"));
	}
}
