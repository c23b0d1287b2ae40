/*
 * Tests the near tab against ServerTest's server. First it checks shop order for two positions,
 * then opens a shop's detail, comments, branch list and map markers, including a branch with no
 * coordinates. Last it checks that a discount refresh without a position stops refreshing. at()
 * sets the qingtuan.lat and qingtuan.lng system properties before each location-triggering click.
 * clearPosition removes them after the class so they don't carry into other test classes.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.entity.NearOrderBean;
import com.brivavan.qingtuan.weiget.RefreshLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;


/** 附近：两个位置下商家由近到远 → 商家详情、评价、分店 → 地图上的商家标注 */
public class NearTest extends ServerTest {
	@AfterClass
	public static void clearPosition() {
		System.clearProperty("qingtuan.lat");
		System.clearProperty("qingtuan.lng");
	}

	@Test
	public void nearShopsByPositionThenShopCommentsBranchesMap() throws Exception {
		Screens.chooseCity("1", "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.nearlistview);
		// 工体附近：涮肉馆、KTV 在前
		at("39.93", "116.45");
		main.findViewById(R.id.ll_near).performClick();
		// shops() joins partner ids with commas, so the order matters, nearest first.
		Screens.idleUntil(() -> "11,13".equals(shops(lv)));
		// 换到建国路再定位：烤鸭店最近
		at("39.912", "116.458");
		((View) main.findViewById(R.id.tv_location).getParent()).performClick();
		Screens.idleUntil(() -> "15,11".equals(shops(lv)));

		// 第二家（涮肉馆）：详情、评价
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.lay_top).performClick();
		Ac_ShopParentDetail shop = Screens.open(Screens.nextStarted(main));
		// Waiting for the comment count means the detail response has been applied before title
		// and rating are read.
		Screens.idleUntil(() -> "2".equals(text(shop, R.id.tv_showCommentNum)));
		assertEquals("老北京涮肉馆", text(shop, R.id.tv_title));
		assertEquals("4.5", text(shop, R.id.tv_comment));
		shop.findViewById(R.id.ll_showComment).performClick();
		Ac_ShowAllComment comments = Screens.open(Screens.nextStarted(shop));
		ListView cl = (ListView) comments.findViewById(R.id.lv_comment);
		Screens.idleUntil(() -> cl.getAdapter().getCount() > 1);
		assertEquals("味道不错，就是要排队", ((CommentBean) cl.getItemAtPosition(0)).getContent());

		// 分店由近到远
		Intent branches = new Intent(main, Ac_BranchList.class).putExtra("partner_id", "11").putExtra("branch", "2");
		ListView bl = (ListView) Screens.open(branches).findViewById(R.id.lv_branch);
		Screens.idleUntil(() -> bl.getCount() == 2);
		BranchListBean near = (BranchListBean) bl.getItemAtPosition(0);
		// The nearest branch comes first, with its distance value.
		assertEquals("老北京涮肉馆（工体店） 2.57", near.getPart_title() + " " + near.getDistance());

		// 地址 → 地图上有商家的标注
		shop.findViewById(R.id.ll_address).performClick();
		Ac_BaiDuMap map = Screens.open(Screens.nextStarted(shop));
		MapView mv = (MapView) map.findViewById(R.id.bmapView);
		// The first overlay is the shop's marker, checked to within 1e-6 degrees.
		Screens.idleUntil(() -> !mv.getMap().getOverlays().isEmpty());
		assertEquals(39.9335, ((Marker) mv.getMap().getOverlays().get(0)).getPosition().latitude, 1e-6);
		assertEquals("老北京涮肉馆", text(map, R.id.tv_MerchantName));

		// 第二家分店没有坐标：地图只标第一家
		BranchListBean blank = new BranchListBean();
		blank.setLat("");
		blank.setLng("");
		ArrayList<BranchListBean> two = new ArrayList<>(Arrays.asList(near, blank));
		Ac_BaiDuMap map2 = Screens.open(new Intent(main, Ac_BaiDuMap.class).putExtra("data", two));
		MapView mv2 = (MapView) map2.findViewById(R.id.bmapView);
		Screens.idleUntil(() -> !mv2.getMap().getOverlays().isEmpty());
		assertEquals("老北京涮肉馆（工体店）", text(map2, R.id.tv_MerchantName));
	}

	@Test
	public void discountRefreshWithoutPositionStops() throws Exception {
		Screens.chooseCity("1", "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_near).performClick();
		main.findViewById(R.id.near_title_discount_ll).performClick();
		// Cleared after the discount tab is chosen, so the refresh below runs with no position.
		AppConfig.lat = "";
		RefreshLayout refresh = (RefreshLayout) main.findViewById(R.id.fj_lay_refresh);
		refresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
		assertFalse(refresh.isRefreshing());
	}

	private static void at(String lat, String lng) {
		System.setProperty("qingtuan.lat", lat);
		System.setProperty("qingtuan.lng", lng);
	}

	/** 列表上商家的 id（跳过定位栏） */
	private static String shops(ListView lv) {
		StringBuilder s = new StringBuilder();
		// Starts after the header rows and stops before the footers.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++)
			s.append(s.length() > 0 ? "," : "").append(((NearOrderBean) lv.getItemAtPosition(i)).getPartner_id());
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
