/*
 * Shows the refund progress of one order and sends the user back to that order's detail screen.
 * onCreate reads the order id and OrderBean from the launching intent, then requestHttp fetches
 * the refund detail by GET. Its callback stores the result in detailBean, appends the refund steps
 * to list and calls showView to fill the list and text fields. detailBean stays null until that
 * response arrives, and both the title-bar back button and the hardware back key redirect only
 * once it is set.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.RefundDetailAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.RefundDetailBean;
import com.brivavan.qingtuan.entity.RefundProcessBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_RefundDetail extends BaseActivity{
	
	@ViewInject(R.id.actionBarRoot)
	private ActionBarView actionBarRoot;
	@ViewInject(R.id.lv_content)
	private MyListView lv_content;
	@ViewInject(R.id.tv_YouthTicketCode)
	private TextView tv_YouthTicketCode;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_Accounts)
	private TextView tv_Accounts;
	@ViewInject(R.id.ll_refundHelp)
	LinearLayout ll_refundHelp;
	
	private RefundDetailAdapter adapter;
	/**
	 * Null until the refund request succeeds; both back handlers check it before navigating.
	 */
	private RefundDetailBean detailBean=null;
	private String id = "";
	/**
	 * Backs the list adapter; each successful response appends its steps here rather than
	 * replacing them.
	 */
	private ArrayList<RefundProcessBean> list = new ArrayList<RefundProcessBean>();
	private ArrayList<String> strlist = new ArrayList<String>();
	/**
	 * Order received under "data" from the caller and handed back unchanged when returning to the
	 * order detail screen.
	 */
	private OrderBean orderBean ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_refund_detail);
		ViewUtils.inject(this);
		// Two package-scoped "Comment" broadcasts go out at startup, with comment values "4" and
		// then "2"; the response callback sends "2" again after the data is shown.
		Intent intent=new Intent();
		intent.setAction("Comment");
		intent.setPackage("com.brivavan.qingtuan");
		intent.putExtra("comment", "4");
		sendBroadcast(intent);
		
		Intent intentUN=new Intent();
		intentUN.setAction("Comment");
		intentUN.setPackage("com.brivavan.qingtuan");
		intentUN.putExtra("comment", "2");
		sendBroadcast(intentUN);
		initActionBar();
		actionBarView.setTitleText(getResources().getString(R.string.refunddetil));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回时跳转到对应的订单详情页
				if(detailBean!=null){
					Intent intent=new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("type", detailBean.getStatus());
					bundle.putString("id", id);
					bundle.putSerializable("data", orderBean);
					intent.putExtras(bundle);
					if(detailBean.getIs_goods().equals("Y")){
						openActivityIntent(Ac_MailOrderDetail.class,intent);
					}else{
						openActivityIntent(Ac_OrderDetail.class,intent);
					}
				}
			}
		});
	
		// Must be read before requestHttp below, because the request sends this id.
		id = getIntent().getStringExtra("id");
		orderBean =(OrderBean) getIntent().getSerializableExtra("data");
		requestHttp();
		ll_refundHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(AC_RefundHelp.class);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回时跳转到对应的订单详情页
		if(keyCode==KeyEvent.KEYCODE_BACK&&detailBean!=null){
			Intent intent=new Intent();
			Bundle bundle = new Bundle();
			intent.putExtra("type", detailBean.getStatus());
			bundle.putString("id", id);
			if(detailBean.getIs_goods().equals("Y")){
				bundle.putSerializable("data", orderBean);
				intent.putExtras(bundle);
				openActivityIntent(Ac_MailOrderDetail.class,intent);
			}else{
				bundle.putSerializable("data", orderBean);
				intent.putExtras(bundle);
				openActivityIntent(Ac_OrderDetail.class,intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void requestHttp() {
		// The URL ends in "?" so the query string built by encryptionString can be appended
		// directly.
		String url="http://api.groupshop.example/member/getrefunddetail?";
		// The TypeToken keeps the generic BaseBean<RefundDetailBean> type so CustomCallBack can
		// deserialize the response into it; customResult then casts the object back.
		Type type=new TypeToken<BaseBean<RefundDetailBean>>(){}.getType();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("id", id);
		map.put("token", getToken());
		String param=encryptionString(map, url, "GET");
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,url+param , new CustomCallBack(this, new CustomCallBackResult() {
			
			@Override
			public void customResult(Object object) {
				BaseBean<RefundDetailBean> baseBean = (BaseBean<RefundDetailBean>) object ;
				detailBean = baseBean.getData();
				// Steps are appended before showView builds a fresh adapter over the whole list.
				list.addAll(detailBean.getStep());
				showView();	
				Intent intent=new Intent();
				intent.setAction("Comment");
				intent.setPackage("com.brivavan.qingtuan");
				intent.putExtra("comment", "2");
				sendBroadcast(intent);
			}
		}, type));
	}
	
	
	public void showView(){
		adapter = new RefundDetailAdapter(this, list);
		lv_content.setAdapter(adapter);
		// Coupon codes arrive comma-separated and are shown one per line, e.g. "A1,B2" becomes
		// "A1" and "B2" on two lines.
		tv_YouthTicketCode.setText(detailBean.getCoupon().replace(",", "\n"));
		tv_money.setText(detailBean.getRefund_money());
		tv_num.setText(detailBean.getNum());
		tv_Accounts.setText(detailBean.getType());
	}
	
	
	
	
	
	
	
}
