/*
 * Lists the user's saved delivery addresses and works in two ways, chosen by the launching intent.
 * In management mode a row tap opens the editor. In selection mode a row tap either hands the
 * address back to the order screen as the result, or, when a prize order id was passed, only marks
 * the row until the confirm button posts the prize claim. The address list is fetched on creation
 * and again whenever a "refresh" broadcast arrives. The receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.brivavan.qingtuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.HarvestAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.AddressBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MsgBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_HarvestAddress extends BaseActivity {

	@ViewInject(R.id.lv_address)
	private ListView lv_address;
	
	@ViewInject(R.id.la_add_harvest_address)
	private LinearLayout la_add_harvest_address;

	@ViewInject(R.id.confirmget_tv)
	private TextView confirmget_tv;

	private HarvestAdapter harvestAdapter;
	
	private ArrayList<AddressBean> addressBeans;
	
	private Intent addressIntent;
	
	/**
	 * Address passed in by the order confirmation screen; each fetch marks as selected the entry
	 * whose id matches it.
	 */
	private AddressBean addressBean;
	
	private String crowdfunded_id; 
	
	/**
	 * True in either selection mode; passed to the adapter and checked on every row tap.
	 */
	private boolean isSelectAddress = false;
	/**
	 * Refetches the list whenever another screen broadcasts the "refresh" action, such as after an
	 * address is added or edited.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh")) {
				requestHttp();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_harcest_address);
		ViewUtils.inject(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		registerReceiver(broadcastReceiver, intentFilter);
		
		addressIntent = getIntent();
		
		//从确认订单界面启动
		if (addressIntent.getStringExtra("commitorder") != null) {
			// Launched from order confirmation with the current address in "data", which
			// requestHttp later uses to pre-mark the matching row.
			isSelectAddress = true;
			addressBean = (AddressBean) addressIntent.getSerializableExtra("data");

		}
		//从中奖订单界面启动
		else if (addressIntent.getStringExtra("crowdfunded_id") != null) {
			// Launched from a winning order: the confirm button is shown and the order id is kept
			// for the prize claim request.
			isSelectAddress = true;
			confirmget_tv.setVisibility(View.VISIBLE);
			crowdfunded_id =  addressIntent.getStringExtra("crowdfunded_id");
		}
		// initView must run first, because it creates the adapter that the fetch response in
		// initData fills.
		initView();
		initData();
	}
	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.getRightMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.Harvest_address));
		actionBarView.setRightBtnText("添加");
		actionBarView.getRightMenu().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list holds at most five addresses, so adding is refused once the fetched
				// list has exactly five.
				if (addressBeans != null && addressBeans.size() == 5) {
					showToastShort(getResString(R.string.harvestAddressFull));
				} else {
					Intent intent = new Intent();
					intent.putExtra("type", "new");
					openActivityIntent(
							Ac_AddHarvestAddress.class, intent);
				}
			}
		});

		confirmget_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectPosition stays -1 until a row is tapped in prize mode, so confirming
				// before choosing only shows a toast.
				if (selectPosition == -1) {
					showToastShort("请选择收货地址！");
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("token", getToken());
					// 揭晓之后，选中一个地址之后，调用接口领取
					if (crowdfunded_id != null) {
						// The chosen row's id becomes address_id, and the delivery-time value is
						// fixed; nothing is sent when no prize order id is set.
						map.put("order_id", crowdfunded_id);
						map.put("address_id", addressBeans.get(selectPosition).getId());
						map.put("d_time", "work_rest_day");
						getPrize(map,  "http://api.groupbuy.example/CloudShoping/receive_prize");
					}
				}
			}
		});
		
		// Starts empty so the adapter has a list before the first response replaces it.
		addressBeans = new ArrayList<AddressBean>();
		harvestAdapter = new HarvestAdapter(this, addressBeans,isSelectAddress);
		lv_address.setAdapter(harvestAdapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				try {
					if (isSelectAddress) {
						// Only the tapped row is marked selected and every other row is cleared,
						// so at most one row shows as chosen.
						for (int i = 0; i < addressBeans.size(); i++) {
							if (i == position) {
								addressBeans.get(position).setIsSelected(true);
							} else {
								addressBeans.get(i).setIsSelected(false);
							}
						}
						harvestAdapter.setList(addressBeans);
					    // 中奖领奖：记录选中的地址，点击确认后领取
						if (crowdfunded_id != null) {  
							// Prize mode only records the index; the claim waits for the confirm
							// button.
							selectPosition = position;
						  // 正常下单
						} else {
							// Order mode returns the tapped address under "address" with RESULT_OK
							// on the launching intent and closes.
							Bundle b = new Bundle();
							b.putSerializable("address", (Serializable) addressBeans.get(position));
							addressIntent.putExtras(b);
							setResult(RESULT_OK,addressIntent);
							finish();
						}
					} else {
						// Management mode opens the editor with type "old" and the tapped address
						// under "data".
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) addressBeans.get(position));
						intent.putExtra("type", "old");
						intent.putExtras(bundle);
						openActivityIntent(
								Ac_AddHarvestAddress.class, intent);
					}
				} catch (IndexOutOfBoundsException e) {
					// A tap on a position the current list no longer has is caught here and only
					// logged.
					e.printStackTrace();
				}
					
			}
		});
	}

	private void initData() {
		requestHttp();
	}

	private void requestHttp() {
		Type type = new TypeToken<BaseBean<ArrayList<AddressBean>>>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 makes each refresh reach the network instead of reusing an earlier reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		// The token map is turned into a signed query string that is appended to the request URL.
		String param = encryptionString(map, "http://api.groupbuy.example/user/getUserAddressList?", "GET");
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.groupbuy.example/user/getUserAddressList?"+param,
				new CustomCallBack(Ac_HarvestAddress.this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<ArrayList<AddressBean>> baseBean = (BaseBean<ArrayList<AddressBean>>) object;
						if (baseBean.getData() != null) {
							// The reply replaces the whole list. A reply without data keeps the
							// old list on screen.
							addressBeans = baseBean.getData();
							
							// Example: if the passed-in address has id "7" and the fetch returns
							// ids "3" and "7", only the second entry is flagged selected.
							if (isSelectAddress && addressBean != null) {
								for (int i = 0; i < addressBeans.size(); i++) {
									if (addressBean.getId().equals(addressBeans.get(i).getId())) {
										addressBeans.get(i).setIsSelected(true);
									} else {
										addressBeans.get(i).setIsSelected(false);
									}
								}
							}
							harvestAdapter.setList(addressBeans);
						}
					}
				}, type,true));

	}
	
	/**
	 * 领取奖品
	 */
	private void getPrize(AddressBean addressBean) {

		Type type = new TypeToken<BaseBean>() {
		}.getType();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		// Posts the prize claim for a given address and shows a toast on code "0", but does not
		// close the screen.
		if (crowdfunded_id!= null) {
			map.put("order_id", crowdfunded_id);
			map.put("address_id", addressBean.getId());  
			map.put("d_time", "work_rest_day");
			RequestParams params = encryption(map, "http://api.groupbuy.example/CloudShoping/receive_prize","POST");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.groupbuy.example/CloudShoping/receive_prize", params,
					new CustomCallBack(Ac_HarvestAddress.this, new CustomCallBackResult() {

						@Override
						public void customResult(Object object) {
							BaseBean baseBean = (BaseBean) object;
							//领奖成功后提示
							if ("0".equals(baseBean.getCode())) {
								showToastShort("领奖成功！");
							}
						}
					}, type,true));
		}
	}
	
	/**
	 * Index of the row chosen in prize mode, or -1 when no row is chosen.
	 */
	private int selectPosition = -1;
	/**
	 * 领取奖品
	 */
	private void getPrize(HashMap<String,String> maps, String url) {

		Type type = new TypeToken<BaseBean<MsgBean>>() {
		}.getType();
		// The parameters are signed for a POST to the given URL before sending.
		RequestParams params = encryption(maps, url,"POST");
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new CustomCallBack(Ac_HarvestAddress.this, new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean baseBean = (BaseBean) object;
						//领奖成功后提示并关闭界面
						if ("0".equals(baseBean.getCode())) {
							showToastShort("领奖成功！");
							// The screen closes only when the claim returns code "0". On any other
							// code it stays open so the user can retry.
							finish();
						}
					}
				}, type));
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here matches the registration in onCreate, so the receiver does not
		// outlive the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
		
	}

}
