/*
 * Drives the group-buy detail screen against the test server. It checks that each deal id shows
 * its own shop name and price, and that the favourite area sends a logged-out user to the login
 * screen. Once logged in, the favourite toggle flips the action-bar icon while adding the id to,
 * and then removing it from, the user's favourites array. The comment rows open the all-comments
 * screen, and a comment image opens the image pager. The open helper returns only after the shop
 * name has loaded, so every later read sees server data.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.entity.CommentBean;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.Detail;

/** 团购详情：两单各显示自己的数据；未登录收藏去登录；收藏、取消收藏；全部评论及评论图片 */
public class GroupBuyDetailTest extends ServerTest {
	@Test
	public void detailFavouriteAndComments() throws Exception {
		Screens.chooseCity("1", "北京");
		// Deal "3" is opened before any login, so tapping the collection area must start the login
		// screen instead of saving a favourite.
		Ac_GroupBuyDetail other = open("3");
		assertEquals("海淀自助餐厅", text(other, R.id.tv_shop_name));
		assertEquals("79", text(other, R.id.tv_currentPrice));
		other.findViewById(R.id.lay_collection).performClick();
		assertEquals(Ac_Login.class.getName(), Screens.nextStarted(other).getComponent().getClassName());

		Screens.loginAs(server, "13800000001");
		// favs refers to the first user's favourites in the stub database, so the clicks below are
		// expected to change it and the assertions read it without fetching it again.
		JsonArray favs = Detail.favourites(server.api.db.getAsJsonArray("users").get(0).getAsJsonObject());
		Ac_GroupBuyDetail a = open("1");
		assertEquals("老北京涮肉馆", text(a, R.id.tv_shop_name));
		assertEquals("98", text(a, R.id.tv_currentPrice));
		ActionBarView bar = bar(a);
		assertEquals(R.drawable.icon_collection, icon(bar));
		a.findViewById(R.id.lay_collection).performClick();
		// The favourite request is asynchronous; waiting for the icon to switch ensures the server
		// call has finished before favs is checked.
		Screens.idleUntil(() -> icon(bar) == R.drawable.icon_collected);
		assertEquals("[\"1\"]", favs.toString());
		// A freshly opened detail screen for the same deal also shows the collected icon, so the
		// state comes from the server and not only from the instance that was clicked.
		assertEquals(R.drawable.icon_collected, icon(bar(open("1"))));
		a.findViewById(R.id.lay_collection).performClick();
		Screens.idleUntil(() -> icon(bar) == R.drawable.icon_collection);
		assertEquals(0, favs.size());

		// 评论：详情里两条，点开全部评论页
		ListView lv = (ListView) a.findViewById(R.id.lv_comment);
		// Comments load separately from the shop details, so the test waits for exactly two
		// adapter rows.
		Screens.idleUntil(() -> lv.getAdapter().getCount() == 2);
		a.findViewById(R.id.lay_comment).performClick();
		Ac_ShowAllComment all = Screens.open(Screens.nextStarted(a));
		ListView lc = (ListView) all.findViewById(R.id.lv_comment);
		// Footer views are subtracted so only comment items are counted.
		Screens.idleUntil(() -> lc.getCount() - lc.getFooterViewsCount() == 2);
		assertEquals("味道不错，就是要排队", ((CommentBean) lc.getItemAtPosition(0)).getContent());
		// 评论图片
		((GridView) lc.getAdapter().getView(0, null, lc).findViewById(R.id.gv_img)).performItemClick(null, 0, 0);
		Ac_Image img = Screens.open(Screens.nextStarted(all));
		assertEquals(1, ((ViewPager) img.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	private static Ac_GroupBuyDetail open(String id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Ac_GroupBuyDetail.class).putExtra("id", id);
		Ac_GroupBuyDetail a = Screens.open(i);
		// A non-empty shop name means the detail response has filled the views, so callers can
		// read the price right away.
		Screens.idleUntil(() -> text(a, R.id.tv_shop_name).length() > 0);
		return a;
	}

	private static String text(Ac_GroupBuyDetail a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ActionBarView bar(Ac_GroupBuyDetail a) {
		return (ActionBarView) a.findViewById(R.id.actionBarRoot);
	}

	private static int icon(ActionBarView bar) {
		// Robolectric's drawable shadow reports the resource id the background was created from,
		// which lets the test compare it with R.drawable constants.
		return shadowOf(bar.img_collection.getBackground()).getCreatedFromResId();
	}
}
