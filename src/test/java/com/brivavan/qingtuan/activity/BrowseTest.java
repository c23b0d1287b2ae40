/*
 * Runs screens end to end against ServerTest's server, whose JSON store (server.api.db) the test
 * edits before the screens request it. The first test covers the home list for two cities, then a
 * category's result list paged until there is no next page. It then opens the second category page
 * once there are more than eight categories, and follows a banner into a web page whose client
 * keeps same-site links and hands others off. The second test checks the distance text under a
 * comma-decimal locale with a stored city and position. Screens helpers open started intents and
 * wait with idleUntil.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.SearchTypeBean;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;


/** 首页按城市列团购 → 分类列表翻页到底 → 分类多于 8 个时第二页能打开 → 横幅打开网页 */
public class BrowseTest extends ServerTest {
	@Test
	public void cityDealsCategoryPagesAndBanner() throws Exception {
		// 再加两个分类：连“更多”共 10 格，分两页
		JsonArray cates = server.api.db.getAsJsonArray("categories");
		// Ids 8 and 9 are appended after the seeded categories with parent "0", so the pet
		// category comes ninth.
		cates.add(JsonParser.parseString("{\"id\":\"8\",\"fid\":\"0\",\"name\":\"运动健身\",\"subClasss\":[]}"));
		cates.add(JsonParser.parseString("{\"id\":\"9\",\"fid\":\"0\",\"name\":\"宠物\",\"subClasss\":[]}"));
		MainActivity sh = home("2", "上海");
		// The seeded data gives 6 deals for city 2 and 8 for city 1; home() waits until the list
		// is non-empty first.
		assertEquals(6, count(sh));
		assertEquals("海鲜火锅双人餐", product(sh));
		MainActivity bj = home("1", "北京");
		assertEquals(8, count(bj));
		assertEquals("老北京涮肉双人餐", product(bj));

		// 分类“美食”：两页，第二页后没有下一页；评分为空的商家照样列出
		server.api.db.getAsJsonArray("partners").get(0).getAsJsonObject().addProperty("comment_avg_num", "");
		ViewPager types = (ViewPager) bj.findViewById(R.id.childViewPager);
		// The grid inside the pager exists only once the pager has created a page.
		Screens.idleUntil(() -> types.getChildCount() > 0);
		((GridView) types.getChildAt(0).findViewById(R.id.gv_type)).performItemClick(null, 0, 0);
		Ac_Type type = Screens.open(Screens.nextStarted(bj));
		ListView lv = (ListView) type.findViewById(R.id.lv_result);
		RefreshLayout refresh = (RefreshLayout) type.findViewById(R.id.lay_refresh);
		// The first page holds 2 shops; scrolling to the end loads a third.
		Screens.idleUntil(() -> shops(lv) == 2);
		toEnd(lv);
		Screens.idleUntil(() -> shops(lv) == 3);
		assertEquals("京味烤鸭店", ((SearchTypeBean) lv.getItemAtPosition(2)).getPart_title());
		assertEquals("美食", ((SearchTypeBean) lv.getItemAtPosition(2)).getCate_name());
		// At this point no next page exists, so scrolling starts no load and the count stays 3.
		toEnd(lv); // 没有下一页了：不再加载
		assertFalse(refresh.isLoading());
		assertEquals(3, shops(lv));

		// 分类第二页：第一格是第九个分类
		assertEquals(2, types.getAdapter().getCount());
		types.setCurrentItem(1);
		// Waits until the pager has created the second page's grid.
		Screens.idleUntil(() -> types.getChildCount() == 2);
		((GridView) types.getChildAt(1).findViewById(R.id.gv_type)).performItemClick(null, 0, 0);
		assertEquals("宠物", Screens.nextStarted(bj).getStringExtra("name"));

		// 第一个横幅是网页
		ViewPager banners = (ViewPager) bj.findViewById(R.id.bannerViewPager);
		// Two banner pages exist once both are created; clicking the first starts Ac_WebView.
		Screens.idleUntil(() -> banners.getChildCount() == 2);
		banners.getChildAt(0).performClick();
		Ac_WebView web = Screens.open(Screens.nextStarted(bj));
		WebView wb = (WebView) web.findViewById(R.id.wb);
		assertEquals("http://m.tuangou.example/activity/food.html", shadowOf(wb).getLastLoadedUrl());
		// 本站链接留在网页里，外站链接交给系统
		WebViewClient client = shadowOf(wb).getWebViewClient();
		// False means the WebView loads the link itself. True means it was handed off, and the
		// started intent carries the URL as its data.
		assertFalse(client.shouldOverrideUrlLoading(wb, "http://m.tuangou.example/a.html"));
		assertTrue(client.shouldOverrideUrlLoading(wb, "http://other.example/a.html"));
		assertEquals("http://other.example/a.html", shadowOf(web).getNextStartedActivity().getDataString());
	}

	@Test
	public void distancesShowInACommaLocale() throws Exception {
		// 定位在所选城市：列表带距离；德语环境小数点是逗号，距离照样显示
		CityBean city = new CityBean();
		city.setCity_id("1");
		city.setSelectCity("北京");
		city.setLocation_city("北京");
		SharedPreferencesUtil.putPreferences(RuntimeEnvironment.getApplication(), Key.sharePreferenceCityName, Key.sharePreferenceCityData, city);
		// AppConfig's position fields are static, so finally clears them for other tests.
		AppConfig.lat = "39.93";
		AppConfig.lng = "116.45";
		Locale before = Locale.getDefault();
		// The German default formats decimals with a comma. The pattern accepts digits, dots or
		// commas followed by "m" or "km".
		Locale.setDefault(Locale.GERMANY);
		try {
			Ac_Type type = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_Type.class).putExtra("id", "1").putExtra("name", "美食"));
			ListView lv = (ListView) type.findViewById(R.id.lv_result);
			Screens.idleUntil(() -> shops(lv) == 2);
			// getView builds the first row so its distance text can be read.
			TextView distance = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_distance);
			assertTrue(distance.getText().toString(), distance.getText().toString().matches("[0-9.,]+k?m"));
		} finally {
			Locale.setDefault(before);
			AppConfig.lat = "";
			AppConfig.lng = "";
		}
	}

	private static MainActivity home(String id, String name) throws Exception {
		Screens.chooseCity(id, name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.idleUntil(() -> count(main) > 0);
		return main;
	}

	private static int count(MainActivity main) {
		return ((ListView) main.findViewById(R.id.lv_product)).getAdapter().getCount();
	}

	private static String product(MainActivity main) {
		return ((RecommendBean) ((ListView) main.findViewById(R.id.lv_product)).getItemAtPosition(0)).getProduct();
	}

	private static int shops(ListView lv) {
		// Leaves out the loading footer row.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** 把列表滚到底：滚到最后一条时加载下一页 */
	private static void toEnd(ListView lv) {
		// Ten scrolls of one list height each; enough to reach the end of these short lists.
		for (int i = 0; i < 10; i++) lv.scrollListBy(lv.getHeight());
	}
}
