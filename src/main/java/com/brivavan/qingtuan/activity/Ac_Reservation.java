/*
 * Shows the reservation home screen for the current city: it loads the reservation categories and
 * the server time, then builds the date, hour and party-size choices that later reservation
 * screens receive. onCreate injects the views and wires the listeners. initData then fills the
 * fixed hour and party-size lists and sends the city request. The response handler fills the
 * category grid and calls initTime, which formats the server time and builds seven day labels into
 * dayCount. Every click handler and the grid pass dayCount, peopleCount, times and currentTime to
 * the next activity, so they carry full values only after the response has arrived.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.ReservationGvAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.ReservationBean;
import com.brivavan.qingtuan.entity.SubClasssBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.DateDialog;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Ac_Reservation extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lay_restaurant)
	private LinearLayout lay_restaurant;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.gv_type)
	private MyGridView gv_type;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_personal)
	private TextView tv_personal;
	@ViewInject(R.id.lay_editTime)
	private LinearLayout lay_editTime;
	@ViewInject(R.id.tv_search)
	private TextView tv_search;

	/**
	 * Built on the first showDialog call that finds dayCount filled, then reused, so it keeps the
	 * lists it was constructed with.
	 */
	private DateDialog dateDialog;
	private ReservationBean reservationBean;
	private CityBean cityBean;
	private ReservationGvAdapter reservationGvAdapter;
	/**
	 * Starts as the empty list given to the adapter. The response handler replaces it with the
	 * server's list and hands that same list to the adapter, so grid positions index it directly.
	 */
	private ArrayList<SubClasssBean> subClasssBeans;
	private String date;
	private String time;
	private String week;
	/**
	 * Filled by initTime with exactly seven labels of the form month-day周weekday, starting at the
	 * server's current day.
	 */
	private ArrayList<String> dayCount = new ArrayList<String>();
	private ArrayList<String> peopleCount = new ArrayList<String>();
	/**
	 * Two-digit hour from the server time, e.g. "09", shown in tv_time as "09:00" to match the
	 * timeArray entries.
	 */
	private String currentTime;
	private ArrayList<String> times;
	private String year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_reservation);
		ViewUtils.inject(this);
		// Read before initData, which needs the city id for the request.
		cityBean = getCurrentCity();
		initView();
		initData();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.VIPReservation));
		actionBarView.getRightMenu().setVisibility(View.VISIBLE);
		actionBarView.iv_head_right.setVisibility(View.VISIBLE);
		actionBarView.iv_head_right
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_order_list));
		actionBarView.getRightMenu().setOnClickListener(this);
		lay_editTime.setOnClickListener(this);
		lay_restaurant.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes subClasssBeans, which is the same list the adapter holds after
				// the response, so the clicked cell's name and id are sent along with the full
				// category list.
				intent.putExtra("typeName", subClasssBeans.get(position).getName());
				intent.putExtra("class_id", subClasssBeans.get(position).getId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("classList", subClasssBeans);
				bundle.putSerializable("dayCount", dayCount);
				bundle.putSerializable("peopleCount", peopleCount);
				bundle.putSerializable("timeList", times);
				intent.putExtra("year", year);
				intent.putExtra("currentTime", currentTime);
				intent.putExtras(bundle);
				openActivityIntent(Ac_ReservationSearch.class, intent);
			}
		});
		
			// Default party size, the same text as the first ren entry; the search click strips
			// its last character to get the number.
			tv_personal.setText("1人");
	}

	private void initData() {
		subClasssBeans = new ArrayList<>();
		reservationGvAdapter = new ReservationGvAdapter(this, subClasssBeans);
		gv_type.setAdapter(reservationGvAdapter);
		times = new ArrayList<>();
		// timeArray and ren are field initialisers, so they are already set when onCreate calls
		// this, even though they are declared at the end of the class.
		for (int i = 0; i < timeArray.length; i++) {
			times.add(timeArray[i]);
		}
		for (int j = 0; j < ren.length; j++) {
			peopleCount.add(ren[j]);
		}
		Type type = new TypeToken<BaseBean<ReservationBean>>() {
		}.getType();
		HashMap<String, String> map = new HashMap<>();
		map.put("city_id", cityBean.getCity_id());
		// encryptionString turns the city id, URL and method into the parameter string that
		// requestHttp appends after the trailing '?'.
		String url = "http://api.booking.example/DingZuo/index?";
		String method = "GET";
		String param = encryptionString(map, url, method);
		requestHttp("http://api.booking.example/DingZuo/index?", param, type);

	}

	/**
	 * 网络请求数据
	 */
	private void requestHttp(String url, String param, Type type) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url + param, new CustomCallBack(this,
				new CustomCallBackResult() {

					@SuppressWarnings("unchecked")
					@Override
					public void customResult(Object object) {
						// The unchecked cast matches the TypeToken built in initData and passed to
						// CustomCallBack together with this result handler.
						BaseBean<ReservationBean> beanBaseBean = (BaseBean<ReservationBean>) object;
						reservationBean = beanBaseBean.getData();
						subClasssBeans = reservationBean.getSubClass();
						reservationGvAdapter.setList(subClasssBeans);
						// initTime reads reservationBean, so it can only run here, after the data
						// has arrived.
						initTime();
					}
				}, type));
	}

	private void initTime() {
		tv_count.setText(reservationBean.getCount() + getResString(R.string.home));
		tv_all.setText(cityBean.getSelectCity() + getResString(R.string.allReservation));
		// The server time is parsed as a number; a non-numeric value throws NumberFormatException
		// and stops the rest of initTime.
		Long times = Long.parseLong(reservationBean.getTime());
		date = getDateFromUnix(times, "MM-dd");
		year = getDateFromUnix(times, "yyyy");
		tv_date.setText(date);
		int yearNum = Integer.parseInt(getDateFromUnix(times, "yyyy"));
		int monthNum = Integer.parseInt(getDateFromUnix(times, "MM"));
		int dayNum = Integer.parseInt(getDateFromUnix(times, "dd"));
		currentTime = getDateFromUnix(times, "HH");
		tv_time.setText(currentTime + ":00");
		week = String.valueOf(checkWeek(yearNum, monthNum, dayNum));
		int days = days(yearNum, monthNum);
		ArrayList<String> tempList = new ArrayList<>();
		// Adds one label per remaining day of this month, e.g. on the 28th of a 30-day month the
		// labels for days 28, 29 and 30. Month and day come from parsed ints and so are not
		// zero-padded, unlike the MM-dd text in tv_date.
		for (int i = dayNum; i <= days; i++) {
			dayCount.add(monthNum + "-" + i + "周"
					+ checkWeek(yearNum, monthNum, i));
		}
		// With more than seven days left, only the first seven are kept, e.g. from the 10th of a
		// 31-day month the 22 labels are cut to days 10 to 16. With exactly seven, the else branch
		// adds nothing.
		if (dayCount.size() > 7) {
			for (int i = 0; i < 7; i++) {
				tempList.add(dayCount.get(i));
			}
			dayCount = tempList;
		} else {
			// Padding continues into the next month from day 1; month 12 rolls over to month 1 of
			// the next year.
			int j = 1;
			int nextMonth = monthNum % 12 + 1;
			int nextYear = monthNum == 12 ? yearNum + 1 : yearNum;
			// Continues from the count already held, so three labels from this month get four
			// more, for days 1 to 4 of the next month.
			for (int k = dayCount.size(); k < 7; k++) {
				int checkWeek = checkWeek(nextYear, nextMonth, j);
				dayCount.add(nextMonth + "-" + j + "周" + checkWeek);
				j++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picker dialog; it does nothing until the server data has filled dayCount.
		case R.id.lay_editTime:
			showDialog();
			break;
		// Opens the search screen with isSearch set, but without the date, time, party size or
		// text filters that tv_search adds.
		case R.id.lay_restaurant:
			Intent open = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("dayCount", dayCount);
			bundle.putSerializable("classList", subClasssBeans);
			bundle.putSerializable("peopleCount", peopleCount);
			bundle.putSerializable("timeList", times);
			open.putExtras(bundle);
			open.putExtra("currentTime", currentTime);
			open.putExtra("year", year);
			open.putExtra("isSearch", true);
			openActivityIntent(Ac_ReservationSearch.class, open);
			break;
		case R.id.tv_search:
			Intent intent = new Intent();
			intent.putExtra("isSearch", true);
			intent.putExtra("date", tv_date.getText().toString());
			intent.putExtra("year", year);
			// Drops the last character of the party-size text, so "12人" is sent as num "12".
			if (!TextUtils.isEmpty(tv_personal.getText().toString())) {
				intent.putExtra("num", tv_personal.getText().toString().substring(0,
						tv_personal.getText().toString().length() - 1));
			}
			if (!TextUtils.isEmpty(tv_time.getText().toString())) {
				time = tv_time.getText().toString();
				intent.putExtra("time", time);
			}
			if (!TextUtils.isEmpty(tv_date.getText().toString())) {
				date = tv_date.getText().toString();
				// Sends the final character of a picked date label as the week value, or today's
				// week while the label still holds the plain month-day text.
				intent.putExtra("week", date.contains("周") ? date.substring(date.length() - 1) + "" : week);
			}
			// The search text is sent only when it is non-empty.
			String search = et_search.getText().toString();
			if (!TextUtils.isEmpty(search)) {
				intent.putExtra("search", search);
			}
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("classList", subClasssBeans);
			bundle1.putSerializable("dayCount", dayCount);
			bundle1.putSerializable("peopleCount", peopleCount);
			bundle1.putSerializable("timeList", times);
			intent.putExtra("currentTime", currentTime);
			intent.putExtras(bundle1);
			openActivityIntent(Ac_ReservationSearch.class, intent);
			break;
		// The right action-bar menu opens the reservation list with the picker lists but not the
		// category list.
		case R.id.ll_head_rightmenu:
			Intent res = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("dayCount", dayCount);
			bundle2.putSerializable("peopleCount", peopleCount);
			bundle2.putSerializable("timeList", times);
			res.putExtra("currentTime", currentTime);
			res.putExtra("year", year);
			res.putExtras(bundle2);
			openActivityIntent(Ac_MyReservationList.class, res);
			break;
		default:
			break;
		}

	}

	private void showDialog() {
		if (dateDialog == null) {
			// Before the response arrives dayCount is empty and no dialog is built, so the click
			// is ignored.
			if (dayCount == null || dayCount.size() == 0) {
				return;
			}
			dateDialog = new DateDialog(this, R.style.mystyle1,
					R.layout.date_dialog, dayCount, peopleCount, times,
					currentTime);
		}
		dateDialog.show();
		// The listener is set again on each show and replaces the previous one on the same dialog.
		// While the dialog's getLl_wx_ts view is visible, confirming shows a toast and keeps the
		// dialog open; otherwise the three picked values are copied into the date, party-size and
		// time fields as paired here.
		dateDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dateDialog.getLl_wx_ts().getVisibility() == View.VISIBLE) {
					showToastShort(getResString(R.string.canNotReservation));
				} else {
					dateDialog.dismiss();
					tv_date.setText(dateDialog.getDates());
					tv_personal.setText(dateDialog.getTimes());
					tv_time.setText(dateDialog.getPeople());
				}
			}
		});

	}

	/**
	 * 星期判断
	 */
	@SuppressWarnings("deprecation")
	private int checkWeek(int year, int month, int day) {
		// Date.setYear counts years from 1900 and setMonth is 0-based, so both are converted
		// before the weekday is read. The day is set to 1 first, so that today's day of the
		// month (e.g. the 31st) cannot roll the new month over into the next one.
		Date date = new Date();
		date.setDate(1);
		date.setYear(year - 1900);
		date.setMonth(month - 1);
		date.setDate(day);
		System.out.println((date.getDay() + 1));
		// Date.getDay counts Sunday as 0, so this returns 1 for Sunday through 7 for Saturday;
		// that number is what follows 周 in the day labels.
		return (date.getDay() + 1);
	}

	/**
	 * 判断天数
	 */
	private int days(int year, int month) {
		// Leap-year rule: divisible by 400, or by 4 and not by 100, so a year divisible by 100 but
		// not by 400 gets 28 days in February. The two switches differ only in month 2.
		if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))
			switch (month) {
			case 1:
				return 31;
			case 2:
				return 29;
			case 3:
				return 31;
			case 4:
				return 30;
			case 5:
				return 31;
			case 6:
				return 30;
			case 7:
				return 31;
			case 8:
				return 31;
			case 9:
				return 30;
			case 10:
				return 31;
			case 11:
				return 30;
			case 12:
				return 31;
			}
		switch (month) {
		case 1:
			return 31;
		case 2:
			return 28;
		case 3:
			return 31;
		case 4:
			return 30;
		case 5:
			return 31;
		case 6:
			return 30;
		case 7:
			return 31;
		case 8:
			return 31;
		case 9:
			return 30;
		case 10:
			return 31;
		case 11:
			return 30;
		case 12:
			return 31;
		}
		// Reached only for a month outside 1 to 12.
		return 31;
	}

	/**
	 * Twenty-four whole-hour labels, copied into times by initData and handed to the dialog and to
	 * later screens.
	 */
	private String[] timeArray = { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
			"07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };
	/**
	 * Party sizes from 1 to 50, each ending in 人; initData copies them into peopleCount.
	 */
	private String[] ren = { "1人", "2人", "3人", "4人", "5人", "6人", "7人", "8人", "9人", "10人", "11人",
			"12人", "13人", "14人", "15人", "16人", "17人", "18人", "19人", "20人", "21人", "22人", "23人",
			"24人", "25人", "26人", "27人", "28人", "29人", "30人", "31人", "32人", "33人", "34人", "35人",
			"36人", "37人", "38人", "39人", "40人", "41人", "42人", "43人", "44人", "45人", "46人", "47人",
			"48人", "49人", "50人", };

}
