/*
 * Lets the user pick a city. onCreate requests the city list, and showCities flattens it into
 * parallel name and id lists, hot cities first and then each letter group's cities. A tap stores
 * the chosen city through setCurrentCity. The main screen is then opened, or told by broadcast to
 * refresh, and the activity finishes with result 1.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.City;
import com.brivavan.qingtuan.entity.CityAllList;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CityHotList;
import com.brivavan.qingtuan.entity.CitySonList;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.ParseJson;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 城市列表：热门城市在前，其后按字母排的全部城市；选中后设为当前城市
 */
public class Ac_CityList extends BaseActivity {

	@ViewInject(R.id.lv_city)
	private ListView lv_city;
	/**
	 * Parallel to ids: index i in both lists describes the same row, in adapter order.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_city_list);
		ViewUtils.inject(this);
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.choose_city));
		// With no current city yet there is nothing to go back to, so the left menu is hidden.
		actionBarView.getLeftMenu().setVisibility(getCurrentCity() == null ? View.GONE : View.VISIBLE);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseCity(position);
			}
		});
		String url = "http://api.teamdeal.example/Category/getCityList?";
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url + encryptionString(null, url, "GET"),
				new CustomCallBack(this, new CustomCallBackResult() {
					@Override
					public void customResult(Object object) {
						showCities(new ParseJson().getCityList((String) object));
					}
				}, null, "json"));
	}

	private void showCities(City city) {
		if (city.getCityHotLists() != null) {
			for (CityHotList hot : city.getCityHotLists()) {
				names.add(hot.getName());
				ids.add(hot.getId());
			}
		}
		if (city.getAllLists() != null) {
			for (CityAllList letter : city.getAllLists()) {
				for (CitySonList son : letter.getCitySonLists()) {
					// A letter B and a city Beijing give the row text "B  Beijing"; chooseCity
					// strips the prefix again.
					names.add(letter.getLetterType() + "  " + son.getName());
					ids.add(son.getId());
				}
			}
		}
		lv_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void chooseCity(int position) {
		CityBean cityBean = getCurrentCity();
		if (cityBean == null) {
			cityBean = new CityBean();
		}
		String name = names.get(position);
		// Keeps the text after the last space, so "B  Beijing" becomes "Beijing", and a hot city
		// name without a space stays whole.
		cityBean.setSelectCity(name.substring(name.lastIndexOf(' ') + 1));
		cityBean.setCity_id(ids.get(position));
		// The street belonged to the previous city, so it is cleared.
		cityBean.setStreet_id("");
		cityBean.setStreet_name("");
		setCurrentCity(cityBean);
		// With no live main screen it is opened. Otherwise two broadcasts limited to this package
		// tell it to reload its data and to show the new city name.
		if (MainActivity.mainActivity == null || MainActivity.mainActivity.isFinishing()) {
			openActivity(MainActivity.class);
		} else {
			Intent intent = new Intent("CityRefresh");
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			intent = new Intent("CityName");
			intent.putExtra("city", cityBean.getSelectCity());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
		setResult(1);
		finish();
	}
}
