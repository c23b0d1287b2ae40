/*
 * Checks the sale page loaded inside MainActivity. Each city shows its own sale products, and a
 * category filter narrows the list. Clicking the category header starts nothing, while other rows
 * start screens with the expected ids. A keyword search from the sale page's action bar, and a
 * pull-to-refresh of its results, return only sale items. The products helper reads product names
 * through the adapter and skips the header row, so a list is compared as one comma-joined string.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.entity.ActiveBean;
import com.brivavan.qingtuan.entity.SearchBean;
import com.brivavan.qingtuan.weiget.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;


/** 特卖页：两个城市各自的特卖 → 分类筛选 → 点分类头不打开，打开特卖和限时特卖 → 按关键词只在特卖里搜 */
public class SaleTest extends ServerTest {
	@Test
	public void citySalesCategoryDealAndSearch() throws Exception {
		Screens.chooseCity("2", "上海");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same list view is kept across the city change and is expected to be refilled in
		// place.
		ListView lv = (ListView) main.findViewById(R.id.citysale_lv); // 特卖页随主页加载
		Screens.idleUntil(() -> products(lv).equals("火锅单人餐,电影票两张,日式美甲"));
		Screens.chooseCity("1", "北京");
		// After the city changes, tapping the sale tab reloads the list for the new city.
		main.findViewById(R.id.ll_sale).performClick();
		Screens.idleUntil(() -> products(lv).equals("单人涮肉套餐,招牌烤鸭,KTV小包三小时,京味糕点礼盒"));

		// At least one child must be laid out before row 0's category grid can be reached.
		Screens.idleUntil(() -> lv.getChildCount() > 0);
		((GridView) lv.getChildAt(0).findViewById(R.id.sale_type)).performItemClick(null, 0, 0); // 美食
		Screens.idleUntil(() -> products(lv).equals("单人涮肉套餐,招牌烤鸭"));
		// Row 0 is the category header; clicking it must start nothing.
		lv.performItemClick(lv.getChildAt(0), 0, 0); // 点分类头：什么也不打开
		assertNull(shadowOf(main).getNextStartedActivity());
		// Row 1 starts a screen carrying id "2"; row 2 below opens the group-buy detail with
		// saleid "4".
		lv.performItemClick(null, 1, 0);
		assertEquals("2", Screens.nextStarted(main).getStringExtra("id"));
		lv.performItemClick(null, 2, 0);
		Intent detail = Screens.nextStarted(main);
		assertEquals(Ac_GroupBuyDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("saleid"));

		((ActionBarView) ((View) lv.getParent().getParent()).findViewById(R.id.actionBarRoot)).getRightMenu().performClick();
		Ac_Search search = Screens.open(Screens.nextStarted(main));
		((EditText) search.findViewById(R.id.et_search)).setText("涮肉");
		search.findViewById(R.id.tv_search).performClick();
		Ac_SaleSearchResult result = Screens.open(Screens.nextStarted(search));
		ListView rl = (ListView) result.findViewById(R.id.lv_result);
		Screens.idleUntil(() -> rl.getCount() - rl.getFooterViewsCount() > 0);
		assertEquals(1, rl.getCount() - rl.getFooterViewsCount()); // 双人涮肉套餐不在特卖里
		assertEquals("单人涮肉套餐", ((SearchBean) rl.getItemAtPosition(0)).getProduct());
		// 下拉刷新还是只在特卖里搜
		RefreshLayout refresh = (RefreshLayout) result.findViewById(R.id.lay_refresh);
		// The refreshing state is set first so the wait below has something to clear; the listener
		// is private, so it is fetched by reflection and called in place of a swipe gesture.
		refresh.setRefreshing(true);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
		Screens.idleUntil(() -> !refresh.isRefreshing());
		assertEquals(1, rl.getCount() - rl.getFooterViewsCount());
	}

	/** 特卖列表的商品名（第 0 行是分类头，getItem 不错位） */
	private static String products(ListView lv) {
		StringBuilder s = new StringBuilder();
		// The bound excludes footers and the header row, while getItem(i) already returns the i-th
		// product; for example, four products give four iterations.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount() - 1; i++) {
			s.append(i > 0 ? "," : "").append(((ActiveBean) lv.getAdapter().getItem(i)).getProduct());
		}
		return s.toString();
	}
}
