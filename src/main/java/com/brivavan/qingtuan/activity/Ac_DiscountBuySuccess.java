/*
 * Shows the result screen after a discount purchase. It fills the order card from a
 * CommitOrderBean and offers a button that opens the user's discount order list. onCreate inflates
 * and injects the views. init then sets up the action bar, reads the bean, computes the paid total
 * and stamps the current time.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.DiscountOrderModel;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打折购买界面成功界面
 */
public class Ac_DiscountBuySuccess extends BaseActivity {
	@ViewInject(R.id.discount_paysuccess_paterner_tv)
	private TextView discount_paysuccess_paterner_tv;
	@ViewInject(R.id.discount_paysuccess_image_iv)
	private ImageView discount_paysuccess_image_iv;
	@ViewInject(R.id.discount_paysuccess_confirmamount_tv)
	private TextView discount_paysuccess_confirmamount_tv;
	@ViewInject(R.id.discount_paysuccess_consumeamount_tv)
	private TextView discount_paysuccess_consumeamount_tv;
	@ViewInject(R.id.discount_paysuccess_price_tv)
	private TextView discount_paysuccess_price_tv;
	@ViewInject(R.id.discount_paysuccess_time_tv)
	private TextView discount_paysuccess_time_tv;
	@ViewInject(R.id.discount_paysuccess_paystatus_tv)
	private TextView discount_paysuccess_paystatus_tv;
	@ViewInject(R.id.discount_paysuccess_button_bt)
	private TextView discount_paysuccess_button_bt;
	private CommitOrderBean commitOrderBean;
	private DiscountOrderModel discountOrderModel;
	/**
	 * The pattern keeps at least two and at most three decimals: 12.5 becomes 12.50 and 7.125
	 * stays 7.125.
	 */
	DecimalFormat df = new DecimalFormat("0.00#");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_buysuccess_discount);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.payResult));
		if (getIntent().getSerializableExtra("orderData") != null) {
			commitOrderBean = (CommitOrderBean) getIntent().getSerializableExtra("orderData");
		}
		commitOrderBean = (CommitOrderBean) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceCache_orderData, Key.sharePreferenceCache_orderBean);
		// With no bean, every field keeps its layout default and only the button is wired.
		if (commitOrderBean != null) {
			discount_paysuccess_paterner_tv.setText(commitOrderBean.getProduct());
			discount_paysuccess_consumeamount_tv.setText(getResString(R.string.inage_Yuan) + " " + commitOrderBean.getPrice());
			String credit = commitOrderBean.getCredit();
			String money = commitOrderBean.getMoney();
			String payPrice = "0.00";
			// The paid total is credit plus money, summed as floats. If either string is empty,
			// the total stays 0.00. Example: credit 10.5 and money 2 give 12.5, shown as 12.50.
			if (!TextUtils.isEmpty(credit) && !TextUtils.isEmpty(money)) {
				payPrice = df.format(Float.parseFloat(credit) + Float.parseFloat(money));
			}
			discount_paysuccess_price_tv.setText(payPrice);
			discount_paysuccess_confirmamount_tv.setText(getResString(R.string.inage_Yuan) + " " + payPrice);
			// The time shown is the moment this screen is built, not a value read from the order.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(System.currentTimeMillis());
			discount_paysuccess_time_tv.setText(sdf.format(date));
		}
		discount_paysuccess_button_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ac_DiscountBuySuccess.this, Ac_MyDiscountOrder.class);
				startActivity(intent);
				// Finishing removes this screen, so Back from the order list does not return to
				// the payment result.
				finish();
			}
		});
	}
}
