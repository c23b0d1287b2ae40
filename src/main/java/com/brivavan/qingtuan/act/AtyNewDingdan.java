/*
 * Shows the signed-in user's orders in one pull-to-refresh list whose content depends on which of
 * six radio tabs is checked. Four order tabs, and the matching intent extras, set the static
 * Config.show_state and call refresh(), which fetches page 1 through NetGetDingDan into
 * AdapterNewDingDan. The two review tabs instead fetch pending reviews into AdapterDaiPingJia and
 * finished reviews into AdapterYiPingJia. All loaders share current_page, and each non-empty
 * success attaches its adapter and rebinds the item-click, refresh and load-more listeners, so
 * later swipes page through whichever list loaded last. Tab handlers show a progress dialog that
 * the callbacks dismiss, and failures hide the list when nothing is loaded.
 */
package com.brivavan.qingtuan.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_OrderDetail;
import com.brivavan.qingtuan.activity.Ac_ShowAllComment;
import com.brivavan.qingtuan.adapter.AdapterDaiPingJia;
import com.brivavan.qingtuan.adapter.AdapterNewDingDan;
import com.brivavan.qingtuan.adapter.AdapterYiPingJia;
import com.brivavan.qingtuan.adapter.list_adapter;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDaiPingJia;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.datautil.DataTuan;
import com.brivavan.qingtuan.datautil.DataYiPingJia;
import com.brivavan.qingtuan.net.NetGetDaiPingjia;
import com.brivavan.qingtuan.net.NetGetDingDan;
import com.brivavan.qingtuan.net.NetGetYiPingjia;
import com.brivavan.qingtuan.photo.activity.AtyGoPingJia;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Registers itself as the click listener of all six tab radio buttons, and onClick routes each tab
 * to its loader.
 */
public class AtyNewDingdan extends AtyLogin implements View.OnClickListener{
	
	
	@SuppressWarnings("unused")
	private TextView return_to_parent,frg1_aBar_MiddleTv;
	
	/**
	 * In onClick these tabs map to Config.show_state as follows: yishiyong "Y", weishiyong "N",
	 * weifukuan "unpay", tuikuandan "refund" and daipingjia "review"; yipingjia keeps the previous
	 * state.
	 */
	private RadioButton aty_dingdan_yishiyong,aty_dingdan_weishiyong,aty_dingdan_daipingjia,aty_dingdan_weifukuan,aty_dingdan_yipingjia,aty_dingdan_tuikuandan;
	private ZrcListView aty_dingdan_listView;
	private AdapterNewDingDan adapter;
    /**
     * One page counter is shared by all three lists: every refresh method sets it to 1 and every
     * load method increments it, so switching tabs depends on the refresh resetting it.
     */
    private int current_page;
    private SimpleHeader dingdan_header;
    private SimpleFooter dingdan_footer;
    /**
     * Replaced on each tab switch; the callbacks dismiss whatever dialog it holds when the
     * response arrives, so it has to be assigned before a response is delivered.
     */
    private CustomProgressDialog pd = null;
	private AdapterYiPingJia aypj;
	private AdapterDaiPingJia adpj;
    static List<DataTuan> tuan;
    list_adapter adapter1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_dingdan);
		// Any exception during setup is swallowed, which can leave the screen only partly bound.
		try {
			aty_dingdan_yishiyong = (RadioButton) findViewById(R.id.aty_dingdan_yishiyong);
			aty_dingdan_yishiyong.setOnClickListener(this);
			aty_dingdan_weishiyong = (RadioButton) findViewById(R.id.aty_dingdan_weishiyong);
			aty_dingdan_weishiyong.setOnClickListener(this);
			aty_dingdan_daipingjia = (RadioButton) findViewById(R.id.aty_dingdan_daipingjia);
			aty_dingdan_daipingjia.setOnClickListener(this);
			aty_dingdan_weifukuan = (RadioButton) findViewById(R.id.aty_dingdan_weifukuan);
			aty_dingdan_weifukuan.setOnClickListener(this);
			aty_dingdan_yipingjia = (RadioButton) findViewById(R.id.aty_dingdan_yipingjia);
			aty_dingdan_yipingjia.setOnClickListener(this);
			aty_dingdan_tuikuandan = (RadioButton) findViewById(R.id.aty_dingdan_tuikuandan);
			aty_dingdan_tuikuandan.setOnClickListener(this);
			
			return_to_parent = (TextView) findViewById(R.id.return_to_parent);
			return_to_parent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AtyNewDingdan.this.finish();
				}
			});
			
			frg1_aBar_MiddleTv = (TextView) findViewById(R.id.frg1_aBar_MiddleTv);
			frg1_aBar_MiddleTv.setText("我的订单");
			
			aty_dingdan_listView = (ZrcListView) findViewById(R.id.aty_dingdan_listView);
			// Hidden until a non-empty page arrives; only the success callbacks make it visible
			// again.
			aty_dingdan_listView.setVisibility(View.GONE);
			
			adapter = new AdapterNewDingDan(this);
			aypj = new AdapterYiPingJia(this);
			adpj = new AdapterDaiPingJia(this);
			dingdan_header = new SimpleHeader(this);
			dingdan_header.setTextColor(0xff0066aa);
			dingdan_header.setCircleColor(0xff33bbee);
			dingdan_footer = new SimpleFooter(this);
			dingdan_footer.setCircleColor(0xff33bbee);
			current_page=1;
			
			// The first matching extra selects the initial tab; otherwise the current state is loaded
			Intent intent = this.getIntent();
			if(intent.hasExtra("tuangoudingdan") && intent.getBooleanExtra("tuangoudingdan", false)){
				Config.show_state="Y";
				aty_dingdan_yishiyong.setChecked(true);
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
			}else if(intent.hasExtra("tuikuan") && intent.getBooleanExtra("tuikuan", false)){
				Config.show_state="refund";
				aty_dingdan_tuikuandan.setChecked(true);
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
			}else if(intent.hasExtra("weishiyong") && intent.getBooleanExtra("weishiyong", false)){
				aty_dingdan_weishiyong.setChecked(true);
				Config.show_state="N";
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
			}else if(intent.hasExtra("daifukuan") && intent.getBooleanExtra("daifukuan", false)){
				aty_dingdan_weifukuan.setChecked(true);
				Config.show_state="unpay";
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
			}else{
				// Because show_state is static, this branch reloads whatever state an earlier use
				// of the screen left behind.
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
			}
				
		} catch (Exception e) {
		}
	}
	/**
	 * Restarts the order list: the page goes back to 1, the rows held by AdapterNewDingDan are
	 * dropped, and page "1" is requested for the current state, so the reply fills an empty
	 * adapter.
	 */
	private void refresh() throws Exception{
		if (this.current_page!=1) {
			this.current_page=1;
		}
		if(adapter.getDatalist()!=null){
			adapter.clearAll();
		}
		dingdanPlaying(Config.show_state,current_page+"");
    }
    /**
     * Advances the page before checking the limit. With Config.currentCityPageCount at 3, pages 2
     * and 3 are requested and the call that passes 3 only stops loading, so a count of N loads
     * pages 1 to N.
     */
    private void loadMore() throws Exception{
		current_page++;
		if(current_page>Config.currentCityPageCount){
			aty_dingdan_listView.stopLoadMore();
		}else{
			dingdanPlaying(Config.show_state,current_page+"");
		}
	}
    /**
     * isUsed is the state at request time; the success callback captures it and compares it with
     * the state current when the reply arrives. The request object is not kept, and results come
     * only through the two callbacks.
     */
    private void dingdanPlaying(String isUsed,String page_s)throws Exception {

  		  new NetGetDingDan(isUsed,page_s, new NetGetDingDan.SuccessCallBack() {
  				@Override
  				public void onSuccess(final List<DataDingDan> result){
  					pd.dismiss();
  					// Drops stale replies. For example, if the "N" tab is tapped and then the
  					// "refund" tab before the first reply, that reply carries isUsed "N" while
  					// show_state is "refund", so it is not shown. The yipingjia check is needed
  					// because that tab leaves show_state unchanged. An empty page changes nothing,
  					// so the list stays as it was.
  					if (!result.isEmpty() && isUsed.equals(Config.show_state) && !aty_dingdan_yipingjia.isChecked()) {
  						aty_dingdan_listView.setVisibility(View.VISIBLE);
  						adapter.addAll(result);
  						// The adapter is attached only when none is set or another one is, such as
  						// adpj from a review tab, so appending page 2 keeps the same adapter in
  						// place.
  						if(aty_dingdan_listView.getAdapter()==null||!aty_dingdan_listView.getAdapter().equals(adapter)){
  							aty_dingdan_listView.setAdapter(adapter);
  						}
  						
  						if (Config.show_state.equals("Y")) {
  						}
  						
  						aty_dingdan_listView.setHeadable(dingdan_header);
  						aty_dingdan_listView.setFootable(dingdan_footer);
  						aty_dingdan_listView.setRefreshSuccess("加载成功");
  						aty_dingdan_listView.startLoadMore();
  						
  						// Rebound on every successful page, so taps always resolve rows against
  						// AdapterNewDingDan while the order list is shown.
  						aty_dingdan_listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
  	       					
  	    					@Override
  	    					public void onItemClick(ZrcListView parent, View view, int position, long id) {
  	    						// This is a reference comparison; it matches when show_state was
  	    						// assigned from the "N" literal, as onCreate and onClick do.
  	    						// Unused orders open Ac_OrderDetail with order_id "0" and the row
  	    						// under "erweima_adapter"; all other states open AtyNewDingDanItem
  	    						// with the row under "adapter_item".
  	    						if (Config.show_state=="N") {
  	    							Intent intent = new Intent(AtyNewDingdan.this,Ac_OrderDetail.class);
  	    		    				Bundle bundle=new Bundle();
  	    		    				intent.putExtra("order_id","0");
  	    		    				bundle.putSerializable("erweima_adapter", adapter.getItem(position));
  	    		    				intent.putExtras(bundle);
  	    		    				startActivity(intent);
  	}else{
      	    						Intent intent = new Intent(AtyNewDingdan.this,AtyNewDingDanItem.class);
      	    						Bundle bundle=new Bundle();
      	    						bundle.putSerializable("adapter_item", adapter.getItem(position));
      	    						intent.putExtras(bundle);
      	    						startActivity(intent);
  	}
  	    					}
  	   					});
  						
  						
  					    // Pull-to-refresh reloads page 1 of the current order state; exceptions
  					    // are ignored.
  					    aty_dingdan_listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
  					        @Override
  					        public void onStart() {
  					        	try{
  					        		refresh();
  					        	}catch(Exception e){
  					        		
  					        	}
  					        	}});
  					    aty_dingdan_listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){
  							@Override
  							public void onStart(){
  								try{
  									loadMore();
  								}catch(Exception e){				
  								}
  					        	 // Runs after every load-more attempt, including when loadMore
  					        	 // already stopped at the page limit.
  					        	 aty_dingdan_listView.stopLoadMore();
  							}});
  					}
  					}}, new NetGetDingDan.FailCallBack() {

  				@Override
  				public void onFail(int error_code) {
  					// LOGIN_FAIL also opens AtyLogin. FAIL_TO_GET and code 607 show the same
  					// no-such-orders message, and other codes show no toast.
  					switch (error_code) {
  					case Config.NET_CONNECT_WRONG:
					Toast.makeText(AtyNewDingdan.this,
								R.string.please_check_internet, Toast.LENGTH_SHORT)
								.show();
						
						break;
					case Config.LOGIN_FAIL:
						Toast.makeText(AtyNewDingdan.this, "请重新登录", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(AtyNewDingdan.this,AtyLogin.class);
						startActivity(intent);
						
						break;
					case Config.FAIL_TO_GET:
						Toast.makeText(AtyNewDingdan.this, "您没有此类订单",
								Toast.LENGTH_SHORT).show();
						break;
  					case 607:
  						Toast.makeText(AtyNewDingdan.this,
  								"您没有此类订单", Toast.LENGTH_SHORT).show();
  						

  						break;
  					default:
  						break;
  					}
  					// For every error code the dialog is dismissed; the list is hidden only when
  					// no rows are loaded, so a failed later page keeps the rows already shown.
  					pd.dismiss();
  					if (aty_dingdan_listView!=null) {
  						aty_dingdan_listView.setRefreshFail("您没有此类订单");
  						aty_dingdan_listView.stopLoadMore();
  						if (adapter.getCount() == 0) {
  							aty_dingdan_listView.setVisibility(View.GONE);
  						}
  					}
  				}
  			});

  		} 
  	/**
  	 * Same reset as refresh(), but for the reviewed list: it clears AdapterYiPingJia and requests
  	 * page 1 from NetGetYiPingjia.
  	 */
  	private void pingLunRefresh() throws Exception{

		if (this.current_page!=1) {
			this.current_page=1;
		}
		if(aypj.getList()!=null){
			aypj.clear();
		}
		getPingLun(current_page+"");
    }
    /**
     * Follows the rule of loadMore(), bounded by Config.currentCityPageCount1.
     */
    private void pingLunLoad() throws Exception{

		current_page++;

		if(current_page>Config.currentCityPageCount1){
			aty_dingdan_listView.stopLoadMore();
		}else{
			getPingLun(current_page+"");
		}

	}
    
    /**
     * Resets the shared page and the pending-review adapter before requesting page 1;
     * onActivityResult also calls it after a review is posted.
     */
    private void pingJiaRefresh() throws Exception{

		if (this.current_page!=1) {
			this.current_page=1;
		}
		if(adpj.getDatalist()!=null){
			adpj.clearAll();
		}
		getPingJia(current_page+"");
    }
    /**
     * The limit here is Config.currentCityPageCount2. It follows the same rule as loadMore().
     */
    private void pingJiaLoad() throws Exception{

		current_page++;

		if(current_page>Config.currentCityPageCount2){
			aty_dingdan_listView.stopLoadMore();
		}else{
			getPingJia(current_page+"");
		}

	}
    /**
     * Fills AdapterDaiPingJia page by page. An empty page leaves the list untouched, and this
     * success path has no state check.
     */
    private void getPingJia(String page_s) throws Exception{
		new NetGetDaiPingjia(page_s, new NetGetDaiPingjia.SuccessCallBack() {
			
			@Override
			public void onSuccess(List<DataDaiPingJia> list) {
				pd.dismiss();
				if (!list.isEmpty()) {
					aty_dingdan_listView.setVisibility(View.VISIBLE);
					adpj.addAll(list);
					if(aty_dingdan_listView.getAdapter()==null||!aty_dingdan_listView.getAdapter().equals(adpj)){
						aty_dingdan_listView.setAdapter(adpj);
					}
					aty_dingdan_listView.setHeadable(dingdan_header);
					aty_dingdan_listView.setFootable(dingdan_footer);
					aty_dingdan_listView.setRefreshSuccess("加载成功");
    				aty_dingdan_listView.startLoadMore();
					aty_dingdan_listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
    					
    					@Override
    					public void onItemClick(ZrcListView parent, View view, int position, long id) {
							// Tapping a pending row opens AtyGoPingJia for that row's order id.
							Intent intent = new Intent(AtyNewDingdan.this,AtyGoPingJia.class);
							intent.putExtra("order_id", adpj.getItem(position).getOrder_id());
    						
    						// The order id goes both into the intent and into the "gengxin"
    						// preferences file under "order_id"; commit() writes it synchronously
    						// before the next activity starts.
    						SharedPreferences preferences = getSharedPreferences("gengxin", MODE_PRIVATE);
							// 步骤2：实例化SharedPreferences.Editor对象
							SharedPreferences.Editor editor = preferences.edit();
							// 步骤3：将获取过来的值放入文件
							editor.putString("order_id", adpj.getItem(position).getOrder_id());
							editor.commit();
    						// Request code 0; onActivityResult reloads this list when the child
    						// returns Config.PINGJIA_OK.
    						startActivityForResult(intent, 0);
    					}
   					});
    				 
    				 // From here, pull-to-refresh and load-more drive the pending-review list
    				 // until another loader rebinds them.
    				 aty_dingdan_listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
	           				 @Override
	        				 public void onStart() {
	        					 try {
			        						 pingJiaRefresh();
									} catch (Exception e) {
										e.printStackTrace();
									}
			        					 
		    				  	}});
    				  aty_dingdan_listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){
    							@Override
    						 	public void onStart(){
    						 				try {
    						 					pingJiaLoad();
												} catch (Exception e) {
													e.printStackTrace();
												}

    					        	 aty_dingdan_listView.stopLoadMore();
    							}});
    				  }	
			}
		}, new NetGetDaiPingjia.FailCallBack() {

			@Override
			public void onFail(int error_code) {
				// This failure path shows no toast, and the dialog is dismissed only inside the
				// null check.
				if (aty_dingdan_listView!=null) {
					aty_dingdan_listView.setRefreshFail("您没有此类订单");
					pd.dismiss();
					aty_dingdan_listView.stopLoadMore();
					if (adpj.getCount() == 0) {
						aty_dingdan_listView.setVisibility(View.GONE);
					}
				}

			}
		});
	}
    /**
     * Fills AdapterYiPingJia; tapping a row opens Ac_ShowAllComment with the row's team id under
     * "id".
     */
    private void getPingLun(String page_s) throws Exception{
		new NetGetYiPingjia(page_s, new NetGetYiPingjia.SuccessCallBack() {
			
			@Override
			public void onSuccess(List<DataYiPingJia> list) {
				pd.dismiss();
				if (!list.isEmpty()) {
					aty_dingdan_listView.setVisibility(View.VISIBLE);
					aypj.addAll(list);
					if(aty_dingdan_listView.getAdapter()==null||!aty_dingdan_listView.getAdapter().equals(aypj)){
						aty_dingdan_listView.setAdapter(aypj);
					}
					aty_dingdan_listView.setHeadable(dingdan_header);
					aty_dingdan_listView.setFootable(dingdan_footer);
					aty_dingdan_listView.setRefreshSuccess("加载成功");
    				aty_dingdan_listView.startLoadMore();
					aty_dingdan_listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
    					
    					@Override
    					public void onItemClick(ZrcListView parent, View view, int position, long id) {
    						Intent intent = new Intent(AtyNewDingdan.this,Ac_ShowAllComment.class);
    						intent.putExtra("id", aypj.getItem(position).getTeam_id());
    						startActivity(intent);
    					}
   					});
    				 
    				 aty_dingdan_listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
	           				 @Override
	        				 public void onStart() {
	        					 try {
			        						 pingLunRefresh();
									} catch (Exception e) {
										e.printStackTrace();
									}
			        					 
		    				  	}});
    				  // Load-more pages through reviewed rows via pingLunLoad, then always stops
    				  // the footer.
    				  aty_dingdan_listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){
    							@Override
    						 	public void onStart(){
    						 				try {
												pingLunLoad();
												} catch (Exception e) {
													e.printStackTrace();
												}

    					        	 aty_dingdan_listView.stopLoadMore();
    							}});
    				  }	
			}
		}, new NetGetYiPingjia.FailCallBack() {

			@Override
			public void onFail(int error_code) {
				// Shows the same toasts as the order failure path, then marks the refresh failed
				// with a generic load-failed text and hides the list if no reviewed rows are held.
				switch (error_code) {
 					case Config.NET_CONNECT_WRONG:
 						Toast.makeText(AtyNewDingdan.this,
								R.string.please_check_internet, Toast.LENGTH_SHORT)
								.show();
						
						break;
					case Config.LOGIN_FAIL:
						Toast.makeText(AtyNewDingdan.this, "请重新登录", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(AtyNewDingdan.this,AtyLogin.class);
						startActivity(intent);
						
 						break;
 					case Config.FAIL_TO_GET:
 						Toast.makeText(AtyNewDingdan.this, "您没有此类订单",
 								Toast.LENGTH_SHORT).show();
 						break;
 					case 607:
 						Toast.makeText(AtyNewDingdan.this,
 								"您没有此类订单", Toast.LENGTH_SHORT).show();
 						

 						break;
 					default:
 						break;
 					}
				pd.dismiss();
				if (aty_dingdan_listView!=null) {
					aty_dingdan_listView.setRefreshFail("加载失败");
					pd.dismiss();
					aty_dingdan_listView.stopLoadMore();
					if (aypj.getCount() == 0) {
						aty_dingdan_listView.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	/**
	 * Each tab sets its state, hides the list, reloads page 1 and then shows a fresh dialog; any
	 * exception from the loaders is swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.aty_dingdan_yishiyong:
				Config.show_state = "Y";
				aty_dingdan_listView.setVisibility(View.GONE);
				
				adapter.clearAll();
				refresh();
				
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				break;
			case R.id.aty_dingdan_weishiyong:
				Config.show_state = "N";
				aty_dingdan_listView.setVisibility(View.GONE);
				aty_dingdan_listView.stopLoadMore();
				
				refresh();
				
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				break;
			case R.id.aty_dingdan_daipingjia:
				// The list itself comes from NetGetDaiPingjia, but changing the state makes
				// in-flight order replies fail the isUsed check in dingdanPlaying.
				Config.show_state = "review";
				aty_dingdan_listView.setVisibility(View.GONE);
				
				pingJiaRefresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				break;
			// Leaves Config.show_state unchanged; pending order replies are rejected by the
			// isChecked test on this tab in dingdanPlaying.
			case R.id.aty_dingdan_yipingjia:
				aty_dingdan_listView.setVisibility(View.GONE);
				pingLunRefresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				break;
			case R.id.aty_dingdan_weifukuan:
				Config.show_state = "unpay";
				aty_dingdan_listView.setVisibility(View.GONE);
				
				adapter.clearAll();
				refresh();
				
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				
				break;
			case R.id.aty_dingdan_tuikuandan:
				Config.show_state = "refund";
				aty_dingdan_listView.setVisibility(View.GONE);
				
				adapter.clearAll();
				
				refresh();
				pd = CustomProgressDialog.createDialog(this);
				pd.show();
				
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode only, so any child that finishes with PINGJIA_OK, whatever its
		// request code, reloads the pending-review list from page 1.
		switch (resultCode) {
		case Config.PINGJIA_OK:
			pd = CustomProgressDialog.createDialog(this);
			pd.show();
			try {
				pingJiaRefresh();
			} catch (Exception e) {
			}
			break;
		
		default:
			break;
		}
	}
}
