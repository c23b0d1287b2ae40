/*
 * A three-column scroll picker that inflates lay_time_picker into itself in onFinishInflate and is
 * filled by initData, so initData must come after inflation. initView binds the province, city and
 * couny views as the date, week and time columns and preselects item 0 of each. It keeps each
 * column's settled text in dates, people and times. Every settled selection posts REFRESH_VIEW, so
 * OnSelectingListener hears about it after the callback returns, and the second column also calls
 * OnSelectingListener1 directly with its text.
 */
package com.brivavan.qingtuan.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivavan.qingtuan.R;

import java.util.ArrayList;

public class TimePicker extends LinearLayout {
	private Context context;
	private ArrayList<String> date;

	private String city_string;
	private String city_code_string;
	private String dates;
	private String times;
	private String people;
	private ArrayList<String> week, time;
	private ScrollerNumberPicker datePicker, weekPicker, timePicker;
	private OnSelectingListener onSelectingListener;
	private OnSelectingListener1 onSelectingListener1;
	/**
	 * These start at -1 before any selection, so a column's first settled index always counts as a
	 * change.
	 */
	private int tempProvinceIndex = -1;
	private int temCityIndex = -1;
	private int tempCounyIndex = -1;
	private static final int REFRESH_VIEW = 0x001;

	/**
	 * Bound to the looper of the thread that constructs the view, so the outer listener runs after
	 * the picker's own callback has finished; nothing happens when no listener is set.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		};
	};

	public TimePicker(Context context) {
		super(context);
		this.context = context;
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ScrollerNumberPicker getDatePicker() {
		return datePicker;
	}

	public void setDatePicker(ScrollerNumberPicker datePicker) {
		this.datePicker = datePicker;
	}

	public ScrollerNumberPicker getWeekPicker() {
		return weekPicker;
	}

	public void setWeekPicker(ScrollerNumberPicker weekPicker) {
		this.weekPicker = weekPicker;
	}

	public ScrollerNumberPicker getTimePicker() {
		return timePicker;
	}

	public void setTimePicker(ScrollerNumberPicker timePicker) {
		this.timePicker = timePicker;
	}

	public void setDate(ArrayList<String> date) {
		this.date = date;
	}

	public void setWeek(ArrayList<String> week) {
		this.week = week;
	}

	public void setTime(ArrayList<String> time) {
		this.time = time;
	}

	public ArrayList<String> getDate() {
		return date;
	}

	public ArrayList<String> getWeek() {
		return week;
	}

	public ArrayList<String> getTime() {
		return time;
	}

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public void initData(ArrayList<String> date, ArrayList<String> week,
			ArrayList<String> time) {
		setDate(date);
		setTime(time);
		setWeek(week);
		initView();
	}

	@Override
	protected void onFinishInflate() {
		// Inflating here attaches the three ScrollerNumberPicker children that initView looks up
		// with findViewById.
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.lay_time_picker,
				this);
	}

	private void initView() {

		datePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		weekPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		timePicker = (ScrollerNumberPicker) findViewById(R.id.couny);

		// Each list must hold at least one entry, because index 0 is selected and copied into
		// dates, people and times so the getters return values before any scroll.
		datePicker.setData(getDate());
		dates = getDate().get(0);
		datePicker.setDefault(0);
		people = getWeek().get(0);
		times = getTime().get(0);
		weekPicker.setData(getWeek());
		weekPicker.setDefault(0);
		timePicker.setData(getTime());
		timePicker.setDefault(0);
		datePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text----->" + text);
				// dates is updated before the empty check, so even empty text replaces the
				// previous value.
				dates = text;
				if (text.equals("") || text == null)
					return;
				// On a change of index, the update is dropped, with no index stored and no refresh
				// posted, if either other column has no selected text; otherwise the third column
				// snaps back to its first item.
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					String selectDay = weekPicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					String selectMonth = timePicker.getSelectedText();
					if (selectMonth == null || selectMonth.equals(""))
						return;
					timePicker.setDefault(0);
					int lastDay = Integer.valueOf(datePicker.getListSize());
					// Clamps only when id is strictly greater than the size: with 7 entries, an id
					// of 9 reselects index 6, while an id of 7 is left as it is.
					if (id > lastDay) {
						datePicker.setDefault(lastDay - 1);

					}
				}
				tempProvinceIndex = id;

				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});

		weekPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				people = text;
				// Called synchronously and without a null check, so setOnSelectingListener1 must
				// be called before this column can be scrolled.
				onSelectingListener1.selected1(text);
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});

		timePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				times = text;
				if (text.equals("") || text == null)
					return;
				// Uses the same guard as the first column, but nothing is reset; only the clamp to
				// the last index applies.
				if (tempCounyIndex != id) {
					String selectDay = datePicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					String selectMonth = weekPicker.getSelectedText();
					if (selectMonth == null || selectMonth.equals(""))
						return;
					int lastDay = Integer.valueOf(timePicker.getListSize());
					if (id > lastDay) {
						timePicker.setDefault(lastDay - 1);
					}
				}
				tempCounyIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	/**
	 * 返回第1\2\3个ScrollerNumberPicker滚动条当前选中的文字。
	 */
	public String getCity_string() {
		city_string = datePicker.getSelectedText() + weekPicker.getSelectedText() + timePicker.getSelectedText();
		return city_string;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public void setOnSelectingListener1(OnSelectingListener1 onSelectingListener1) {
		this.onSelectingListener1 = onSelectingListener1;
	}

	public interface OnSelectingListener1 {
		public void selected1(String people_str);
	}
}
