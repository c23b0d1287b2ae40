/*
 * Checks utility rules. ParseJson.getCityList turns a two-part data array into 26 letter groups
 * plus hot cities, PublicUtil.timeDefferentFormat turns a millisecond gap into its largest whole
 * unit, and ValidationUtils.isMobile accepts only exact 11-digit numbers starting 13 to 19.
 */
package com.brivavan.qingtuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavan.qingtuan.entity.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 工具类的规则：城市列表解析、邻里圈的“多久前”、手机号校验 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void cityListHas26LetterGroupsAndTheHotCities() {
		// data[0] maps letters to cities, and data[1] is the hot city list.
		City city = new ParseJson().getCityList("{\"data\":[{\"B\":[{\"id\":\"1\",\"name\":\"北京\"}],\"hot\":[]},"
				+ "[{\"id\":\"2\",\"name\":\"上海\"}]]}");
		// Groups for all 26 letters exist even when only B is given, so index 25 is Z.
		assertEquals(26, city.getAllLists().size());
		assertEquals("Z", city.getAllLists().get(25).getLetterType());
		assertEquals("北京", city.getAllLists().get(1).getCitySonLists().get(0).getName());
		// A letter with no entry, here A, gets an empty list.
		assertTrue(city.getAllLists().get(0).getCitySonLists().isEmpty());
		assertEquals("上海", city.getCityHotLists().get(0).getName());
	}

	@Test
	public void badCityListGivesAnEmptyCityOrKeepsTheLetterGroups() {
		// A reply that is not JSON leaves both lists null.
		City bad = new ParseJson().getCityList("<html>");
		assertNull(bad.getAllLists());
		assertNull(bad.getCityHotLists());
		// Letter groups survive, but a hot entry without a name leaves the hot list null.
		City badHot = new ParseJson().getCityList("{\"data\":[{},[{\"id\":\"2\"}]]}");
		assertEquals(26, badHot.getAllLists().size());
		assertNull(badHot.getCityHotLists());
	}

	@Test
	public void timeAgoTakesTheLargestUnitAndIsEmptyUnderAMinute() {
		// One minute is 60000 ms.
		long min = 60000;
		assertEquals("", PublicUtil.timeDefferentFormat(min - 1));
		// 59 min 59.999 s is still under an hour, so it floors to 59 minutes.
		assertEquals("59分钟", PublicUtil.timeDefferentFormat(59 * min + 59999));
		// 1439 minutes is 23 h 59 min, which floors to 23 hours.
		assertEquals("23小时", PublicUtil.timeDefferentFormat(1439 * min));
		// 43199 minutes is one short of 30 days and stays in days: 29.
		assertEquals("29天", PublicUtil.timeDefferentFormat(43199 * min));
		// 60 days of minutes reads as 2 months.
		assertEquals("2个月", PublicUtil.timeDefferentFormat(60 * 1440 * min));
		// 2 × 525600 minutes, two 365-day years, reads as 2 years.
		assertEquals("2年", PublicUtil.timeDefferentFormat(2 * 525600 * min));
	}

	@Test
	public void mobileIsElevenDigitsFrom13To19() {
		assertTrue(ValidationUtils.isMobile("13900000001"));
		assertTrue(ValidationUtils.isMobile("19900000001"));
		// 调用方把输入原样发给服务端，带空格的号码要拦下
		assertFalse(ValidationUtils.isMobile("13900000001 "));
		// Second digit 2 is outside 3 to 9.
		assertFalse(ValidationUtils.isMobile("12900000001"));
		// Ten digits is too short, and twelve at the next line too long.
		assertFalse(ValidationUtils.isMobile("1390000000"));
		assertFalse(ValidationUtils.isMobile("139000000012"));
		// A null input returns false without throwing.
		assertFalse(ValidationUtils.isMobile(null));
	}
}
