/*
 * Tests the static shared list behind AppConfig, which later tests would see unless removeAll runs
 * after each. get returns null for a row index past the end or a null row, and the text "null" for
 * a key missing from a present row. removeAll empties the very list handed to set.
 */
package com.brivavan.qingtuan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** 倒计时等用的共享列表：AppConfig.get 的各种取不到，removeAll 连原列表一起清空 */
public class AppConfigTest {

	@After
	public void clear() {
		// AppConfig is static, so each test clears it to keep the next one isolated.
		AppConfig.removeAll();
	}

	@Test
	public void getGivesNullOutsideTheRowsAndTextNullForAMissingKey() {
		assertNull(AppConfig.get(0, "time"));
		List<Map<String, String>> rows = new ArrayList<>();
		rows.add(Collections.singletonMap("time", "3600"));
		// A null row is kept in the list to test that get tolerates it.
		rows.add(null);
		AppConfig.set(rows);
		assertEquals("3600", AppConfig.get(0, "time"));
		// A missing key in a present row gives the four-letter text "null", not a null reference.
		assertEquals("null", AppConfig.get(0, "end"));
		assertNull(AppConfig.get(1, "time"));
		// Index 2 is past the end of a two-row list and gives null instead of throwing.
		assertNull(AppConfig.get(2, "time"));
	}

	@Test
	public void removeAllEmptiesTheListItWasGiven() {
		List<Map<String, String>> rows = new ArrayList<>();
		rows.add(Collections.singletonMap("time", "3600"));
		AppConfig.set(rows);
		AppConfig.removeAll();
		// The caller's list is emptied too, so set keeps the same list object.
		assertTrue(rows.isEmpty());
		assertNull(AppConfig.get(0, "time"));
	}
}
