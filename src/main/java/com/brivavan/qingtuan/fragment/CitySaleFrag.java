/*
 * Shows a city's sale listings with pull-to-refresh and load-more paging. When the view is
 * created, the injected views are wired up, the current city is taken from MainActivity, and
 * getType fetches the popular categories; its callback then requests the first page of sales
 * through spikeRequestHttp. Later pages come from the refresh layout's load listener, which uses
 * the last loaded item's id. A category chosen in the list's adapter arrives through the handler,
 * which resets the list and reloads it filtered by that type. saleBeans is the shared list that
 * every response fills and the adapter renders.
 */
package com.brivavan.qingtuan.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_GroupBuyDetail;
import com.brivavan.qingtuan.activity.Ac_Search;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.adapter.CitySaleAdapter;
import com.brivavan.qingtuan.adapter.HomeProductAdapter;
import com.brivavan.qingtuan.adapter.SaleTypeAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.NewCustomCallBack;
import com.brivavan.qingtuan.entity.ActiveBean;
import com.brivavan.qingtuan.entity.BannerBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.SaleType;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CitySaleFrag extends Fragment {

	private HomeProductAdapter homeProductAdapter;
	
	/**
	 * Built in initView while typeList is still null. getType later hands it the fetched
	 * categories through setList, so initView must run before any getType callback.
	 */
	private SaleTypeAdapter homeTypeAdapter;

	@ViewInject(R.id.citysale_lv)
	private ListView citysale_lv;
	HashMap<String, String> map;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;
	
	private ArrayList<BannerBean> bannerBeans;
	
	private CitySaleAdapter saleAdapter;

	/**
	 * Holds every loaded sale in display order. The id of its last element is the paging cursor
	 * sent as lastid.
	 */
	private ArrayList<ActiveBean> saleBeans = new ArrayList<ActiveBean>();
    @ViewInject(R.id.lay_refresh)
	private RefreshLayout lay_refresh;

	View  view ;
	private ArrayList<SaleType> typeList;

	/**
	 * The category filter sent with load-more requests. It starts empty and changes only when the
	 * handler receives a type.
	 */
	private String currentType = "";

	/**
	 * Set when spikeRequestHttp sends a request and cleared when its result callback runs. The
	 * handler skips a new request while it is set, but load-more and pull-to-refresh do not check
	 * it.
	 */
	private boolean isRequestting=false;

	private List<RecommendBean>recommendBeans = new ArrayList();

    private CityBean cityBean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_citysale, null);
		// Injection must run before initView, which uses the @ViewInject fields such as
		// lay_refresh and citysale_lv.
		ViewUtils.inject(this,view);
		 
		 cityBean = MainActivity.mainActivity.getCurrentCity();
		 
		 initView();
		 getType();

		return view;

	}
	
	private ActionBarView actionBarRoot;

	@SuppressLint("ResourceAsColor")
	private void initView() {
		actionBarRoot = (ActionBarView) view.findViewById(R.id.actionBarRoot);
		actionBarRoot.getRightMenu().setVisibility(View.GONE);
		actionBarRoot.setTitleText(getResources().getString(R.string.sale));
		actionBarRoot.getLeftMenu().setVisibility(View.GONE);
		actionBarRoot.setRightBtnBackground(R.drawable.sale_search);
		actionBarRoot.getRightMenu().setVisibility(View.VISIBLE);
		actionBarRoot.getRightMenu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Ac_Search.class);
				intent.putExtra("citySale", "");
				getActivity().startActivity(intent);
			}
		});
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("CityName");
		lay_refresh.setFooterView(getActivity(), citysale_lv);
		// The adapter is given the handler so that category choices made inside the list can be
		// posted back to this fragment.
		saleAdapter = new CitySaleAdapter(getActivity(), saleBeans,handler,lay_refresh);
		citysale_lv.setAdapter(saleAdapter);

		// 设置下拉刷新，自动加载更多的layout必须的设置
		MainActivity.mainActivity.checkSDK(lay_refresh);

		lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// With nothing loaded yet, the load asks for the first page with no type and marks
				// it as a refresh, so an empty answer shows the no-data view. Otherwise it pages
				// on from the last item's id using the current type and appends the results.
				if(saleBeans.size()<1){
					map = new HashMap<String, String>();
			         map.put("city_id", cityBean.getCity_id());
			         map.put("lastid", "");
					 spikeRequestHttp(map, true);
				}else {
			         map = new HashMap<String, String>();
			         map.put("city_id", cityBean.getCity_id());
			         map.put("lastid", saleBeans.get(saleBeans.size() - 1).getId());
			         map.put("type", currentType);
					 spikeRequestHttp(map, false);
				}
			}

		});
		
		lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the categories, and getType's callback then reloads the
				// first page of sales.
				getType();
			}
		});
		citysale_lv.setOnScrollListener(new SwpipeListViewOnScrollListener(
				lay_refresh));

		citysale_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), Ac_GroupBuyDetail.class);
				int size = 0;
				if (typeList != null && typeList.size() > 0) {
					size = saleBeans.size() + 1;
				} else {
					size = saleBeans.size();
				}
				// Row 0 is not a sale, so rows 1 to saleBeans.size() map to saleBeans[position -
				// 1]. For example, tapping row 3 opens saleBeans.get(2), and rows past the last
				// sale are ignored.
				if (position > 0 && position < saleBeans.size() + 1) {
					// Time-limited sales pass their id under "saleid" and all others under "id".
					if ("timelimit".equals(saleBeans.get(position - 1).getTeam_type())) {
						intent.putExtra("saleid", saleBeans.get(position - 1).getId());
					} else {
						intent.putExtra("id", saleBeans.get(position - 1).getId());
					}
					startActivity(intent);
				}

			}
		});
		homeTypeAdapter = new SaleTypeAdapter(getActivity(), typeList);
	}

	/**
	 * Switches the city used by every later request, then reloads the categories and, through
	 * getType's callback, the first page for that city.
	 */
	public void refresh(CityBean cityBean) {
		this.cityBean = cityBean;
		getType();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the chosen type. The list is cleared and the first page is requested
			// with isRefresh false, so an empty result keeps the list shown rather than the
			// no-data view.
			if (msg.obj != null) {
				map = new HashMap<String, String>();
				map.put("city_id", cityBean.getCity_id());
		        map.put("lastid", "");
		        map.put("type", msg.obj.toString());
		        currentType = msg.obj.toString();
		        saleBeans.clear();
		        if(!isRequestting){
		        	spikeRequestHttp(map, false);
		        }
			}
		}
	};
	
	public void spikeRequestHttp(HashMap<String, String> map, final boolean isRefresh) {

		isRequestting=true;

        // The query is the base URL followed by BaseActivity.encryptionString's result for this
        // map and that same base URL.
        String urlstring = "http://api.shop.example/team/getSSTeamListIncludeGoods?"+ BaseActivity.encryptionString(map, "http://api.shop.example/team/getSSTeamListIncludeGoods?", "GET");

        HttpUtils httpUtils = new HttpUtils();

        Type type =  new TypeToken<BaseBean<ArrayList<ActiveBean>>>(){}.getType();

        Log.e("HTTP_URL",urlstring);

		httpUtils.send(HttpRequest.HttpMethod.GET, urlstring, new NewCustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void customResult(Object object) {

				isRequestting=false;

				if(object!=null){

					BaseBean<ArrayList<ActiveBean>>baseBean=(BaseBean<ArrayList<ActiveBean>>)object;

					// A refresh replaces the list, while a page load appends to it.
					if(isRefresh){
						saleBeans.clear();
					}else {
						if(baseBean.getData()!=null && baseBean.getData().size()<1){

						}
					}

					// The no-data view replaces the list only on a refresh whose data is null or
					// empty. Any other response, including an empty later page, keeps the list
					// shown.
					if(isRefresh && (baseBean.getData()==null || baseBean.getData().size()==0)){
						lay_refresh.setVisibility(View.GONE);

						tv_nodata.setVisibility(View.VISIBLE);
					}else {
						tv_nodata.setVisibility(View.GONE);
						lay_refresh.setVisibility(View.VISIBLE);
					}

					if (baseBean.getData() != null) {
						saleBeans.addAll(baseBean.getData());
						// On every response with data, the adapter receives the same saleBeans
						// list together with the current categories and bannerBeans.
						saleAdapter.setList(saleBeans,typeList,bannerBeans);
					}
				}
			}
		}, type, lay_refresh));
	}



	public static class SwpipeListViewOnScrollListener implements
			AbsListView.OnScrollListener {

		private AbsListView.OnScrollListener mOnScrollListener;

		private SwipeRefreshLayout mSwipeView;

		public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeView) {
			mSwipeView = swipeView;
		}

		/**
		 * This overload wraps another scroll listener, which still gets every onScroll call after
		 * the swipe state is set.
		 */
		public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeView,
				AbsListView.OnScrollListener onScrollListener) {
			mSwipeView = swipeView;
			mOnScrollListener = onScrollListener;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			View firstView = absListView.getChildAt(firstVisibleItem);
			// Pull-to-refresh is enabled only when the first visible row is index 0 and its top
			// edge is at the list top, or when no child is laid out yet. Scrolling away from the
			// top disables it, so a downward drag inside the list scrolls the list instead of
			// starting a refresh.
			if (firstVisibleItem == 0 && ((firstView == null) || (firstView.getTop() == 0))) {
				mSwipeView.setEnabled(true);
			} else {
				mSwipeView.setEnabled(false);
			}

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(absListView, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	}

	public void getType() {
		HashMap<String, String>map = new HashMap<String, String>();
		String URL = "http://api.shop.example/team/getPopularCateGory?"+BaseActivity.encryptionString(map,"http://api.shop.example/team/getPopularCateGory?","GET");

        HttpUtils httpUtils = new HttpUtils();

        Type type=new TypeToken<BaseBean<ArrayList<SaleType>>>(){
        }.getType();

        Log.e("HTTP_URL",URL);

		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new NewCustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void customResult(Object object) {

				if(object!=null){

					tv_nodata.setVisibility(View.GONE);
					BaseBean<ArrayList<SaleType>> baseBean = (BaseBean<ArrayList<SaleType>>)object;

					// Only a non-empty category list replaces typeList, and the extra "all" entry
					// is appended last. For example, three fetched categories give a list of four
					// with "all" at index 3. If the data is null or empty, typeList keeps its
					// earlier value.
					if (baseBean.getData() != null && baseBean.getData().size() >= 1) {

						typeList = new ArrayList<SaleType>();

			   			SaleType stAll = new SaleType();

						typeList = baseBean.getData();
					    stAll.setName(getString(R.string.all));
			   			typeList.add(stAll);

					}

					homeTypeAdapter.setList(typeList);
				}

				// This runs even when the category response was null, so every getType callback is
				// followed by a request for the first page of sales.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city_id", cityBean.getCity_id());
		        map.put("lastid", "");
		        spikeRequestHttp(map, true);
			}
		}, type, false));

	}
}
