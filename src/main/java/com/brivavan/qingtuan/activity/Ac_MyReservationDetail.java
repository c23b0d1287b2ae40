/*
 * Shows one reservation order passed in from the list screen and lets the user delete it or open
 * the shop's reservation page. onCreate reads the order bean and the day, people and time lists
 * from the intent before building the views, because initView formats its fields straight from
 * that bean. Deleting sends the order id to the server and closes the screen once the call
 * succeeds. The three lists, the year and the current hour are not displayed here; they are only
 * forwarded to the shop page.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MyResOrderBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_MyReservationDetail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_shop_name)
	private TextView tv_shop_name;
	@ViewInject(R.id.tv_del)
	private TextView tv_del;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.lay_shopName)
	private LinearLayout lay_shopName;
	private Intent intent;
	private MyResOrderBean myResOrderBean;
	private ArrayList<String> times;
	private ArrayList<String> peopleCount;
	private ArrayList<String> dayCount;
	private String year;
	private String currentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myreservation_detail);
		ViewUtils.inject(this);
		// Must come before initView, because every text set there is read from myResOrderBean,
		// which stays null until initData runs.
		initData();
		initView();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.myReservation));
		tv_del.setOnClickListener(this);
		tv_shop_name.setText(myResOrderBean.getTitle());
		lay_shopName.setOnClickListener(this);
		// create_time is parsed as a Unix time, so a non-numeric value throws
		// NumberFormatException and the screen is never built.
		tv_date.setText(getDateFromUnix(
				Long.parseLong(myResOrderBean.getCreate_time()),
				"yyyy-MM-dd HH:mm"));
		tv_num.setText(myResOrderBean.getNum() + getResString(R.string.person));
		// Sex "1" appends the man suffix and "0" the lady suffix. Any other value leaves
		// tv_username with its layout text, and a null sex throws.
		if (myResOrderBean.getSex().equals("1")) {
			tv_username.setText(myResOrderBean.getUsername()
					+ getResString(R.string.man));
		} else if (myResOrderBean.getSex().equals("0")) {
			tv_username.setText(myResOrderBean.getUsername()
					+ getResString(R.string.lady));
		}
		// When the reserved time is later than the creation time, the order is marked out of date
		// and the delete button is shown. Otherwise it shows the success status and the delete
		// button is hidden. For example, time 1000 and create_time 900 give 100 > 0, so the
		// out-of-date branch runs.
		if ((Long.parseLong(myResOrderBean.getTime()) - Long
				.parseLong(myResOrderBean.getCreate_time())) > 0) {
			tv_del.setVisibility(View.VISIBLE);
			tv_status
					.setBackgroundColor(getResources().getColor(R.color.tcbcbcb));
			tv_status.setText(getResString(R.string.orderOutOfDate));
		} else {
			tv_del.setVisibility(View.GONE);
			tv_status
					.setBackgroundColor(getResources().getColor(R.color.tfd8f02));
			tv_status.setText(getResString(R.string.orderSuccess));
		}
		
		tv_mobile.setText(myResOrderBean.getMobile());
	}

	private void initData() {
		intent = getIntent();
		myResOrderBean = (MyResOrderBean) intent.getSerializableExtra("data");
		// getExtras() returns null when the intent carries no extras, so these lines throw unless
		// the caller put the bundle in.
		times = intent.getExtras().getStringArrayList("timeList");
		peopleCount = intent.getExtras().getStringArrayList("peopleCount");
		dayCount = intent.getExtras().getStringArrayList("dayCount");
		year = intent.getStringExtra("year");
		currentTime = intent.getStringExtra("currentTime");
	}

	private void requestHttp() {
		Type type = new TypeToken<BaseBean>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		String id = myResOrderBean.getId();
		String url = "http://api.reservation.example/DingZuo/delOrder?";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// encryptionString builds a string from the parameters, which is appended to the url. The
		// reply is parsed as a plain BaseBean, and none of its data is read.
		String signs = BaseActivity.encryptionString(params, url, "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET, url + signs, new CustomCallBack(this,
				new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						// Closing returns to the list screen, whose onRestart clears its orders
						// and fetches them again.
						showToastShort(getResString(R.string.del_success));
						finish();
					}
				}, type));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			requestHttp();
			break;
		case R.id.lay_shopName:
			// Replaces the intent field with a fresh one. The lists are forwarded unchanged, so
			// the shop page gets the same day, people and time choices the list screen prepared.
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("dayCount", dayCount);
			bundle.putSerializable("peopleCount", peopleCount);
			bundle.putSerializable("timeList", times);
			intent.putExtras(bundle);
			intent.putExtra("id", myResOrderBean.getId());
			intent.putExtra("year", year);
			intent.putExtra("currentTime",currentTime);
			openActivityIntent(Ac_ReservationDetail.class, intent);
			break;
		}
	}
}
