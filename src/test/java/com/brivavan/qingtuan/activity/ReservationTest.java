/*
 * Tests table reservations through the app's screen chain: reservation home, shop search list,
 * shop detail, then the confirm screen. The confirmAt helper walks that chain for one list
 * position and keeps the default time and party size. The book helper fills the contact fields and
 * taps submit without waiting, so each test checks toasts or started screens itself. Seat counts
 * are read straight from the Reservations stub's database, letting the tests see a booking take a
 * seat and a deletion give it back. Other tests cover the weekday data passed by search,
 * refetching after a sort change, local contact checks and a full slot refused by the server.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import stub.Reservations;

/** 订座：订座首页 → 商家列表 → 详情 → 选时间人数、填联系人提交 → 我的预约里删除 */
public class ReservationTest extends ServerTest {
	@Before
	public void city() {
		// A city is chosen before every test, since the home and search screens load data for it.
		Screens.chooseCity("1", "北京");
	}

	@Test
	public void twoBookingsThenDeleteOne() throws Exception {
		// The first booking uses list position 0 with the defaults of today 00:00 and one person.
		Ac_ReservationSuccess first = open(book(confirmAt(0), "李四", "13800000001"));
		assertEquals("全聚德烤鸭店", ((TextView) first.findViewById(R.id.tv_shop_name)).getText().toString());
		// 第二单选“女士”
		Ac_ReservationConfirm lady = confirmAt(1);
		// The lady option changes the title shown after the contact name.
		lady.findViewById(R.id.lay_lady).performClick();
		Ac_ReservationSuccess ok = open(book(lady, "王芳", "13800000001"));
		// 北京的 KTV 今天 00:00 只有 1 个空位，订掉后为 0
		assertEquals(0, seats(2));
		ok.findViewById(R.id.tv_confirm).performClick();
		Ac_MyReservationList mine = open(ok);
		ListView list = (ListView) mine.findViewById(R.id.lv_list);
		// Both bookings are listed; footer views are not counted.
		Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

		// Row 0 is the second booking, as the shop name on the detail shows.
		list.performItemClick(null, 0, 0);
		Ac_MyReservationDetail detail = open(mine);
		assertEquals("麦乐迪 KTV", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
		// The contact name is followed by the chosen title.
		assertEquals("王芳女士", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
		View del = detail.findViewById(R.id.tv_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		Screens.idleUntil(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// One booking remains, and the deleted one's seat is returned to the slot.
		assertEquals(1, Reservations.db.getAsJsonArray("orders").size());
		assertEquals(1, seats(2));
	}

	@Test
	public void searchCarriesTheWeekdayAndSortsAgain() throws Exception {
		Ac_Reservation home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_Reservation.class));
		TextView count = (TextView) home.findViewById(R.id.tv_count);
		Screens.idleUntil(() -> count.length() > 0);
		// 不选日期直接搜：每天的“M-d周N”和带去的 week 都与日历的星期相符（1 为周日）
		home.findViewById(R.id.tv_search).performClick();
		Intent searched = Screens.nextStarted(home);
		@SuppressWarnings("unchecked")
		ArrayList<String> days = (ArrayList<String>) searched.getSerializableExtra("dayCount");
		// Each entry has the form "M-d周N"; splitting at 周 and then at "-" yields month and day.
		String[] today = days.get(0).split("周")[0].split("-");
		Calendar c = Calendar.getInstance();
		// The year comes from its own extra because the day strings carry none; the month is
		// reduced by one because Calendar months start at zero.
		c.set(Integer.parseInt(searched.getStringExtra("year")), Integer.parseInt(today[0]) - 1, Integer.parseInt(today[1]));
		// DAY_OF_WEEK counts Sunday as 1, so an entry ending in 周5 must fall on a Thursday.
		assertEquals(String.valueOf(c.get(Calendar.DAY_OF_WEEK)), searched.getStringExtra("week"));
		for (String day : days) {
			assertEquals((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "周" + c.get(Calendar.DAY_OF_WEEK), day);
			// Adding one day rolls over month and year ends, so every listed day is compared with
			// the true next date.
			c.add(Calendar.DATE, 1);
		}

		// 换成第三种排序：列表重新拉取
		home.findViewById(R.id.lay_restaurant).performClick();
		Ac_ReservationSearch search = open(home);
		ListView list = (ListView) search.findViewById(R.id.lv_result);
		Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		// The right-hand area opens the sort list; row 2 is the third sort option.
		search.findViewById(R.id.lay_right).performClick();
		((ListView) search.findViewById(R.id.lv_sort)).performItemClick(null, 2, 2);
		// After re-sorting, the list is expected to hold the same three shops again.
		Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
	}

	@Test
	public void emptyNameOrPhoneIsStoppedByTheApp() throws Exception {
		Ac_ReservationConfirm confirm = confirmAt(0);
		book(confirm, "", "13800000001");
		// Read without waiting, so the empty-name check must run on click before any request.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		book(confirm, "张三", "");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// Neither attempt may start the success screen.
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void fullTimeIsRefusedByTheServer() throws Exception {
		// 茶馆 00:00 没有空位
		Ac_ReservationConfirm confirm = book(confirmAt(2), "张三", "13800000001");
		// The refusal is a server response, so the test waits for any toast before checking its
		// text.
		Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该时段座位已订满，请换个时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	/** 订座首页 → 全部商家第 position 家 → 详情 → 确认页，在弹框里取默认的今天 00:00、1 人 */
	private static Ac_ReservationConfirm confirmAt(int position) throws Exception {
		Ac_Reservation home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Ac_Reservation.class));
		TextView count = (TextView) home.findViewById(R.id.tv_count);
		Screens.idleUntil(() -> count.length() > 0);
		home.findViewById(R.id.lay_restaurant).performClick();
		Ac_ReservationSearch search = open(home);
		ListView list = (ListView) search.findViewById(R.id.lv_result);
		Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		list.performItemClick(null, position, position);
		Ac_ReservationDetail detail = open(search);
		TextView title = (TextView) detail.findViewById(R.id.tv_title);
		Screens.idleUntil(() -> title.length() > 0);
		detail.findViewById(R.id.lay_reservation).performClick();
		Ac_ReservationConfirm confirm = open(detail);
		// The person-count dialog is opened and cancelled, which leaves the default time and party
		// size in place.
		confirm.findViewById(R.id.lay_personCount).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		return confirm;
	}

	private static Ac_ReservationConfirm book(Ac_ReservationConfirm confirm, String name, String phone) {
		((EditText) confirm.findViewById(R.id.et_userName)).setText(name);
		((EditText) confirm.findViewById(R.id.et_phone)).setText(phone);
		// No waiting happens here; callers either read a toast or open the next started screen.
		confirm.findViewById(R.id.tv_commit).performClick();
		return confirm;
	}

	private static <T extends android.app.Activity> T open(android.app.Activity from) throws Exception {
		// Opens the activity that the given screen started most recently, typed by the caller's
		// variable.
		return Screens.open(Screens.nextStarted(from));
	}

	/** 第 place 家（id 即序号）00:00 的空位 */
	private static int seats(int place) {
		// Place ids start at 1, so place n is at index n − 1; key "0" in seats is the 00:00 slot.
		return Reservations.db.getAsJsonArray("places").get(place - 1).getAsJsonObject().getAsJsonObject("seats").get("0").getAsInt();
	}
}
