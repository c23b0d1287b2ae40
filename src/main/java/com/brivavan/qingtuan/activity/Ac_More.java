/*
 * Settings-style "more" screen. onCreate inflates the layout, injects the annotated views and
 * click handler, then fills in the version label and the cache size. OnClick routes each tapped
 * row by view id to the dialer, the browser, the update check, another screen or cache clearing.
 * getCacheStr supplies the size text both at start and after clearing.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.RequestUpDate;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.listener.CustomUpDateListtener;
import com.brivavan.qingtuan.manager.DataCleanManager;
import com.brivavan.qingtuan.utils.NotProguard;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

public class Ac_More extends BaseActivity {
	/** 标题栏 */
	private ActionBarView actionBarRoot;

	View view;
	@ViewInject(R.id.versions_number)
	TextView versions_number;

	@ViewInject(R.id.cache_size_tv)
	TextView cache_size_tv;


	/**
	 * Only the ids listed here are routed to this method, so a row whose id is missing from this
	 * list never reaches the switch, even if the switch has a case for it.
	 */
	@OnClick({R.id.service_ph_number,R.id.group_ph_number ,R.id.ln_update,R.id.official_view,R.id.ln_help,
			R.id.join_ours,R.id.feedback,R.id.clear_cache_ll})
	@NotProguard
	public void OnClick(View view) {
		switch (view.getId()) {

			case R.id.service_ph_number://客服电话

				// ACTION_DIAL opens the dialer prefilled with the number from the string resource;
				// it does not place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + getResString(R.string.call_num)));
					startActivity(intent);

				break;
			case R.id.group_ph_number://官方电话

				Intent intent_group_ph_number = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + "02900000000"));
				startActivity(intent_group_ph_number);
				break;
			case R.id.ln_update://检查更新

				// The listener is told whether a newer version exists: true passes the upgrade
				// details to showUpdateDialog, and false only shows a short toast.
				new RequestUpDate(Ac_More.this,new CustomUpDateListtener() {
					@Override
					public void sendMsgStatus(boolean status, UpgradeBean upateBean) {

						if(status){
							showUpdateDialog(upateBean);
						}else {
							showToastShort("已经是最新版本了");
						}

					}
				});
			   break;
			case R.id.official_view://官方
				Intent officialIntent = new Intent();
				// 指定Action
				officialIntent.setAction("android.intent.action.VIEW");
					// 指定Uri
				officialIntent.setData(Uri.parse("http://www.shopsite.example"));
				// 启动Activity
				startActivity(officialIntent);
				break;
			case R.id.ln_help://帮助和服务
				Intent intentHlep = new Intent(this, Ac_Help.class);
				startActivity(intentHlep);
				break;
			case R.id.join_ours://加入我们
				Intent intentJoin = new Intent(this, Ac_JoinOurs.class);
				startActivity(intentJoin);
				break;
			case R.id.feedback://意见反馈
				Intent intentFeedback = new Intent(this, Ac_FeedBackActivity.class);
				startActivity(intentFeedback);
				break;
			case R.id.clear_cache_ll://清除缓存
				// The size label is recomputed from the cache directory right after cleaning, so
				// it shows what is left rather than a stored value.
				DataCleanManager.cleanApplicationData(this);
				cache_size_tv.setText(getCacheStr());
				break;

		}
	}



	/**
	 * Reads the size of getCacheDir through DataCleanManager. Any exception is printed and the
	 * empty string is returned, which leaves the label blank instead of crashing the screen.
	 */
	private String getCacheStr(){

		String cacheStr = "";


		try {
			 cacheStr = DataCleanManager.getCacheSize(getCacheDir());

		}catch (Exception e){
				e.printStackTrace();

		}

		return cacheStr;
	};







	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_more);
		// Injection must come after setContentView so the annotated views can be found, and before
		// initView, which writes to versions_number and cache_size_tv.
		ViewUtils.inject(this);
		initView();
	}


	/**
	 * 初始化界面
	 */
	public void initView() {
		actionBarRoot = ((ActionBarView)findViewById(R.id.actionBarRoot));
		// 右边
		actionBarRoot.getRightMenu().setVisibility(View.GONE);
		actionBarRoot.setTitleText(getResources()
				.getString(R.string.more));
		//左边
		actionBarRoot.getLeftMenu().setVisibility(View.VISIBLE);
		//设置版本号
		versions_number.setText("当前版本" + PublicUtil.getApplicationVersion(this,false));
		cache_size_tv.setText(getCacheStr());


	}




}
