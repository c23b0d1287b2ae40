/*
 * Builds a title, two side-by-side ScrollerNumberPicker wheels and a confirm button in code,
 * filling the left wheel with each entry's getP value from assets/city.json parsed by Gson. When
 * the left wheel settles, endSelect refills the right wheel with that entry's getN values. Callers
 * attach their own click handling to the public mBt_ok and read the combined text of both wheels
 * with getAddress.
 */
package com.brivavan.qingtuan.weiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.entity.AllPCityBean;
import com.brivavan.qingtuan.entity.CityList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * 选城市对话框：左滚轮选省、右滚轮选市，数据取自 assets/city.json；点 mBt_ok 后用 getAddress() 取“省市”
 */
public class CityDialog extends Dialog {

	public View mBt_ok;
	private ScrollerNumberPicker province, city;
	private ArrayList<CityList> cityLists = new ArrayList<CityList>();

	public CityDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// The \\A delimiter makes next() return the whole asset as one string; if reading or
			// parsing throws, the list stays empty and both wheels show nothing.
			String json = new Scanner(context.getAssets().open("city.json"), "UTF-8").useDelimiter("\\A").next();
			cityLists = new Gson().fromJson(json, AllPCityBean.class).getCitylist();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers a parsed object with no list, so the loops and size checks below never see null.
		if (cityLists == null) {
			cityLists = new ArrayList<CityList>();
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(context);
		title.setText("选择城市");
		title.setTextSize(17);
		title.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);
		LinearLayout row = new LinearLayout(context);
		province = new ScrollerNumberPicker(context, null);
		city = new ScrollerNumberPicker(context, null);
		row.addView(province, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(city, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(row);
		Button ok = new Button(context);
		ok.setText("确定");
		mBt_ok = ok;
		root.addView(ok);
		setContentView(root);

		ArrayList<String> names = new ArrayList<String>();
		for (CityList c : cityLists) {
			names.add(c.getP());
		}
		province.setData(names);
		// Fills the right wheel for index 0 up front, since setData on the left wheel fires no
		// select callback.
		showCities(0);
		province.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				showCities(id);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	/** 右边换成第 index 个省的市（直辖市为区） */
	private void showCities(int index) {
		ArrayList<String> names = new ArrayList<String>();
		// An index past the list or an entry whose getC is null leaves the right wheel empty.
		if (index < cityLists.size() && cityLists.get(index).getC() != null) {
			for (int i = 0; i < cityLists.get(index).getC().size(); i++) {
				names.add(cityLists.get(index).getC().get(i).getN());
			}
		}
		city.setData(names);
	}

	public String getAddress() {
		// Joins with no separator; an empty wheel contributes an empty string.
		return province.getSelectedText() + city.getSelectedText();
	}
}
