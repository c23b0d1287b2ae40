/*
 * Shows a paged list of orders for the state "N" that onCreate stores in Config.show_state, with
 * pull-to-refresh and load-more. onCreate hides the list, shows a progress dialog and calls
 * refresh, which resets current_page to 1, clears the adapter and requests that page through
 * dingdanPlaying. The success callback appends the rows, attaches the adapter and installs the
 * item, refresh and load-more listeners, so those gestures only work after a non-empty page has
 * arrived. loadMore advances current_page and requests the next page until
 * Config.currentCityPageCount is reached; the failure callback reports the error and stops both
 * indicators.
 */
package com.brivavan.qingtuan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.AdapterNewDingDan;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.net.NetGetDingDan;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class AtyNewDingdan1 extends
		AtyLogin {
	private TextView return_to_parent;
	private ZrcListView aty_dingdan_listView;
	private SimpleHeader dingdan_header;// 下拉刷新头部
	private SimpleFooter dingdan_footer;// 上拉加载尾部
	private CustomProgressDialog pd = null;

	private AdapterNewDingDan adapter;

	/**
	 * Page number sent with each request; it is 0 until refresh sets it to 1, and afterwards only
	 * refresh and loadMore move it.
	 */
	private int current_page;// 当前加载第几页


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_dingdan1);
            // Exceptions from any step below, including the first request sent by refresh, are
            // swallowed by the empty catch, and the remaining steps are skipped.
            try {
            	return_to_parent = (TextView) findViewById(R.id.return_to_parent1);
        		return_to_parent.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				finish();
        			}
        		});
        		aty_dingdan_listView = (ZrcListView) findViewById(R.id.aty_dingdan_listView);
        		// The list stays hidden until the first non-empty page arrives, and it is hidden
        		// again when a request fails while no rows are loaded.
        		aty_dingdan_listView.setVisibility(View.GONE);
        		adapter = new AdapterNewDingDan(this);
        		pd = CustomProgressDialog.createDialog(this);
        		pd.show();

        		// 设置下拉刷新的样式
        		dingdan_header = new SimpleHeader(this);
        		dingdan_header.setTextColor(0xff0066aa);
        		dingdan_header.setCircleColor(0xff33bbee);

        		// 设置加载更多的样式
        		dingdan_footer = new SimpleFooter(this);
        		dingdan_footer.setCircleColor(0xff33bbee);
        		Config.show_state="N";
        		refresh();
     		current_page = 1;

        } catch (Exception e) {
		}
	}
	/***
	 * 下拉刷新
	 * @throws Exception 
	 */
	private void refresh() throws Exception {
		// Pull-to-refresh always restarts from page 1, and the loaded rows are cleared before the
		// request is sent.
		if (current_page != 1) {
			current_page = 1;
		}
		if (adapter.getDatalist() != null) {
			adapter.clearAll();
		}

		dingdanPlaying(Config.show_state, current_page + "");
	}

	// 加载更多
	private void loadMore() throws Exception {
		current_page++;
		// Pages are requested only while current_page stays below Config.currentCityPageCount:
		// with a count of 3, the first loadMore requests page 2, and the second raises the page to
		// 3 and stops load-more instead of requesting it.
		if (current_page >= Config.currentCityPageCount) {
			aty_dingdan_listView.stopLoadMore();
		} else {
			dingdanPlaying(Config.show_state, current_page + "");
		}
	}
	private void dingdanPlaying(String type, String page) throws Exception {
		new NetGetDingDan(type,page,new NetGetDingDan.SuccessCallBack() {
					@Override
					public void onSuccess(List<DataDingDan> result) {
						pd.dismiss();
						// An empty page only dismisses the dialog: no rows are added and no
						// listeners are installed.
						if (!result.isEmpty()) {
							aty_dingdan_listView.setVisibility(View.VISIBLE);			
							adapter.addAll(result);
							// The adapter is attached only when the list has none or a different
							// one, so later pages reuse it and only add their rows.
							if (aty_dingdan_listView.getAdapter() == null
									|| !aty_dingdan_listView.getAdapter()
											.equals(adapter)) {
								aty_dingdan_listView.setAdapter(adapter);
							}
							aty_dingdan_listView.setHeadable(dingdan_header);
							aty_dingdan_listView.setFootable(dingdan_footer);
							aty_dingdan_listView.setRefreshSuccess("加载成功");
							aty_dingdan_listView.startLoadMore(); // 开启LoadingMore功能
							// 设置Item单击监听器
							aty_dingdan_listView
									.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
										@Override
										public void onItemClick(
												ZrcListView parent,
												View view, int position,
												long id) {
											// 跳转到详情（弹出二维码）
											Intent intent = new Intent(AtyNewDingdan1.this, CodeActivity.class);
											//从adapter中获取数据传给二维码界面
											Bundle bundle =new Bundle();
											bundle.putSerializable("adapter_item",adapter.getItem(position));
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
							// 刷新
							aty_dingdan_listView
									.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
										@Override
										public void onStart() {
											try {
												refresh();
											} catch (Exception e) {
											}
										}
									});
							// 加载更多
							aty_dingdan_listView
									.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
										@Override
										public void onStart() {
											try {
												loadMore();
											} catch (Exception e) {
											}
											// stopLoadMore runs after loadMore returns, whether or
											// not it threw or sent a request.
											aty_dingdan_listView.stopLoadMore();
										}
									});
						}
					}
				}, new NetGetDingDan.FailCallBack() {
					@Override
					public void onFail(int request_msg) {
						// Codes other than these four show no message but still run the cleanup
						// below; FAIL_TO_GET and 607 show the same message.
						switch (request_msg) {
						case Config.NET_CONNECT_WRONG:
							Toast.makeText(AtyNewDingdan1.this,
									R.string.please_check_internet, Toast.LENGTH_SHORT).show();
							break;

						case Config.LOGIN_FAIL:
							Toast.makeText(AtyNewDingdan1.this, "请重新登录", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent(AtyNewDingdan1.this,
									AtyLogin.class);
							startActivity(intent);
							break;

						case Config.FAIL_TO_GET:
							Toast.makeText(AtyNewDingdan1.this, "您没有此类订单", Toast.LENGTH_SHORT)
									.show();
							break;
						case 607:
							Toast.makeText(AtyNewDingdan1.this, "您没有此类订单", Toast.LENGTH_SHORT)
									.show();
							break;
						}

						pd.dismiss();

						// 停止刷新
						if (aty_dingdan_listView != null) {
							aty_dingdan_listView.setRefreshFail("加载失败");
							aty_dingdan_listView.stopLoadMore();
							// The list is hidden only when no rows are loaded, so a failed
							// load-more keeps the rows already on screen.
							if (adapter.getCount() == 0) {
								aty_dingdan_listView.setVisibility(View.GONE);
							}
						}
					}
				});
	}	
}
