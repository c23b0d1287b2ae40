/*
 * Shows a dialog around a TimePicker filled from the date, week and time lists, and exposes the
 * picker's settled selections through getDates, getTimes and getPeople once onCreate has run. When
 * the picker's second column settles, its leading hour is compared with currentTime, and a handler
 * message shows or hides the ll_wx_ts hint; mFlags keeps that hint hidden. The cancel button
 * reports to the OnSelectingListener before dismissing, and confirm only dismisses.
 */
package com.brivavan.qingtuan.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

import java.util.ArrayList;
import java.util.TimeZone;

public class DateDialog extends Dialog implements View.OnClickListener {

	public Button confirmBtn, cancelBtn;

	Context context;
	int layoutRes;
	private TextView tv, tv1;
	/**
	 * Set to true only by the constructor that takes a Boolean flag; when true, the hint stays
	 * hidden at creation and on every hour check.
	 */
	Boolean mFlags = false;

	private TimePicker datePicker;
	private String dates, people, times;

	private ArrayList<String> date = new ArrayList<String>();
	private ArrayList<String> week = new ArrayList<String>();
	private ArrayList<String> time = new ArrayList<String>();
	private OnSelectingListener onSelectingListener;
	public static final int TOAST_TIME = 1000;
	private LinearLayout ll_qr_qx, ll_wx_ts;
	/**
	 * Hour as a decimal integer string, for example "14"; it is parsed with Integer.parseInt, so
	 * text that is not an integer throws.
	 */
	private String currentTime;
	private Button bt_dc_rq;

	public DateDialog(Context context, int theme, int resLayout, Button bt_dc_rq) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.bt_dc_rq = bt_dc_rq;
	}

	public DateDialog(Context context, int theme, int resLayout,
			ArrayList<String> date, ArrayList<String> week,
			ArrayList<String> time) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.week = week;
		this.date = date;
		this.time = time;
	}

	/**
	 * The flag's value is not read: any call to this constructor sets mFlags to true.
	 */
	public DateDialog(Context context, int theme, int resLayout,
			ArrayList<String> date, ArrayList<String> week,
			ArrayList<String> time, Boolean flag) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.week = week;
		this.date = date;
		this.time = time;
		mFlags = true;
	}

	public DateDialog(Context context, int theme, int resLayout,
			ArrayList<String> date, ArrayList<String> week,
			ArrayList<String> time, String currentTime) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.week = week;
		this.date = date;
		this.time = time;
		this.currentTime = currentTime;
	}

	public DateDialog(Context context, int theme, int resLayout, TextView tv,
			TextView tv1, ArrayList<String> date, ArrayList<String> week,
			ArrayList<String> time) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.tv = tv;
		this.tv1 = tv1;
		this.week = week;
		this.date = date;
		this.time = time;
	}

	public DateDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
	}

	public LinearLayout getLl_wx_ts() {
		return ll_wx_ts;
	}

	public void setLl_wx_ts(LinearLayout ll_wx_ts) {
		this.ll_wx_ts = ll_wx_ts;
	}

	/**
	 * Delegates to the TimePicker found in onCreate, so this method and the two getters below need
	 * the dialog to have been created first.
	 */
	public String getDates() {
		return datePicker.getDates();
	}

	public String getTimes() {
		return datePicker.getTimes();
	}

	public String getPeople() {
		return datePicker.getPeople();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		datePicker = (TimePicker) findViewById(R.id.timePicker);
		ll_qr_qx = (LinearLayout) findViewById(R.id.ll_qr_qx);
		ll_wx_ts = (LinearLayout) findViewById(R.id.ll_wx_ts);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);

		if (mFlags) {
			ll_wx_ts.setVisibility(View.GONE);
		}

		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		// TimeZone.setDefault changes the default zone for the whole process, not just this
		// dialog, each time onCreate runs.
		String id = "Asia/Shanghai";
		TimeZone tz = TimeZone.getTimeZone(id);
		TimeZone.setDefault(tz);

		// The arguments go in as (date, time, week) while initData declares (date, week, time), so
		// this dialog's time list fills the picker's second column and its week list fills the
		// third.
		datePicker.initData(date, time, week);

		datePicker.setOnSelectingListener1(new TimePicker.OnSelectingListener1() {
			@Override
			public void selected1(String hour_str) {
				// Takes the text before the first colon as the hour, for example "09:30" gives 9;
				// this runs before the null check below.
				int time = Integer.parseInt(hour_str.split(":")[0]);
				if (currentTime == null) {
					return;
				}
				Log.d("dasdasdasdasda", currentTime);
				// currentTime is only set by one constructor; with any other, the selection is
				// ignored above.
				int currentTime1 = Integer.parseInt(currentTime);
				// Example: with currentTime "14", "15:00" gives 14 < 15, which sends message 2 and
				// hides the hint; "14:00" sends message 1, which shows the hint unless mFlags is
				// set.
				if (currentTime1 < time) {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			dismiss();
			break;
		// onSelectingListener is called without a null check, so setOnSelectingListener must be
		// called before cancel can be pressed.
		case R.id.cancel_btn:
			onSelectingListener.selected(true);
			dismiss();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (mFlags) {
					ll_wx_ts.setVisibility(View.GONE);
				} else {
					ll_wx_ts.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				ll_wx_ts.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public interface OnSelectingListener {
		public void selected(Boolean selected);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

}
