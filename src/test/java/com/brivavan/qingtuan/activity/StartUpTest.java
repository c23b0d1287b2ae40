/*
 * Checks the startup path from Ac_Splash: with no saved city it goes to Ac_CityList, and with a
 * saved city it goes straight to MainActivity. The first test waits for the server-loaded city
 * adapter, picks 上海, then checks the stored CityBean and the main page title.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.CityBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 启动：启动页 → 城市列表（来自服务端）→ 选城市 → 主页；已选过城市时直接进主页 */
public class StartUpTest extends ServerTest {
	@Test
	public void splashThenCityChoiceThenMain() throws Exception {
		Ac_Splash splash = Robolectric.buildActivity(Ac_Splash.class).setup().get();
		Ac_CityList cityList = Screens.open(Screens.nextStarted(splash));
		ListView list = (ListView) cityList.findViewById(R.id.lv_city);
		// The adapter is set only once the city list has loaded from the server, so its presence
		// is the signal to go on.
		Screens.idleUntil(() -> list.getAdapter() != null);
		// 热门城市两个，然后按字母：北京、成都、上海
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("上海", list.getAdapter().getItem(1));

		// Position 1 is 上海, as asserted just above; clicking it records that city and starts
		// MainActivity.
		list.performItemClick(null, 1, 1);
		CityBean city = cityList.getCurrentCity();
		assertEquals("上海", city.getSelectCity());
		// The id "2" comes with the server's city data, not from the list label.
		assertEquals("2", city.getCity_id());
		MainActivity main = Screens.open(Screens.nextStarted(cityList));
		// 首页标题是选中的城市
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void savedCitySkipsTheCityList() throws Exception {
		Screens.chooseCity("1", "北京");
		Ac_Splash splash = Robolectric.buildActivity(Ac_Splash.class).setup().get();
		// With a saved city the splash starts MainActivity as its next activity, and Ac_CityList
		// never opens.
		assertEquals(MainActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
	}
}
