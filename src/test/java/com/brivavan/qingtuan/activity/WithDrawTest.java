/*
 * Walks the balance screen for a logged-in user whose balance starts at 300.00. Three helpers
 * chain the steps: item clicks a row of the balance list and opens the page it starts, alipay
 * fills and submits the Alipay withdraw form and waits for a given toast, and row waits for a list
 * to load and reads one line. The test withdraws 100, has a 250 withdrawal refused by the server,
 * then checks the transaction and withdrawal lists.
 */
package com.brivavan.qingtuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.Screens;
import com.brivavan.qingtuan.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


/** 余额：提现到支付宝扣余额、记一笔；超过余额服务端拒绝；账号空着页面自己提示；交易明细有支付和提现 */
public class WithDrawTest extends ServerTest {
	/** 等列表有了 n 行，返回第 i 行的字 */
	private static String row(Activity a, int id, int n, int i) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// Waits until the adapter holds more than n entries, so a caller passes one less than the
		// rows it needs.
		Screens.idleUntil(() -> list.getAdapter().getCount() > n);
		// Each row view is read directly as a TextView.
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
	}

	/** 在余额页点第 i 项，返回打开的页面 */
	private static <T extends Activity> T item(Ac_Balance b, int i) throws Exception {
		ListView list = (ListView) b.findViewById(R.id.lv_balance);
		// The row view is built and passed so the click listener receives a real view for position
		// i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return Screens.open(Screens.nextStarted(b));
	}

	/** 在支付宝页填好后点提现，等出提示 */
	private static void alipay(Activity w, String money, String account, String toast) throws Exception {
		w.findViewById(R.id.rb_alipay).performClick();
		// The money field is polled for, since the Alipay form is looked for only after its radio
		// button is chosen.
		Screens.idleUntil(() -> w.findViewById(R.id.et_alipay_money) != null);
		((EditText) w.findViewById(R.id.et_alipay_money)).setText(money);
		((EditText) w.findViewById(R.id.et_true_name)).setText("张三");
		((EditText) w.findViewById(R.id.et_alipay_number)).setText(account);
		w.findViewById(R.id.bt_alipay_withdraw).performClick();
		// Waits for the exact expected toast, so an error toast does not satisfy it.
		Screens.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withdrawThenRefusedThenRecords() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Screens.chooseCity("1", "北京");
		Screens.loginAs(server, "13800000001");
		MainActivity main = Screens.open(new Intent(ctx, MainActivity.class));
		main.findViewById(R.id.ll_personal).performClick();
		TextView money = (TextView) main.findViewById(R.id.personal_money_tv);
		// The personal tab shows the server balance, and 300.00 must be there before it is
		// clicked.
		Screens.idleUntil(() -> money.getText().toString().contains("300.00"));
		money.performClick();
		Ac_Balance balance = Screens.open(Screens.nextStarted(main));

		// 账号空着：页面自己提示；填上后提现 100，余额剩 200
		Ac_WithDraw w = item(balance, 0);
		// An empty account is caught by the page itself with a toast.
		alipay(w, "100", "", "请输入支付宝账号");
		alipay(w, "100", "a@b.com", "提现申请已提交");
		// A successful withdrawal closes the form page.
		assertTrue(w.isFinishing());
		// The server's user info must now report 200.00, which is 300.00 minus 100.
		assertTrue(server.api.answer("member/getuserinfo", Map.of("token", w.getToken())).contains("\"money\":\"200.00\""));

		// 本地还记着 300，再提 250：服务端拒绝
		alipay(item(balance, 0), "250", "a@b.com", "余额不足，最多可提现200.00元");

		// 交易明细：提现和之前的支付；提现记录：这一笔
		Activity deals = item(balance, 1);
		// Newest entry first: the withdrawal sits above the earlier payment of 68.00.
		assertEquals("提现到支付宝 a@b.com  -100.00", row(deals, R.id.list_transaction, 2, 0));
		assertEquals("支付订单：双人火锅套餐  -68.00", row(deals, R.id.list_transaction, 2, 1));
		// Balance row 2 lists withdrawals only, so the one 100.00 withdrawal is its first line.
		assertEquals("提现到支付宝 a@b.com  -100.00", row(item(balance, 2), R.id.list_transaction, 1, 0));
	}
}
