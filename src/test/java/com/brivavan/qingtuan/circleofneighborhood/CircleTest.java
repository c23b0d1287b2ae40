/*
 * Exercises the neighborhood circle against the test server as user 1. Each test logs in and
 * stores a UserBean with id 1, which the circle pages use to recognize the user's own posts. The
 * helpers build the community list page for a catid, render list rows and RecyclerView items
 * outside layout, read TextView text, and ask the server for a post's like count. The tests cover
 * publishing and refreshing on resume, liking and unliking in the detail page, the like line's
 * spans, comments and replies, and the user's own post list.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.circleofneighborhood.model.CommunityModel;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** 邻里圈：社区的动态、发布、赞和取消赞、评论和回复、我的动态 */
public class CircleTest extends ServerTest {
	@Before
	public void login() {
		// Logs in as the seeded phone number before every test.
		Screens.loginAs(server, "13800000001");
		// 登录后存下的用户信息带 id，邻里圈靠它认出自己
		SharedPreferencesUtil.putPreferences(RuntimeEnvironment.getApplication(), Key.sharePreferenceName,
				Key.sharePreferenceUserData, new Gson().fromJson("{id:'1',username:'青团用户'}", UserBean.class));
	}

	@Test
	public void postsPublishAndLike() throws Exception {
		// Community 1's list; the helper runs setup, so the page has already started loading.
		ActivityController<HomeListViewActivity> c = home("1");
		ListView lv = c.get().findViewById(R.id.llq_home_lv);
		// 横幅一行 + 阳光花园的两条动态 + 底部
		Screens.idleUntil(() -> lv.getCount() == 4);
		assertEquals("周六上午小区门口免费磨刀", text(row(lv, 1), R.id.home_item_content_tv));

		// The header's right menu opens the publish page.
		c.get().findViewById(R.id.ll_head_rightmenu).performClick();
		PublishActivity publish = Screens.open(Screens.nextStarted(c.get()));
		((EditText) publish.findViewById(R.id.publish_content_et)).setText("楼下新开了面包店");
		publish.findViewById(R.id.ll_head_rightmenu).performClick();
		// The publish page closes once the post is accepted.
		Screens.idleUntil(publish::isFinishing);
		// A pause and resume makes the list reload, and the new post appears as row 1 with a count
		// of 5.
		c.pause().resume();
		Screens.idleUntil(() -> lv.getCount() == 5);
		assertEquals("楼下新开了面包店", text(row(lv, 1), R.id.home_item_content_tv));

		// The post row's item_ll opens its detail page, and the intent is kept for its data extra.
		row(lv, 1).findViewById(R.id.item_ll).performClick();
		Intent next = Screens.nextStarted(c.get());
		NewsDetailsActivity detail = Screens.open(next);
		View zans = detail.findViewById(R.id.newsdetail_zan_ll);
		// The detail content is awaited first so the like area's state is read only after loading.
		Screens.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.newsdetail_content_tv).equals("楼下新开了面包店"));
		// With no likes the like area is hidden.
		assertEquals(View.GONE, zans.getVisibility());
		detail.findViewById(R.id.newsdetail_popmenu_zan).performClick();
		Screens.idleUntil(() -> zans.getVisibility() == View.VISIBLE);
		assertEquals(1, ((RecyclerView) detail.findViewById(R.id.newsdetail_zan_rv)).getAdapter().getItemCount());
		// The data extra is the post id, and the server's hits count now reads 1.
		assertEquals("1", hits(next.getStringExtra("data")));
		// A second click removes the like, hiding the area and bringing hits back to 0.
		detail.findViewById(R.id.newsdetail_popmenu_zan).performClick();
		Screens.idleUntil(() -> zans.getVisibility() == View.GONE);
		assertEquals("0", hits(next.getStringExtra("data")));
	}

	@Test
	public void commentAndReply() throws Exception {
		ActivityController<HomeListViewActivity> c = home("2");
		ListView lv = c.get().findViewById(R.id.llq_home_lv);
		// Community 2 needs more than banner and footer, meaning at least one post has loaded.
		Screens.idleUntil(() -> lv.getCount() > 2);
		// 赞的一行：赞的图标在前，点名字的每个字都打开他的主页
		TextView likes = row(lv, 1).findViewById(R.id.home_item_zan_username_tv);
		Spanned line = (Spanned) likes.getText();
		// Character 0 holds the like icon as an ImageSpan.
		assertEquals(1, line.getSpans(0, 1, ImageSpan.class).length);
		// Character 1 falls inside the first name's clickable span, and its full range spells 李师傅.
		ClickableSpan[] name = line.getSpans(1, 2, ClickableSpan.class);
		assertEquals("李师傅", line.subSequence(line.getSpanStart(name[0]), line.getSpanEnd(name[0])).toString());
		name[0].onClick(likes);
		// The liker's span starts a page whose data extra is "3".
		assertEquals("3", Screens.nextStarted(c.get()).getStringExtra("data"));
		row(lv, 1).findViewById(R.id.item_ll).performClick();
		NewsDetailsActivity detail = Screens.open(Screens.nextStarted(c.get()));
		RecyclerView replies = detail.findViewById(R.id.newsdetail_reply_rv);
		EditText input = detail.findViewById(R.id.newsdetail_reply_et);
		View send = detail.findViewById(R.id.newsdetail_send_bt);
		// The post arrives with one existing comment.
		Screens.idleUntil(() -> replies.getAdapter().getItemCount() == 1);

		// An empty input is refused with a toast and nothing is added.
		send.performClick();
		Screens.idleUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		input.setText("我帮你在群里问问");
		send.performClick();
		Screens.idleUntil(() -> replies.getAdapter().getItemCount() == 2);
		// 点李师傅的评论，回复他
		reply(replies, 0).findViewById(R.id.reply_rl).performClick();
		Screens.idleUntil(() -> input.getText().toString().equals("回复李师傅 "));
		input.append("谢谢");
		send.performClick();
		Screens.idleUntil(() -> replies.getAdapter().getItemCount() == 3);
		// The new reply, at index 2, names the person replied to and holds only the typed text.
		assertEquals("李师傅", text(reply(replies, 2), R.id.reply_byreplyer_tv));
		assertEquals("谢谢", text(reply(replies, 2), R.id.reply_content_tv));
		// 回到列表，评论和回复都在这条动态下面
		c.pause().resume();
		// The row's reply list shows all three: the original comment, the new comment and the
		// reply.
		Screens.idleUntil(() -> ((RecyclerView) row(lv, 1).findViewById(R.id.home_item_reply_rv)).getAdapter()
				.getItemCount() == 3);
	}

	@Test
	public void myPosts() throws Exception {
		// Opens the personal list with data "1", the stored user id, and the display name.
		MyLlqActivity mine = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyLlqActivity.class)
				.putExtra("data", "1").putExtra("name", "青团用户"));
		ListView lv = mine.findViewById(R.id.llq_mine_lv);
		Screens.idleUntil(() -> lv.getCount() > 2);
		assertEquals("青团用户", text(lv.getAdapter().getView(0, null, lv), R.id.person_username_tv));
		// 头部、发布入口，然后只有自己的动态（别的社区的也在）
		List<String> own = new ArrayList<>();
		// Positions 0 and 1 are the header and the publish entry, so posts start at 2.
		for (int n = 2; n < lv.getCount(); n++) own.add(text(lv.getAdapter().getView(n, null, lv), R.id.llq_item_person_content_tv));
		assertTrue(own.contains("有没有一起晨跑的邻居？"));
		// Posts by other users in the seeded data must not appear here.
		assertTrue(own.stream().noneMatch(t -> t.contains("磨刀") || t.contains("橘猫") || t.contains("跳蚤")));
	}

	private static ActivityController<HomeListViewActivity> home(String catid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeListViewActivity.class);
		// The CommunityModel carries only a catid, and that is all the list page is given.
		i.putExtra("data", new Gson().fromJson("{catid:'" + catid + "'}", CommunityModel.class));
		// setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(HomeListViewActivity.class, i).setup();
	}

	private static View row(ListView lv, int n) {
		return lv.getAdapter().getView(n, null, lv);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static View reply(RecyclerView rv, int n) {
		RecyclerView.Adapter a = rv.getAdapter();
		RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
		a.bindViewHolder(h, n);
		return h.itemView;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 服务端记的赞数 */
	private static String hits(String id) {
		// hits in the detail reply's data object is the post's like count as the server keeps it.
		return JsonParser.parseString(server.api.answer("/Detail/getDeltail", Map.of("id", id))).getAsJsonObject()
				.getAsJsonObject("data").get("hits").getAsString();
	}
}
