/*
 * Lets the user pick a withdrawal method. A pager holds a bank card page and an Alipay page, and
 * two radio buttons switch between them by index. On creation the views are injected, the stored
 * balance is shown, the pager is filled, and then the action bar is titled.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.MyFragmentpagerAdapter;
import com.brivavan.qingtuan.common.MyViewPager;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.fragment.AlipayFrag;
import com.brivavan.qingtuan.fragment.BankCardFrag;
import com.brivavan.qingtuan.utils.NotProguard;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class Ac_WithDraw extends BaseActivity {
	@ViewInject(R.id.viewpager_withdraw)
	private MyViewPager viewpager_withdraw;
	@ViewInject(R.id.tv_withdraw_money)
	TextView tv_withdraw_money;
	
	/**
	 * Insertion order sets the indices that OnClick uses: 0 is the bank card page and 1 is the
	 * Alipay page.
	 */
	private ArrayList<Fragment> fragmentList;// 用来放fragment分类

	/**
	 * Bound by annotation to both radio buttons, and any other view id falls through to default
	 * and is ignored.
	 */
	@OnClick({ R.id.rb_bankcard, R.id.rb_alipay })
	@NotProguard
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.rb_bankcard:
			//选择银行卡
			viewpager_withdraw.setCurrentItem(0);
			break;
		case R.id.rb_alipay:
			//选择支付宝   
			viewpager_withdraw.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_withdraw);
		// Injection must come before InitViewPager, which uses the injected pager and balance text
		// view.
		ViewUtils.inject(this);
		InitViewPager();
		initActionBar();
		actionBarView.setTitleText("提现");
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化viewPager
	 */
	public void InitViewPager() {
		UserBean userBean = getUserData();
		// Shows the balance from the stored user data followed by the yuan unit, so a balance of
		// 50 reads "50元".
		tv_withdraw_money.setText(userBean.getMoney()+"元");
		
		fragmentList = new ArrayList<Fragment>();

		Fragment bankcard_fragment = new BankCardFrag();// 银行卡
		Fragment Ali_fragment = new AlipayFrag();// 支付宝
		
		fragmentList.add(bankcard_fragment);
		fragmentList.add(Ali_fragment);
		viewpager_withdraw.setAdapter(new MyFragmentpagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// Starts on the bank card page, matching index 0 in OnClick.
		viewpager_withdraw.setCurrentItem(0);
	}
	
}
