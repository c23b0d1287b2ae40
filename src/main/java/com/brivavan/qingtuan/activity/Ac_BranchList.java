/*
 * Lists every branch of one partner, loaded by a GET request, and opens the map screen for one
 * branch or for all of them. initData reads partner_id and the branch count from the launching
 * Intent, binds an empty list to BranchListAdapter and sends the request; the callback swaps in
 * the returned list. Row taps, the per-row call action and the action-bar map button all read
 * branchListBeans, so they see whatever the last response put there.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.BranchListAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.BranchListBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomListener;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_BranchList extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.lv_branch)
	private ListView lv_branch;
	@ViewInject(R.id.tv_tip)
	private TextView tv_tip;
	private BranchListAdapter branchListAdapter;
	/**
	 * Starts empty and is replaced by the response data; the adapter, the call listener and the
	 * map button all index into it.
	 */
	private ArrayList<BranchListBean> branchListBeans;
	private String partner_id;
	/**
	 * The branch count is passed by the caller as text and shown as is in tv_tip; for example, "3"
	 * gives "3店通用".
	 */
	private String count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_branch_list);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	private void initView(){
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.branchList));
		actionBarView.getRightMenu().setVisibility(View.VISIBLE);
		actionBarView.getRightMenu().setOnClickListener(this);
		actionBarView.iv_head_right.setBackgroundResource(R.drawable.ic_action_map);
		actionBarView.iv_head_right.setVisibility(View.VISIBLE);
	}
	 /**
	  * The adapter calls this with a row position. ACTION_CALL dials the branch's mobile number
	  * directly, which requires the CALL_PHONE permission.
	  */
	 private CustomListener listener = new CustomListener() {
		@Override
		public void onClick(View v, int position) {
	        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + branchListBeans.get(position).getMobile())); 
	        startActivity(intent);
	        
		}
	};
	private void initData(){
		Intent intent = getIntent();
		partner_id = intent.getStringExtra("partner_id");
		count = intent.getStringExtra("branch");
		tv_tip.setText(count+"店通用");
		branchListBeans = new ArrayList<BranchListBean>();
		branchListAdapter = new BranchListAdapter(this,branchListBeans,listener);
		lv_branch.setAdapter(branchListAdapter);
		lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// Ac_BaiDuMap reads an ArrayList under "data", so the tapped branch is wrapped in
				// a one-element list; with one branch, the map also shows its relocate button.
				ArrayList<BranchListBean> brlist = new ArrayList<BranchListBean>();
				BranchListBean bl = branchListBeans.get(position);
				brlist.add(bl);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", brlist);
				i.putExtras(bundle);
				openActivityIntent(Ac_BaiDuMap.class,i);
			}
		});
		requestHttp();
	}
	private void requestHttp(){
		HttpUtils utils =new HttpUtils();
		// A cache expiry of zero makes each call fetch from the server instead of reusing a cached
		// GET response.
		utils.configCurrentHttpCacheExpiry(0L);
		 HashMap<String, String> params =new  HashMap<String, String>();
		 // Sends the coordinates stored in AppConfig with the partner id; the query string comes
		 // from encryptionString for this URL and method.
		 params.put("lat", AppConfig.lat);
		 params.put("lng", AppConfig.lng);
		 params.put("partner_id", partner_id);
		// TypeToken keeps the full generic type for CustomCallBack; the cast in customResult
		// depends on the callback returning an object of this type.
		Type type =new TypeToken<BaseBean<ArrayList<BranchListBean>>>(){}.getType();
		String param = encryptionString(params, "http://api.groupshop.example/team/getParnerAllBranchList?", "GET");
		utils.send(HttpRequest.HttpMethod.GET, "http://api.groupshop.example/team/getParnerAllBranchList?"+param, new CustomCallBack(this,  
				new CustomCallBackResult() {

					@Override
					public void customResult(Object object) {
						BaseBean<ArrayList<BranchListBean>> baseBean = (BaseBean<ArrayList<BranchListBean>>) object;
						// When data is null, the previous list is kept and passed to the adapter
						// again.
						if (baseBean.getData() != null) {
							branchListBeans =  baseBean.getData();
						}
						branchListAdapter.setList(branchListBeans);
						
					}
				},type,true));
		

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head_rightmenu:
			// The map screen reads index 0 at once, so it opens only when at least one branch has
			// loaded.
			if(branchListBeans!=null&&branchListBeans.size()>0){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", branchListBeans);
				intent.putExtras(bundle);
				openActivityIntent(Ac_BaiDuMap.class,intent );
			}
			
		break;
		}
	}
}
