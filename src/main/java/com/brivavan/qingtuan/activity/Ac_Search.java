/*
 * Lets the user enter a keyword, open a result screen for it and keep a short per-mode search
 * history in shared preferences. The Enter key and the search button both filter the text and go
 * through search(), which opens the normal or city-sale result page and then schedules addHistory
 * to update the stored list and the adapter. In discount mode the query is instead written to
 * AppConfig.queryStr and announced by a package-scoped broadcast before the screen closes.
 * initData must set spTag before any history read or write, because spTag is passed as both name
 * arguments to the preference helper.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.SearchHistoryAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.OnlineSearchBean;
import com.brivavan.qingtuan.entity.SearchHistoryBean;
import com.brivavan.qingtuan.listener.CustomCallBackResultFailed;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索页面
 */
public class Ac_Search extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lay_back)
	private RelativeLayout lay_back;

	@ViewInject(R.id.tv_search)
	private TextView tv_search;

	@ViewInject(R.id.et_search)
	private EditText et_search;

	@ViewInject(R.id.lv_search_history)
	private ListView lv_search_history;

	@ViewInject(R.id.img_cancel)
	private ImageView img_cancel;

	@ViewInject(R.id.lv_onlineSearch)
	private ListView lv_onlineSearch;

	private SearchHistoryAdapter searchHistoryAdapter;

	private LinearLayout footer;

	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;

	@ViewInject(R.id.tv_noData)
	private TextView tv_noData;

	private HashMap<String, String> map;
	private String query;
	/**
	 * Two preference names keep the ordinary and city-sale histories apart; spTag holds whichever
	 * one applies to this screen.
	 */
	private final String SEARCHSPTAG = "searchHistory";
	private final String SALESEARCHSPTAG = "saleSearchHistory";

	/**
	 * In-memory history, newest first, shared with the adapter; addHistory keeps it at ten entries
	 * or fewer.
	 */
	private ArrayList<SearchHistoryBean> searchHistoryBeans;

	/**
	 * Non-null only when the launching intent carried a "citySale" extra, whatever its value; it
	 * selects the sale history and Ac_SaleSearchResult.
	 */
	private String searchTag;

	private CityBean cityBean;

	private String spTag;

	/**
	 * Set to true when any "discount" extra is present, even an empty string; searches are then
	 * handed back by broadcast instead of opening a result page.
	 */
	private boolean isDiscountSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search);
		ViewUtils.inject(this);
		cityBean = getCurrentCity();
		searchTag = getIntent().getStringExtra("citySale");
		if (getIntent().getStringExtra("discount") != null) {
			isDiscountSearch = true;
		}
		initView();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		// Inflated once and reused, so the same footer can be removed and re-added as history
		// appears or is cleared.
		footer = (LinearLayout) LayoutInflater.from(Ac_Search.this).inflate(
				R.layout.footer_search_history, null);
		img_cancel.setOnClickListener(this);
		lay_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter acts, so one press starts one search rather than
				// two.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isDiscountSearch) {
						onClick(tv_search);
						return true;
					}
					query = StringFilter(et_search.getText().toString());
					// search returns true only for an empty query, so the Enter event is consumed
					// then and otherwise passed on to default handling.
					return search(query);
				}
				return false;
			}

		});
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits after all history rows, so its position equals the list size;
				// with 3 entries a tap on position 3 makes get throw here and the catch clears the
				// history.
				try {
					search(searchHistoryBeans.get(position).getKeyWord()); // 根据历史记录搜索
					et_search.setText(searchHistoryBeans.get(position)
							.getKeyWord());
					et_search.setSelection(searchHistoryBeans.get(position)
							.getKeyWord().length());
				} catch (IndexOutOfBoundsException e) {
					clearHistory();
					e.printStackTrace();
				}

			}
		});
		et_search.addTextChangedListener(watcher);
		lv_onlineSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * 搜索框变化监听
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon is shown only while the box holds text.
			if (TextUtils.isEmpty(s.toString())) {
				img_cancel.setVisibility(View.GONE);
			} else {
				img_cancel.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@SuppressWarnings("unchecked")
	private void initData() {
		// spTag must be fixed here before getSearchHistoryBeans, which reads under that name.
		if (searchTag != null) {
			spTag = SALESEARCHSPTAG;
		} else {
			spTag = SEARCHSPTAG;
		}
		searchHistoryBeans = getSearchHistoryBeans();
		// The footer is added only when stored history exists; otherwise an empty list is created
		// so the adapter is given a list rather than null.
		if (searchHistoryBeans != null && searchHistoryBeans.size() > 0) {

			lv_search_history.addFooterView(footer);
			lv_search_history.setVisibility(View.VISIBLE);
		} else {
			searchHistoryBeans = new ArrayList<SearchHistoryBean>();
		}
		searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryBeans);
		lv_search_history.setAdapter(searchHistoryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			this.finish();
			break;
		case R.id.img_cancel:
			et_search.setText("");
			break;
		case R.id.tv_search:
			query = StringFilter(et_search.getText().toString());
			if (isDiscountSearch) { // 折扣券不搜到搜索页，于是直接在这里搜索。
				if (TextUtils.isEmpty(query)) {
					et_search.setText("");
					showToastShort("关键字不可为空并且不能包含特殊字符");
				} else {
					// The broadcast carries no extras, so the query reaches other screens only
					// through the static AppConfig.queryStr, which is set before sending.
					AppConfig.queryStr = query;
					Intent intent = new Intent();
					intent.setAction("nearSearch");
					intent.setPackage("com.brivavan.qingtuan");
					sendBroadcast(intent);
					finish();
				}
			} else {
				search(query);
			}

			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus and a forced soft keyboard are requested on every resume, including when returning
		// from a result page.
		et_search.setFocusable(true);
		et_search.setFocusableInTouchMode(true);
		et_search.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
	}

	private boolean search(String query) {
		// An empty filtered query clears the box, shows a warning and returns true; a non-empty
		// one opens results and returns false.
		if (TextUtils.isEmpty(query)) {
			et_search.setText("");
			showToastShort("关键字不可为空并且不能包含特殊字符");
			return true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("query", StringFilter(query));
			if (searchTag != null) {
				// The sale mode is forwarded as an empty-valued extra, the same presence-only way
				// this screen detects it.
				intent.putExtra("citySale", "");
				openActivityIntent(Ac_SaleSearchResult.class, intent);
			} else {
				openActivityIntent(Ac_SearchResult.class, intent);
			}
			// History is recorded after the result screen is started; the list change itself is
			// delayed inside addHistory.
			addHistory(query);
		}
		return false;
	}

	/**
	 * 添加搜索记录
	 */
	private void addHistory(final String query) {
		// A new Handler bound to the calling thread's looper runs the update once, 1.5 seconds
		// after the search.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 保留最近10条搜索记录
				if (searchHistoryBeans != null) { // 判断是否有重复记录，有则不重复添加
					// An exact keyword match ends the update, so a repeated search neither
					// duplicates nor moves its entry.
					for (int i = 0; i < searchHistoryBeans.size(); i++) {
						if (searchHistoryBeans.get(i).getKeyWord().equals(query)) {
							return;
						}
					}
				}

				SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
				searchHistoryBean.setKeyWord(query);
				if (searchHistoryBeans == null) {
					searchHistoryBeans = new ArrayList<SearchHistoryBean>();
					searchHistoryBeans.add(0, searchHistoryBean);
					setSearchHistoryBeans(searchHistoryBeans);

				} else if (searchHistoryBeans.size() == 10
						|| searchHistoryBeans.size() > 9) {
					// With 10 or more entries the first 9 are copied and the new keyword is
					// prepended; for example, 10 entries become the new keyword plus the old first
					// 9, dropping the oldest. The field is then reloaded from preferences.
					ArrayList<SearchHistoryBean> searchHistoryBeans1 = new ArrayList<SearchHistoryBean>();
					searchHistoryBeans1.addAll(searchHistoryBeans.subList(0, 9));
					searchHistoryBeans1.add(0, searchHistoryBean);
					setSearchHistoryBeans(searchHistoryBeans1);
					searchHistoryBeans = getSearchHistoryBeans();
				} else {
					searchHistoryBeans.add(0, searchHistoryBean);
					setSearchHistoryBeans(searchHistoryBeans);
				}
				if (searchHistoryBeans != null && searchHistoryBeans.size() > 0) {
					// Removing before adding keeps a single footer even when initData or an
					// earlier search already added it.
					lv_search_history.removeFooterView(footer);
					lv_search_history.addFooterView(footer);
					lv_search_history.setAdapter(searchHistoryAdapter);
				}
				searchHistoryAdapter.setList(searchHistoryBeans);
				super.handleMessage(msg);
			}
		};
		handler.sendEmptyMessageDelayed(1, 1500);

	}

	/**
	 * 清空历史记录
	 */
	private void clearHistory() {
		// A fresh empty list is stored and shown and the footer dropped, so nothing is listed
		// until the next search adds an entry.
		searchHistoryBeans = new ArrayList<SearchHistoryBean>();
		setSearchHistoryBeans(searchHistoryBeans);
		searchHistoryAdapter.setList(searchHistoryBeans);
		lv_search_history.removeFooterView(footer);
	}

	/**
	 * 获取搜索历史纪录
	 */
	public ArrayList<SearchHistoryBean> getSearchHistoryBeans() {
		// The stored object is cast to ArrayList; it can be null when nothing was saved under
		// spTag, which initData and addHistory check for.
		return (ArrayList<SearchHistoryBean>) SharedPreferencesUtil
				.getPreferences(YoungBuyApplication.getInstance()
						.getApplicationContext(), spTag, spTag);
	}

	/**
	 * 搜索记录保存
	 */
	public void setSearchHistoryBeans(
			ArrayList<SearchHistoryBean> searchHistoryBeans) {
		// Writes the whole list under spTag, replacing the previous history for the current mode.
		SharedPreferencesUtil.putPreferences(YoungBuyApplication.getInstance()
				.getApplicationContext(), spTag, spTag, searchHistoryBeans);
	}

	/**
	 * 在线搜索接口
	 */
	private void onLineSearch(String query) {
		Type type = new TypeToken<ArrayList<OnlineSearchBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("query", StringFilter(query).replaceAll(" ", ""));
		String params = encryptionString(map,
				"http://api.deals-service.example/team/searchKeyDropTip?", "GET");
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.deals-service.example/team/searchKeyDropTip?" + params,
				new CustomCallBack(this, new CustomCallBackResultFailed() {

					@Override
					public void customResult(Object object) {
					}

					@Override
					public void onFailed() {
					}

				}, type, false));

	}

}
