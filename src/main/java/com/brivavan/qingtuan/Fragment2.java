/*
 * Shows a pull-to-refresh, load-more list of nearby items for the saved city, fetched page by page
 * from Config.SERVICE_URL using the stored longitude and latitude. The state is current_page plus
 * the shared adapter. A refresh resets to page 1 and clears the adapter, a load-more advances the
 * page until Config.currentCityPageCount is exceeded, and every successful fetch appends to the
 * same adapter. Tapping an item sends its DataNewsUntil to AtyFrg1ListItem.
 */
package com.brivavan.qingtuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivavan.qingtuan.act.AtyFrg1ListItem;
import com.brivavan.qingtuan.adapter.Top_bn_adapter1;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news2;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news2.FailCallBack;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news2.SuccessCallBack;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;

public class Fragment2 extends Fragment {

	private ZrcListView frg2_list;
	private SimpleHeader frg1_header;
	private SimpleFooter frg1_footer;
	private CustomProgressDialog pd = null;
	private int current_page=1;
	private Top_bn_adapter1 frag2_list_ada;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment2, container, false);
		
		frg2_list= (ZrcListView) view.findViewById(R.id.fra2_listView);
		frag2_list_ada=new Top_bn_adapter1(getActivity());
		frg1_header = new SimpleHeader(getActivity());
		frg1_header.setTextColor(0xff0066aa);
		frg1_header.setCircleColor(0xff33bbee);
		frg1_footer = new SimpleFooter(getActivity());
		frg1_footer.setCircleColor(0xff33bbee);
		// The progress dialog is shown only here, when the view is created; the first success or
		// failure dismisses it.
		pd = CustomProgressDialog.createDialog(getActivity());
		pd.show();
		try{
			refresh2();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	private void refresh2()throws Exception{
		if(current_page!=1){
			current_page=1;
		}
		// clearAll is skipped while getDatalist returns null.
		if(frag2_list_ada.getDatalist()!=null){			
			frag2_list_ada.clearAll();
		}
		fragment2Playing(current_page);
	}
	private void loadMore2()throws Exception{
		// The page is advanced before the bound check; with 3 pages, a call on page 3 sets 4,
		// sends no request and stops loading more, and further calls keep raising it until a
		// refresh resets it to 1.
		current_page=current_page+1;
		if (current_page>Config.currentCityPageCount ) {
			frg2_list.stopLoadMore();
		}else{
			fragment2Playing(current_page);
		}
	}	
	//当前城市附近刷出数据
	private void fragment2Playing(int current_page)throws Exception{
		// Coordinates and city id become strings through +""; the current_page used here is the
		// parameter, which shadows the field of the same name.
		new Net_frg1_get_city_news2(Config.SERVICE_URL, HttpMethod.GET, current_page,"range",Config.lng+"",Config.lat+"",Config.getIntData("city_save_id")+"","3000",new SuccessCallBack(){
			@Override
			public void onSuccess(List<DataNewsUntil> dataList) {
				if (pd != null)
					pd.dismiss();
				frag2_list_ada.addAll(dataList);
				// The adapter is attached only on the first successful fetch; later pages just
				// extend its data.
				if (frg2_list.getAdapter()==null) {
					frg2_list.setAdapter(frag2_list_ada);
				}				
				// Header, footer, animations and all three listeners are set again on every
				// success, replacing the previous ones.
				frg2_list.setHeadable(frg1_header);
				frg2_list.setFootable(frg1_footer);
				frg2_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
				frg2_list.setItemAnimForTopIn(R.anim.topitem_in);
				frg2_list.setRefreshSuccess("加载成功"); // 刷新成功
				frg2_list.startLoadMore(); // 开启LoadingMore功能
				frg2_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								AtyFrg1ListItem.class);
						Bundle bundle = new Bundle();
						// The tapped record is handed over whole as a Serializable extra under the
						// key "list_item".
						bundle.putSerializable("list_item",
								frag2_list_ada.getItem(position));
						intent.putExtras(bundle);
						startActivity(intent);							
					}
				});		
				frg2_list.setOnRefreshStartListener(new OnStartListener() {
					@Override
					public void onStart() {
						try{
							refresh2();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});			
				frg2_list.setOnLoadMoreStartListener(new OnStartListener() { // 加载更多
					@Override
					public void onStart() {
						try{
							loadMore2();
						}catch (Exception e) {
							e.printStackTrace();
						}
						// stopLoadMore runs after every load-more attempt, whether or not
						// loadMore2 sent a request or threw.
						frg2_list.stopLoadMore();
					}
				});
			}
		}, new FailCallBack() {
			@Override
			public void onFail(int wrong) {
				switch (wrong) {
				case Config.JSON_WRONG:
					Toast.makeText(getActivity(), R.string.json_decode_fail,
							Toast.LENGTH_SHORT).show();
					break;
				case Config.NET_CONNECT_WRONG:
					Toast.makeText(getActivity(),
							R.string.please_check_internet,
							Toast.LENGTH_SHORT).show();
					break;
				// Codes other than these three show no message but still reach the cleanup below.
				case Config.NO_SHOP:
					Toast.makeText(getActivity(), "附近未找到商品",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (pd != null)
					pd.dismiss();
				if (frg2_list != null) {
					frg2_list.setRefreshFail("加载失败");
					frg2_list.stopLoadMore();
				}
			}
		});
	}	
	@Override
	public void onStart() {
		super.onStart();
	}
}
