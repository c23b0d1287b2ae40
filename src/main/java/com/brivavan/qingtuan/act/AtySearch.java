/*
 * Shows search results for Config.searchKey in a pull-to-refresh list, one page at a time.
 * onCreate builds the header, footer and adapter, shows a progress dialog and asks for page 1
 * through searchPlay. Each successful page is appended to the shared adapter, and the list's
 * refresh, load-more and item-click listeners are set up in that same callback. Refresh and
 * load-more both go back through searchPlay and share current_page. Tapping an item opens
 * AtyFrg1ListItem with that item.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.Top_bn_adapter;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.net.NetSearch;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class AtySearch extends Activity {

	private SimpleHeader header;
	private SimpleFooter footer;
	private Top_bn_adapter adapter;
	private ZrcListView aty_search_listView;
	/**
	 * Page number of the latest request: refresh puts it back to 1, and loadMore raises it before
	 * the next request.
	 */
	private int current_page = 1;
	/**
	 * Shown only once, in onCreate, but dismissed in every success and failure callback, including
	 * those for later pages.
	 */
	private CustomProgressDialog pd = null;
	private TextView aty_search_return;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_search);
		header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);

		aty_search_return=(TextView) findViewById(R.id.aty_search_return);
		aty_search_listView = (ZrcListView) findViewById(R.id.aty_search_listView);
		
		 adapter = new Top_bn_adapter(this);
		 aty_search_return.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		pd = CustomProgressDialog.createDialog(this);
		pd.show();

		searchPlay(current_page + "");
	}

	private void searchPlay(String page) {

		// Each call sends the page as a string. A success appends to the adapter rather than
		// replacing its contents, so refresh has to clear the adapter before it asks for page 1
		// again.
		new NetSearch(Config.searchKey, page, this, new NetSearch.SuccessCallBack() {
			
			@Override
			public void onSuccess(List<DataNewsUntil> dataList) {
				pd.dismiss();
				adapter.addAll(dataList);
				// The adapter is attached only on the first success. Later pages land in the same
				// adapter, and onFail uses a null adapter to mean that nothing has been shown yet.
				if (aty_search_listView.getAdapter() == null) {
					aty_search_listView.setAdapter(adapter);
				}
				// These setup calls run again after every successful page, not only the first.
				aty_search_listView.setHeadable(header);
				aty_search_listView.setFootable(footer);
				// 设置加载完后item的动画
				aty_search_listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
				aty_search_listView.setItemAnimForTopIn(R.anim.topitem_in);
				// 设置刷新成功的文字
				aty_search_listView.setRefreshSuccess("加载成功");

				aty_search_listView.startLoadMore(); // 开启LoadingMore功能
				aty_search_listView
						.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

							@Override
							public void onItemClick(
									ZrcListView parent,
									View view,
									int position, long id) {
								// Shows the product name, then passes the whole item to the detail
								// screen under the key "list_item".
								Toast.makeText(
										AtySearch.this,
										adapter.getItem(
												position).getProduct(),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(AtySearch.this,
										AtyFrg1ListItem.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"list_item",
										adapter.getItem(position));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

				// 下拉刷新事件回调
				aty_search_listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});
				// 加载更多事件回调
				aty_search_listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						System.out.println("loadMore");
						loadMore();
						aty_search_listView.stopLoadMore();
					}
				});
			}
		}, new NetSearch.FailCallBack() {
			
			@Override
			public void onFail() {
				// A failure closes the screen after the toast only if no results were shown yet;
				// otherwise the list stays and a pull-to-refresh can start again.
				pd.dismiss();
				Toast.makeText(AtySearch.this, "没有结果", Toast.LENGTH_SHORT).show();
				if (aty_search_listView.getAdapter() == null) {
					finish();
				} else {
					aty_search_listView.setRefreshFail("加载失败");
				}
			}
		});
	

	}
	

	private void refresh() {
			if (current_page != 1) {
				current_page = 1;
			}
			// clearAll runs only when the adapter has a data list, so a refresh before any data
			// has arrived skips it.
			if(adapter.getDatalist()!=null){
				adapter.clearAll();
			}
			aty_search_listView.setVisibility(View.VISIBLE);
			searchPlay(current_page + "");
	}

	private void loadMore() {
		current_page++;
		// The counter is raised before this check. With a searchPageCount of 5, pages 2 to 5 are
		// fetched by load-more and the next attempt only stops the footer.
		if(current_page>Config.searchPageCount){
			aty_search_listView.stopLoadMore();
		}else{
			searchPlay(current_page + "");
		}


	}

}
