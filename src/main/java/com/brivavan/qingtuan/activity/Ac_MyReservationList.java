/*
 * Lists the reservation orders for the mobile number saved in shared preferences, supports
 * pull-to-refresh and load-more paging, and opens Ac_MyReservationDetail for a tapped order. Every
 * load goes through requestHttp, which appends results to myReservationBeans and hands that list
 * to the adapter. isRefresh decides what an empty reply does. The screen also prepares the choices
 * passed on to the detail screens: hour labels, people counts and seven upcoming day labels. The
 * day labels are built from the server's current time when the intent has no extras. onCreate runs
 * initView, initData and initTimeData in that order.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.MyReservationAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.LocalReservationBean;
import com.brivavan.qingtuan.entity.MyResOrderBean;
import com.brivavan.qingtuan.entity.ReservationBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Ac_MyReservationList extends BaseActivity {
	@ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;
	private ArrayList<MyResOrderBean> myReservationBeans;
	private MyReservationAdapter myReservationAdapter;
	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	/**
	 * True for a pull-to-refresh and false for load-more. requestHttp uses it to choose between
	 * the empty status view and a toast. The initial and onRestart loads don't set it, so they use
	 * whichever value was set last.
	 */
	private boolean isRefresh;
	private LocalReservationBean localReservationBean;
	private MyResOrderBean myReservationBean;
	private Type type;
	private Intent intent;
	private ReservationBean reservationBean;
	private ArrayList<String> times, peopleCount, dayCount;
	private String date, year, currentTime;
	/**
	 * Hour labels offered as reservation times, copied into times by initTimeData.
	 */
	private String[] timeArray = { "00:00", "01:00", "02:00", "03:00", "04:00",
			"05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
			"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
			"19:00", "20:00", "21:00", "22:00", "23:00" };
	/**
	 * People-count labels from 1 to 50, copied into peopleCount by initTimeData.
	 */
	private String[] ren = { "1人", "2人", "3人", "4人", "5人", "6人", "7人", "8人",
			"9人", "10人", "11人", "12人", "13人", "14人", "15人", "16人", "17人",
			"18人", "19人", "20人", "21人", "22人", "23人", "24人", "25人", "26人",
			"27人", "28人", "29人", "30人", "31人", "32人", "33人", "34人", "35人",
			"36人", "37人", "38人", "39人", "40人", "41人", "42人", "43人", "44人",
			"45人", "46人", "47人", "48人", "49人", "50人" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_reservation);
		ViewUtils.inject(this);
		initView();
		initData();
		// Runs last, so times and peopleCount always end up as the fixed lists above, even when
		// initData read them from the intent.
		initTimeData();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.myReservation));
		myReservationBeans = new ArrayList<MyResOrderBean>();
		myReservationAdapter = new MyReservationAdapter(this,
				myReservationBeans);
		lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				isRefresh = false;
				// Load-more sends the id of the last order shown as lastid, together with the
				// mobile. With no saved mobile or an empty list there is nothing to page from, so
				// only the loading footer is stopped.
				if (localReservationBean != null
						&& myReservationBeans.size() > 0) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("mobile", localReservationBean.getMobile());
					params.put("lastid",
							myReservationBeans.get(
									myReservationBeans.size() - 1).getId());
					String url = "http://api.reservation.example/DingZuo/getOrder?";
					String signs = BaseActivity.encryptionString(params, url,
							"GET");
					requestHttp("http://api.reservation.example/DingZuo/getOrder?",
							signs, lay_refresh);
				} else {
					lay_refresh.setLoading(false);
				}
			}
		});
		lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				myReservationBeans.clear();// 清空集合
				myReservationAdapter.notifyDataSetChanged();
				// Set before the request so that an empty reply hides the list and shows tv_status
				// instead of a toast.
				isRefresh = true;
				if (localReservationBean != null) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("mobile", localReservationBean.getMobile());
					String url = "http://api.reservation.example/DingZuo/getOrder?";
					String signs = BaseActivity.encryptionString(params, url,
							"GET");
					requestHttp("http://api.reservation.example/DingZuo/getOrder?",
							signs, lay_refresh);
				} else {
					lay_refresh.setRefreshing(false);
				}
			}
		});
		lay_refresh.setFooterView(this, lv_list);
		myReservationAdapter = new MyReservationAdapter(this,
				myReservationBeans);
		lv_list.setAdapter(myReservationAdapter);
		checkSDK(lay_refresh);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The tapped order, the three lists, the year and the current hour all go to the
				// detail screen, which reads them back under the same keys.
				bundle.putSerializable("data", myReservationBeans.get(position));
				bundle.putSerializable("dayCount", dayCount);
				bundle.putSerializable("peopleCount", peopleCount);
				bundle.putSerializable("timeList", times);
				intent.putExtra("year", year);
				intent.putExtra("currentTime", currentTime);
				intent.putExtras(bundle);
				openActivityIntent(Ac_MyReservationDetail.class, intent);
			}
		});
	}

	private void initData() {
		// A null result means no reservation mobile has been saved. In that case no order request
		// is sent and the list stays empty.
		localReservationBean = (LocalReservationBean) SharedPreferencesUtil
				.getPreferences(YoungBuyApplication.getInstance()
						.getApplicationContext(),
						Key.sharePreferenceReservationName,
						Key.sharePreferenceReservationData);
		// Shared by every requestHttp call to parse replies as a BaseBean holding a list of
		// orders.
		type = new TypeToken<BaseBean<ArrayList<MyResOrderBean>>>() {
		}.getType();
		if (localReservationBean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", localReservationBean.getMobile());
			String url = "http://api.reservation.example/DingZuo/getOrder?";
			String signs = BaseActivity.encryptionString(params, url,
					"GET");
			requestHttp("http://api.reservation.example/DingZuo/getOrder?", signs,
					null);
		}

		intent = getIntent();
		// getExtras() is null when this screen opens without extras, which throws here. The catch
		// then fetches the current city's index data so that initTime can build the day list, year
		// and hour from the server's time.
		try {
			times = intent.getExtras().getStringArrayList("timeList");
			peopleCount = intent.getExtras().getStringArrayList("peopleCount");
			dayCount = intent.getExtras().getStringArrayList("dayCount");
			year = intent.getStringExtra("year");
		} catch (NullPointerException e) {
			Type types = new TypeToken<BaseBean<ReservationBean>>() {
			}.getType();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("city_id", getCurrentCity().getCity_id());
			String url = "http://api.reservation.example/DingZuo/index?";
			String signs = BaseActivity.encryptionString(params, url,
					"GET");
			requestHttpTimes("http://api.reservation.example/DingZuo/index?", signs,
					types);
		}
	}

	@Override
	protected void onRestart() {
		// Clears and reloads whenever the screen comes back to the front, for example after an
		// order was deleted on the detail screen.
		myReservationBeans.clear();
		if (localReservationBean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", localReservationBean.getMobile());
			String url = "http://api.reservation.example/DingZuo/getOrder?";
			String signs = BaseActivity.encryptionString(params, url, "GET");
			requestHttp("http://api.reservation.example/DingZuo/getOrder?", signs,
					null);
		}
		super.onRestart();
	}

	private void requestHttp(String url, String signs,
			final RefreshLayout lay_refresh) {
		HttpUtils httpUtils = new HttpUtils();
		// A zero cache expiry means a repeated GET for the same URL is fetched again rather than
		// reused, so refreshes see the latest orders.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url + signs, new CustomCallBack(this,
				new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						BaseBean<ArrayList<MyResOrderBean>> baseBean = (BaseBean<ArrayList<MyResOrderBean>>) object;
						ArrayList<MyResOrderBean> myResOrderBeans = baseBean
								.getData();
						// A non-empty page is appended and the list is shown. An empty reply after
						// a pull-to-refresh swaps the list for tv_status. An empty reply on
						// load-more, or on the initial or restart load while isRefresh is false,
						// only shows a toast.
						if (myResOrderBeans != null
								&& myResOrderBeans.size() > 0) {
								Ac_MyReservationList.this.lay_refresh.setVisibility(View.VISIBLE);
								tv_status.setVisibility(View.GONE);
								myReservationBeans.addAll(myResOrderBeans);
							} else {
								if (isRefresh) {
									Ac_MyReservationList.this.lay_refresh.setVisibility(View.GONE);
									tv_status.setVisibility(View.VISIBLE);
								} else {
									showToastShort(getResString(R.string.noShopData));
								}

							}
							// Called on every reply with the accumulated list, so a loaded page
							// appears below the orders already shown.
							myReservationAdapter
									.setList(myReservationBeans);
					}
				}, type, lay_refresh));

	}

	/**
	 * The index reply is used only for its server time. initTime runs when the reply arrives,
	 * after onCreate has already finished.
	 */
	private void requestHttpTimes(String url, String signs, Type type) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url + signs, new CustomCallBack(this,
				new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						BaseBean<ReservationBean> beanBaseBean = (BaseBean<ReservationBean>) object;
						reservationBean = beanBaseBean.getData();
						initTime();
					}
				}, type));
	}

	private void initTimeData() {
		times = new ArrayList<String>();
		peopleCount = new ArrayList<String>();
		for (int i = 0; i < timeArray.length; i++) {
			times.add(timeArray[i]);
		}

		for (int i = 0; i < ren.length; i++) {
			peopleCount.add(ren[i]);
		}
	}
	
	private void initTime() {
		dayCount = new ArrayList<String>();
		// The server's Unix time is the starting point for the week. This local Long shadows the
		// times list field only inside the method.
		Long times = Long.parseLong(reservationBean.getTime());
		date = getDateFromUnix(times, "MM-dd");
		year = getDateFromUnix(times, "yyyy");
		int n = Integer.parseInt(getDateFromUnix(times, "yyyy"));
		int y = Integer.parseInt(getDateFromUnix(times, "MM"));
		int t = Integer.parseInt(getDateFromUnix(times, "dd"));
		currentTime = getDateFromUnix(times, "HH");
		checkWeek(n, y, t);
		int days = days(n, y);
		ArrayList<String> tempList = new ArrayList<String>();
		// Adds one label per remaining day of the month, in the form month-day周weekday. For
		// example, month 6 from day 27 with 30 days gives 6-27 through 6-30.
		for(int i = t;i<= days;i++){
			
			dayCount.add(y + "-" + i + "周" + checkWeek(n, y, i));
		}
		// More than seven days left keeps only the first seven. Otherwise the week is filled from
		// day 1 of the next month, with December rolling over to January of the next year.
		// Continuing the example, the four June labels are followed by 7-1, 7-2 and 7-3. With
		// exactly seven days left, the loop adds nothing.
		if(dayCount.size()>7){
			for (int j = 0; j < 7; j++) {
				tempList.add(dayCount.get(j));
			}
			dayCount = tempList;
		}else{
			int count = 1;
			int nextYear = y == 12 ? n + 1 : n;
			int nextMonth = y == 12 ? 1 : y + 1;
			for(int k = dayCount.size();k<7;k++){
				int b = checkWeek(nextYear, nextMonth, count);
				dayCount.add(nextMonth + "-" + count + "周" + b);
				count++;
			}
		}
	}

	private int checkWeek(int n, int y, int t) {
			Date date = new Date();
			// Setting the day to 1 before changing the year and month stops the month from rolling
			// over. Without it, today being the 31st with a 30-day target month would move the
			// date into the following month.
			date.setDate(1);
			date.setYear(n - 1900);
			date.setMonth(y - 1);
			date.setDate(t);
			// Date.getDay() counts Sunday as 0, so the result runs from 1 for Sunday to 7 for
			// Saturday.
			return date.getDay()+1;
	}

	private int days(int year, int month) {
		// A year is a leap year if divisible by 400, or by 4 but not by 100: 2000 is a leap year
		// and 1900 is not.
		if ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0))) {
			switch (month) {
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			case 2:
				return 29;
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
			}
		} else {
			switch (month) {
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			case 2:
				return 28;
			case 1:
			case 3:
				return 31;
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				return 31;
			}
		}
		// Reached by the 31-day months of the leap-year branch, which have no return of their own,
		// and by any month outside 1–12. All of these get 31.
		return 31;
	}
}
