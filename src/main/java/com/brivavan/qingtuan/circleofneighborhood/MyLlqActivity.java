/*
 * Personal page of a user in the neighbourhood circle, showing the posts of the user whose id
 * arrives in the "data" extra. When that user is the logged-in one, the page also shows a tab row
 * and a second tab of messages. onCreate wires the views and empty adapters, and onResume reloads
 * the lists each time the page comes back. Both requests go through post, which sends the token
 * and userid.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.circleofneighborhood.adapter.MessageAdapter;
import com.brivavan.qingtuan.circleofneighborhood.adapter.PersonalNewsListViewAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.MessageModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邻里圈个人页：某用户的动态；自己的页面另有"关于我的消息"
 */
public class MyLlqActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.llq_mine_tab_ll)
	private View llq_mine_tab_ll;
	@ViewInject(R.id.llq_mine_news_tv)
	private TextView llq_mine_news_tv;
	@ViewInject(R.id.llq_mine_msg_tv)
	private TextView llq_mine_msg_tv;
	@ViewInject(R.id.llq_mine_lv)
	private ListView llq_mine_lv;
	@ViewInject(R.id.llq_mine_msg_rv)
	private RecyclerView llq_mine_msg_rv;

	private PersonalNewsListViewAdapter newsAdapter;
	private MessageAdapter messageAdapter;
	private String userid;
	/**
	 * True only on one's own page. It decides whether the tab row is shown, whether messages are
	 * fetched, and whether the publish row is added.
	 */
	private boolean isMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llq_activity_mine);
		ViewUtils.inject(this);
		initActionBar();
		userid = getIntent().getStringExtra("data");
		actionBarView.setTitleText(getIntent().getStringExtra("name"));
		UserBean user = getUserData();
		// Needs a non-empty token, a stored user with an id, and that id equal to userid. Logged
		// in as "7" on page "7" gives true; the same ids with an empty token give false.
		isMine = !TextUtils.isEmpty(getToken()) && user != null && user.getId() != null && user.getId().equals(userid);
		llq_mine_tab_ll.setVisibility(isMine ? View.VISIBLE : View.GONE);
		llq_mine_news_tv.setOnClickListener(this);
		llq_mine_msg_tv.setOnClickListener(this);
		// 头部背景点击不做处理
		newsAdapter = new PersonalNewsListViewAdapter(this, new ArrayList<NewsModel>(), new Handler());
		llq_mine_lv.setAdapter(newsAdapter);
		messageAdapter = new MessageAdapter(this, new ArrayList<MessageModel>());
		llq_mine_msg_rv.setLayoutManager(new LinearLayoutManager(this));
		llq_mine_msg_rv.setAdapter(messageAdapter);
		// The page starts on the posts tab.
		showTab(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发布或删除后回来重新加载
		getNews();
		// Messages are fetched only on one's own page, where the tab row that reaches them is
		// visible.
		if (isMine) {
			getMessages();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the message tab switches to messages; any other click, which here is the posts tab,
		// switches back to posts.
		showTab(v.getId() == R.id.llq_mine_msg_tv);
	}

	private void showTab(boolean msg) {
		llq_mine_lv.setVisibility(msg ? View.GONE : View.VISIBLE);
		llq_mine_msg_rv.setVisibility(msg ? View.VISIBLE : View.GONE);
		// The active tab's text gets t4baaaa and the other gets t757676.
		llq_mine_news_tv.setTextColor(getResources().getColor(msg ? R.color.t757676 : R.color.t4baaaa));
		llq_mine_msg_tv.setTextColor(getResources().getColor(msg ? R.color.t4baaaa : R.color.t757676));
	}

	/** 用户的动态 */
	private void getNews() {
		// An anonymous TypeToken subclass keeps the nested generic type, so the reply can be built
		// as BaseBean<ArrayList<NewsModel>>.
		Type type = new TypeToken<BaseBean<ArrayList<NewsModel>>>() {
		}.getType();
		post("http://api.example/Minemsg/Minemsg", type, new CustomCallBackResult() {
			@SuppressWarnings("unchecked")
			@Override
			public void customResult(Object object) {
				ArrayList<NewsModel> list = ((BaseBean<ArrayList<NewsModel>>) object).getData();
				// Missing data becomes an empty list, so the adapter is never handed null.
				if (list == null) {
					list = new ArrayList<NewsModel>();
				}
				// 自己的页面第一行是发布入口
				if (isMine && !list.isEmpty()) {
					// The placeholder is parsed from one-field JSON, so only tag is set and every
					// other field is null. It is added only when there is at least one post, so an
					// own page with no posts has no publish row.
					list.add(0, getGson().fromJson("{\"tag\":\"publish\"}", NewsModel.class));
				}
				newsAdapter.setList(list);
			}
		});
	}

	/** 关于我的消息（评论、回复、赞） */
	private void getMessages() {
		Type type = new TypeToken<BaseBean<ArrayList<MessageModel>>>() {
		}.getType();
		post("http://api.example/Minemsg/aboutMsg", type, new CustomCallBackResult() {
			@SuppressWarnings("unchecked")
			@Override
			public void customResult(Object object) {
				// The data is passed on as received, even when it is null.
				messageAdapter.setDataList(((BaseBean<ArrayList<MessageModel>>) object).getData());
			}
		});
	}

	private void post(String url, Type type, CustomCallBackResult result) {
		// Each request carries token and userid. HashMap accepts null for either, and the null is
		// sent on as is.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("userid", userid);
		HttpUtils httpUtils = new HttpUtils();
		// A new HttpUtils for each call with zero cache expiry, so the reload in onResume asks the
		// server again instead of reusing an earlier reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// The parameters are passed through BaseActivity's encryption with the url and method, and
		// the reply is handled by CustomCallBack with the given type and callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, encryption(map, url, "POST"),
				new CustomCallBack(this, result, type, false));
	}
}
