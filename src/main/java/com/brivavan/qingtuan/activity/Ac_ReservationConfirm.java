/*
 * Collects contact details for one chosen reservation and submits the booking. initView pre-fills
 * name, phone and sex from the LocalReservationBean that the last successful booking stored in
 * SharedPreferences. initData then reads the picker lists, the year and the ReservationDetailBean
 * from the launching intent. The date and party size come only from the DateDialog opened by
 * lay_personCount, and the commit click validates the fields in order before posting them. On
 * success the entered name, phone and sex are written back to preferences, the success screen
 * opens with the server's result, and this screen finishes.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.LocalReservationBean;
import com.brivavan.qingtuan.entity.ReservationDetailBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.weiget.DateDialog;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_ReservationConfirm extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lay_personCount)
	private LinearLayout lay_personCount;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.img_man)
	private ImageView img_man;
	@ViewInject(R.id.img_lay)
	private ImageView img_lay;
	@ViewInject(R.id.et_userName)
	private EditText et_userName;
	@ViewInject(R.id.lay_man)
	private LinearLayout lay_man;
	@ViewInject(R.id.lay_lady)
	private LinearLayout lay_lady;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.et_feedback)
	private EditText et_feedback;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	@ViewInject(R.id.tv_personCount)
	private TextView tv_personCount;

	private DateDialog dateDialog;
	private Intent intent;
	private ArrayList<String> times;
	private String currentTime;
	private ArrayList<String> peopleCount;
	private ArrayList<String> dayCount;
	private ReservationDetailBean reservationDetailBean;
	private String userName;
	private String mobile;
	/**
	 * "0" is the value lay_lady sets and "1" the value lay_man sets; a stored booking replaces
	 * this default in initView.
	 */
	private String sex = "0";
	private String year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_reservation_confirm);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.VIPReservation));
		lay_lady.setOnClickListener(this);
		lay_man.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		lay_personCount.setOnClickListener(this);
		// This is the object that requestHttp's success handler stores, so after one booking the
		// form opens with the same name, phone and sex.
		LocalReservationBean obj = (LocalReservationBean) SharedPreferencesUtil.getPreferences(YoungBuyApplication.getInstance().getApplicationContext(), Key.sharePreferenceReservationName, Key.sharePreferenceReservationData);
		if(obj!=null){
			et_phone.setText(obj.getMobile());
			et_userName.setText(obj.getUsername());
			sex =obj.getSex();
		}
	}

	private void initData() {
		intent = getIntent();
		// getExtras returns null for an intent with no extras, so this screen must be started with
		// the bundle that the reservation screens build.
		times = intent.getExtras().getStringArrayList("timeList");
		year = intent.getStringExtra("year");
		currentTime = intent.getStringExtra("currentTime");
		peopleCount = intent.getExtras().getStringArrayList("peopleCount");
		dayCount = intent.getExtras().getStringArrayList("dayCount");
		// requestHttp reads partner_id and id from this bean, so it must be present when the
		// booking is committed.
		reservationDetailBean = (ReservationDetailBean) intent.getSerializableExtra("bean");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			userName = et_userName.getText().toString();
			mobile = et_phone.getText().toString();
			// Checks stop at the first failure, each with its own toast: party size, date, name,
			// then phone format via ValidationUtils.isMobile.
			if (TextUtils.isEmpty(tv_personCount.getText().toString())) {
				showToastShort(getResString(R.string.personCountError));
				return;
			}
			if (TextUtils.isEmpty(tv_date.getText().toString())) {
				showToastShort(getResString(R.string.timeError));
				return;
			}
			if (TextUtils.isEmpty(userName)) {
				showToastShort(getResString(R.string.userNameError));
				return;
			}
			if (!ValidationUtils.isMobile(mobile)) {
				showToastShort(getResString(R.string.phoneNum_Error));
				return;
			}

			// dateDialog is assigned only in showDialog, and requestHttp reads it, so a booking
			// relies on the dialog having been opened.
			requestHttp();
			break;
		case R.id.lay_personCount:
			showDialog();
			break;
		case R.id.lay_lady:
			sex = "0";
			img_lay.setBackgroundResource(R.drawable.check_sel_icon);
			img_man.setBackgroundResource(R.drawable.check_nol_icon);
			break;
		case R.id.lay_man:
			sex = "1";
			img_lay.setBackgroundResource(R.drawable.check_nol_icon);
			img_man.setBackgroundResource(R.drawable.check_sel_icon);
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		if (dateDialog == null) {
			if (dayCount == null || dayCount.size() == 0) {
				return;
			}
			dateDialog = new DateDialog(this, R.style.mystyle1,
					R.layout.date_dialog, dayCount, peopleCount, times,
					currentTime);
		}
		// Skips show on a finishing activity, where attaching the dialog window fails, and on a
		// dialog that is already visible.
		if (!this.isFinishing()&&!dateDialog.isShowing()) {
			dateDialog.show();
		}
		
		// Confirming puts the date and the getPeople value into tv_date, and the getTimes value
		// into tv_personCount; these are the texts the commit checks read.
		dateDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
				tv_date.setText(dateDialog.getDates() + " "
						+ dateDialog.getPeople());
				tv_personCount.setText(dateDialog.getTimes());
			}
		});
	}

	private void requestHttp() {
		HashMap<String, String> map = new HashMap<>();
		map.put("partner_id", reservationDetailBean.getPartner_id());
		map.put("dz_id", reservationDetailBean.getId());
		map.put("num", tv_personCount.getText().toString());
		map.put("username", userName);
		// The sex chosen in the form is sent, and is also stored locally after success.
		map.put("sex", sex);
		map.put("mobile", mobile);
		map.put("remarks", et_feedback.getText().toString());
		// Built from the dialog rather than from tv_date. The date string loses its last two
		// characters, e.g. a label "3-5周1" gives "3-5", so the value becomes the year, "-3-5-",
		// then the getPeople value.
		map.put("create_time",
				year + "-"
						+ dateDialog.getDates().substring(0,
								dateDialog.getDates().length() - 2) + "-"
						+ dateDialog.getPeople());
		Type type = new TypeToken<BaseBean<LocalReservationBean>>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		// The same URL and method are given to encryption and to send, so the prepared params
		// match this request.
		RequestParams params =encryption(map, "http://api.booking.example/DingZuo/buy", "POST");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.booking.example/DingZuo/buy", params,
				new CustomCallBack(Ac_ReservationConfirm.this,
						new CustomCallBackResult() {
							@SuppressWarnings("unchecked")
							@Override
							public void customResult(Object object) {
								BaseBean<LocalReservationBean> beanBaseBean = (BaseBean<LocalReservationBean>) object;
								LocalReservationBean localReservationBean = beanBaseBean
										.getData();
								// The response object is overwritten with the form's values before
								// it is stored, so the pre-fill in initView uses what the user
								// typed.
								localReservationBean.setMobile(mobile);
								localReservationBean.setSex(sex);
								localReservationBean.setUsername(userName);
								SharedPreferencesUtil.putPreferences(YoungBuyApplication.getInstance().getApplicationContext(), Key.sharePreferenceReservationName, Key.sharePreferenceReservationData, localReservationBean);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("data",
										localReservationBean);
								intent.putExtras(bundle);
								openActivityIntent(
										Ac_ReservationSuccess.class, intent);
								// Finishing removes the form from the back stack, so going back
								// from the success screen does not return to a booking already
								// sent.
								finish();
							}
						}, type));

	}

}
