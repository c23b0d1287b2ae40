/*
 * Checks BaseActivity's rules through a real Ac_Register under Robolectric: GET parameter
 * encoding, seconds-based time formatting and punctuation filtering. It also checks that
 * preference-backed token, user and city survive into a new page instance, and the receiver flag
 * and the finish and update broadcasts. open() drives each page through setup, so onCreate has
 * registered the receiver before any broadcast is sent.
 */
package com.brivavan.qingtuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivavan.qingtuan.activity.Ac_Login;
import com.brivavan.qingtuan.activity.Ac_Register;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/** 页面基类的规则：GET 参数编码、unix 时间、特殊字符过滤、本地数据跨页面保留、关页与升级广播 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private static Ac_Register open() {
		return Robolectric.buildActivity(Ac_Register.class).setup().get();
	}

	@Test
	public void getParamsAreUrlEncoded() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		// A LinkedHashMap fixes the order. The expected string shows a space becoming '+', '&'
		// becoming %26, '=' becoming %3D, and a null value becoming "page=".
		map.put("query", "火锅 & 酒=1");
		map.put("page", null);
		assertEquals("query=%E7%81%AB%E9%94%85+%26+%E9%85%92%3D1&page=", BaseActivity.encryptionString(map, "", "GET"));
		assertEquals("", BaseActivity.encryptionString(null, "", "GET"));
	}

	@Test
	public void unixTimeIsInSeconds() {
		TimeZone zone = TimeZone.getDefault();
		// The zone is pinned because formatting uses the default zone; finally restores it so
		// later tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			assertEquals("2015-01-01 08:00", BaseActivity.getDateFromUnix(1420070400L));
			assertEquals("2015年01月01日", BaseActivity.getDateFromUnix(1420070400L, "yyyy年MM月dd日"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void stringFilterStripsSpecialCharacters() {
		// The full-width bracket and punctuation go, the inner space stays, and the outer spaces
		// are trimmed.
		assertEquals("火锅 大盘鸡", open().StringFilter(" 火锅!@#$%（ 大盘鸡】，。？ "));
	}

	@Test
	public void tokenUserAndCityOutliveThePage() {
		Ac_Register first = open();
		UserBean user = new UserBean();
		user.setMobile("13900000001");
		CityBean city = new CityBean();
		city.setSelectCity("上海");
		first.setToken("t-1");
		first.setUserData(user);
		first.setCurrentCity(city);
		// A fresh instance can only see these values through preferences.
		Ac_Register next = open();
		assertEquals("t-1", next.getToken());
		assertEquals("13900000001", next.getUserData().getMobile());
		assertEquals("上海", next.getCurrentCity().getSelectCity());
	}

	@Test
	public void finishBroadcastClosesOnlyItsPage() {
		Ac_Register page = open();
		// 只收本应用发的
		for (ShadowApplication.Wrapper w : shadowOf(page.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(Ac_Register.class.getSimpleName() + "finish")) {
				// Only the receiver holding this page's finish action is checked, and its flags
				// must include RECEIVER_NOT_EXPORTED.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
			}
		}
		// Another page's finish action does not match this filter, so the page stays open.
		page.sendBroadcast(new Intent(Ac_Login.class.getSimpleName() + "finish"));
		// Idling the main looper delivers the broadcast before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());
		page.sendBroadcast(new Intent(Ac_Register.class.getSimpleName() + "finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateBroadcastShowsTheUpgrade() {
		Ac_Register page = open();
		UpgradeBean bean = new UpgradeBean();
		bean.setDescription("修复了支付问题");
		// The update action uses the short class name, not the simple name used for finish.
		page.sendBroadcast(new Intent(".activity.Ac_Registerupdate").putExtra("data", bean));
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> shown = new ArrayList<>();
		// Looks in the newest dialog's view tree for exactly one view showing the description.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "修复了支付问题", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}
}
