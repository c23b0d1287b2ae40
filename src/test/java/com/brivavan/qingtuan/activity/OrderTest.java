/*
 * Covers ordering. The flow adds, edits and finally deletes a shipping address reached from the
 * personal centre, checking each change in the stub server's JSON database. In between it places a
 * mail order for two items on a chosen, non-default address. Address rows are located and clicked
 * through the list view, and results between activities are passed by hand through Robolectric
 * shadows. Separate tests check that promotion flags become visible tags and that the server
 * refuses a purchase over the per-user limit without storing an order.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;


/** 下单：从个人中心的收货地址添加、修改（表单带出四川的地址），邮寄商品选这个地址买两件，再删掉地址；超过每人限购被服务端拒绝 */
public class OrderTest extends ServerTest {
	/**
	 * Returns the array held by the stub server's database, so reads made after an action see the
	 * changes the server made.
	 */
	private static JsonArray db(String key) {
		return server.api.db.getAsJsonArray(key);
	}

	/**
	 * Converts the i-th stored deal into a RecommendBean and puts it under the extra key the
	 * target screen reads, "goods" or "data" in the tests below.
	 */
	private static Intent deal(Class<?> screen, String extra, int i) {
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra(extra, new Gson().fromJson(db("deals").get(i), RecommendBean.class));
	}

	/**
	 * The caller's intent is kept and only retargeted at the address list, so any extras it
	 * carries reach the list; the method then waits until the adapter has exactly count rows.
	 */
	private static <T extends Activity> T addresses(Intent intent, int count) throws Exception {
		T a = Screens.open(intent.setClass(RuntimeEnvironment.getApplication(), Ac_HarvestAddress.class));
		ListView list = (ListView) a.findViewById(R.id.lv_address);
		Screens.idleUntil(() -> list.getAdapter().getCount() == count);
		return a;
	}

	/** 在地址列表里点第 i 条 */
	private static void pick(Activity a, int i) {
		((ListView) a.findViewById(R.id.lv_address)).performItemClick(null, i, i);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 从个人中心的“收货地址”进地址列表 */
	private static Ac_HarvestAddress addresses(MainActivity main, int count) throws Exception {
		main.findViewById(R.id.personal_address_tv).performClick();
		// The intent started by the click is reused so the list opens exactly as the app requested
		// it.
		return addresses(Screens.nextStarted(main), count);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mailOrderWithChosenAddress() throws Exception {
		Screens.chooseCity("1", "北京");
		Screens.loginAs(server, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_personal).performClick();
		// 添加：四川的新地址成为默认
		Ac_HarvestAddress list = addresses(main, 1);
		list.findViewById(R.id.ll_head_rightmenu).performClick();
		Ac_AddHarvestAddress add = Screens.open(Screens.nextStarted(list));
		// The province list is a private field read by reflection; the stored province asserted
		// below shows what row 2 selects in the test data.
		ListView provinces = ReflectionHelpers.getField(add, "list_province");
		provinces.performItemClick(null, 2, 2);
		type(add, R.id.et_userName, "李四");
		type(add, R.id.et_phone, "13900000002");
		type(add, R.id.et_street, "学院路5号");
		add.findViewById(R.id.tv_save).performClick();
		Screens.idleUntil(add::isFinishing);
		// Index 1 is the address just added, after the pre-existing one at index 0; the edit below
		// is checked through this same object.
		JsonObject mine = db("addresses").get(1).getAsJsonObject();
		// The fields and the default flag are joined into one string so a single assertion covers
		// the saved address, with Y marking it as default.
		assertEquals("四川成都市锦江区学院路5号Y", mine.get("province").getAsString() + mine.get("area").getAsString()
				+ mine.get("city").getAsString() + mine.get("street").getAsString() + mine.get("default_type").getAsString());
		// 修改：表单带出保存的地址；换街道，取消默认（张三又是默认）
		list = addresses(main, 2);
		// Clicking an existing row opens the add screen in edit mode, filled from the saved
		// address.
		pick(list, 1);
		Ac_AddHarvestAddress edit = Screens.open(Screens.nextStarted(list));
		assertEquals("四川 成都市 锦江区 李四 13900000002 学院路5号", text(edit, R.id.tv_province) + " " + text(edit, R.id.tv_city)
				+ " " + text(edit, R.id.tv_district) + " " + text(edit, R.id.et_userName) + " " + text(edit, R.id.et_phone)
				+ " " + text(edit, R.id.et_street));
		type(edit, R.id.et_street, "学院路6号");
		// Toggling the check clears the default flag, as the trailing N in the next assertion
		// shows.
		edit.findViewById(R.id.rl_check).performClick();
		edit.findViewById(R.id.tv_save).performClick();
		Screens.idleUntil(edit::isFinishing);
		assertEquals("学院路6号N", mine.get("street").getAsString() + mine.get("default_type").getAsString());

		// 邮寄商品：默认地址是张三，改选李四，买两件
		Ac_MailOrderCommit mail = Screens.open(deal(Ac_MailOrderCommit.class, "goods", 5));
		// The receiver row becomes visible once the default address has loaded, which must happen
		// before it can be tapped to choose another address.
		Screens.idleUntil(() -> mail.findViewById(R.id.commit_receiveer_ll).getVisibility() == View.VISIBLE);
		mail.findViewById(R.id.commit_receiveer_ll).performClick();
		Intent choose = Screens.nextStarted(mail);
		Ac_HarvestAddress chooser = addresses(choose, 2);
		pick(chooser, 1);
		// The chooser runs as a separately opened activity, so its result intent is handed back to
		// the mail screen through the shadow by hand.
		shadowOf(mail).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		ListView kinds = (ListView) mail.findViewById(R.id.commit_type_lv);
		// Tapping add on the first kind row raises the quantity to 2; the expected total of 176.00
		// then implies a unit price of 88.00.
		kinds.getAdapter().getView(0, null, kinds).findViewById(R.id.commitItem_add_tv).performClick();
		Screens.idleUntil(() -> "176.00".equals(((TextView) mail.findViewById(R.id.tv_totalPrice)).getText().toString()));
		// 手机号写错：只提示，不下单；改回再提交
		int orders = db("orders").size();
		TextView mobile = (TextView) mail.findViewById(R.id.commit_mobile_et);
		mobile.setText("123");
		mail.findViewById(R.id.tv_commit).performClick();
		// The toast is read without waiting, so phone validation must happen locally before any
		// request.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		mobile.setText("13800000001");
		mail.findViewById(R.id.tv_commit).performClick();
		Ac_OrderConfirm confirm = Screens.open(Screens.nextStarted(mail));
		assertEquals("176.00", ((TextView) confirm.findViewById(R.id.tv_price)).getText().toString());
		CommitOrderBean bean = (CommitOrderBean) confirm.getIntent().getSerializableExtra("data");
		assertEquals("2 176.00", bean.getNum() + " " + bean.getAll_price());
		// The newest order is last in the array; its stored address carries the edited street, so
		// the chosen address was sent rather than the default one.
		JsonObject order = db("orders").get(db("orders").size() - 1).getAsJsonObject();
		assertEquals(bean.getOrder_id(), order.get("id").getAsString());
		assertEquals("2 176.00 unpay 学院路6号", order.get("quantity").getAsString() + " " + order.get("origin").getAsString()
				+ " " + order.get("status").getAsString() + " " + order.getAsJsonObject("address").get("street").getAsString());
		// Exactly one order was added across both commit attempts.
		assertEquals(orders + 1, db("orders").size());

		// 删除
		list = addresses(main, 2);
		pick(list, 1);
		Ac_AddHarvestAddress del = Screens.open(Screens.nextStarted(list));
		del.findViewById(R.id.ll_head_rightmenu).performClick();
		ArrayList<View> ok = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(ok.size() - 1).performClick(); // 按钮在提示文字之后
		Screens.idleUntil(del::isFinishing);
		// Deleting the added address leaves only the original one.
		assertEquals(1, db("addresses").size());
	}

	@Test
	public void promotionTagsAreShown() throws Exception {
		// 涮肉双人餐的促销是“D,M”：免运费、过期自动退都显示
		Ac_OrderCommit commit = Screens.open(deal(Ac_OrderCommit.class, "data", 0));
		assertEquals(View.VISIBLE, commit.findViewById(R.id.commit_free_tv).getVisibility());
		assertEquals(View.VISIBLE, commit.findViewById(R.id.commit_autorefund_tv).getVisibility());
	}

	@Test
	public void overTheLimitIsRefused() throws Exception {
		Screens.loginAs(server, "13800000001");
		// 新用户专享每人限购一份，已买过一份
		int before = db("orders").size();
		Ac_OrderCommit commit = Screens.open(deal(Ac_OrderCommit.class, "data", 1));
		commit.findViewById(R.id.tv_commit).performClick();
		// The refusal comes from the server's per-user limit, so the test waits for the
		// asynchronous toast.
		Screens.idleUntil(() -> "每人限购1份，您已购买1份".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, db("orders").size());
	}
}
