/*
 * Shows group-buy search results under three drop-down filters: category on the left, area or
 * distance in the centre and sort order on the right. Each choice builds a parameter map, turns it
 * into a query string with encryptionString and sends a GET to the team search endpoint. The
 * callbacks in requestHttp and requestHttpTip then replace or append rows in searchTypeBeans.
 * Fields such as groupType, streetType, distance and orderId hold the current filters, so
 * pull-to-refresh and load-more repeat them. When isAll is set, searches go to getAllGoods
 * instead, which pages goodsList from a different endpoint.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CityChildAdapter;
import com.brivavan.qingtuan.adapter.HomeProductAdapter;
import com.brivavan.qingtuan.adapter.SearchTypeAdapter;
import com.brivavan.qingtuan.adapter.ShopTypeChildAdapter;
import com.brivavan.qingtuan.adapter.ShopTypeListAdapter;
import com.brivavan.qingtuan.adapter.SortListAdapter;
import com.brivavan.qingtuan.adapter.StationAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CitySonList;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.SearchTypeBean;
import com.brivavan.qingtuan.entity.SortBean;
import com.brivavan.qingtuan.entity.StationBean;
import com.brivavan.qingtuan.entity.SubClasssBean;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团购列表
 */
public class Ac_Type extends BaseActivity implements View.OnClickListener {
    /**
     * Left column of the drop-down panel. setVisible swaps its adapter between the category list
     * and the area list, so one view serves two tabs, and booleans tells the click handlers which
     * meaning applies.
     */
    @ViewInject(R.id.lv_parent)
    private ListView lv_parent;
    /**
     * Right column of the same panel. It shows a category's subclasses in the category tab and an
     * area's stations in the area tab.
     */
    @ViewInject(R.id.lv_chile)
    private ListView lv_chile;
    /**
     * Results list. setRequestStatus and setRefreshView switch its adapter between
     * searchTypeAdapter for search rows and homeProductAdapter for the all-goods list.
     */
    @ViewInject(R.id.lv_result)
    private ListView lv_result;
    @ViewInject(R.id.lv_sort)
    private ListView lv_sort;
    /**
     * Overlay that holds lv_parent and lv_chile. A touch on it, the back key, or the arrival of
     * any response hides it; only the city_type response shows it again.
     */
    @ViewInject(R.id.lay_type)
    private LinearLayout lay_type;
    @ViewInject(R.id.lay_sort)
    private LinearLayout lay_sort;
    /**
     * Passed to every request callback. The search callbacks hide it when a refreshing request
     * returns zero rows and show it otherwise.
     */
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    @ViewInject(R.id.lay_left)
    private RelativeLayout lay_left;
    @ViewInject(R.id.lay_centre)
    private RelativeLayout lay_centre;
    @ViewInject(R.id.lay_right)
    private RelativeLayout lay_right;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_centre)
    private TextView tv_centre;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    private StationAdapter stationAdapter;
    private CityChildAdapter cityChildAdapter;

    /**
     * Distance options for the "附近" area row. They are built only while the list is empty, so the
     * first city_type response fills them and later responses reuse the same objects.
     */
    private List<StationBean> stationBeans = new ArrayList<StationBean>();
    /**
     * Stays null until the centre tab is first opened. onClick fetches the area list only while
     * this is null or empty.
     */
    private List<CitySonList> citySonLists;

    /**
     * One flag per tab: index 0 is category, 1 is area, 2 is sort. changeSelect keeps exactly one
     * flag true, and both list click handlers branch on it.
     */
    private List<Boolean> booleans;
    private List<SubClasssBean> subClasssBeans;
    /**
     * Category rows. Index 0 is always the inserted "全部商品" row with an empty subclass list, both
     * when fetched and when read back from the cache written by setTypeBeans.
     */
    private ArrayList<TypeListBean> typeListBeans;
    private ShopTypeListAdapter shopTypeListAdapter;
    private ShopTypeChildAdapter shopTypeChildAdapter;

    private String[] sortName;
    /**
     * Paired by index with the R.array.sort names in initData. That array must have no more than
     * these seven entries. The empty id at index 0 means no order parameter is sent.
     */
    private String[] sortIds = {"", "distance", "comment_avg_num", "-@begin_time", "-@now_number", "team_price", "-@team_price"};
    private ArrayList<SortBean> sortBeans;
    private SortListAdapter sortListAdapter;
    /**
     * Stays null until a sort row is picked. Refresh and load-more add "order" only when it is
     * non-empty, so index 0 and the initial state both send none.
     */
    private String orderId;


    private SearchTypeAdapter searchTypeAdapter;
    private ArrayList<SearchTypeBean> searchTypeBeans;
    private ArrayList<RecommendBean> goodsList = new ArrayList<RecommendBean>();

    private CityBean cityBean;
    /**
     * Tag of the last request. requestHttpTip sets it before its isAll check, so the first request
     * in initData always sets it. The switch statements in onLoad and onRefresh need it non-null.
     */
    private String urlType;
    /**
     * True means the next response replaces the rows; false means it appends them. onLoad sets
     * false, while onRefresh and setRequestStatus set true.
     */
    private boolean isRefresh = true;
    /**
     * Together with isComment, this chooses which field of the last row is sent as the load-more
     * cursor: distance, comment average, or the default sort value.
     */
    private boolean isDistance;
    private boolean isComment;
    /**
     * Radius taken from a station id. An empty value means no radius. Once set, the sort and
     * load-more requests send it with coordinates.
     */
    private String distance = "";
    /**
     * Street filter. It starts from the current city's street id, takes an area id or an
     * "area@station" value from the area tab, and becomes "" when the whole city is picked.
     */
    private String streetType;
    /**
     * When true, the result list shows homeProductAdapter, and every search path is redirected to
     * getAllGoods.
     */
    private boolean isAll = false;
    /**
     * Paging cursor for getAllGoods: the id of the last item in goodsList. It is sent only when
     * isRefresh is false.
     */
    private String lastId = "";
    private HomeProductAdapter homeProductAdapter;

    /**
     * shopId is the parent category whose subclasses are showing. childLvOnItemClick joins it with
     * the chosen child id as "shop@child" in groupType.
     */
    private String shopId, childShopId;
    /**
     * Category filter sent as "type". It is empty for all goods, a category id, or the
     * "shop@child" form.
     */
    private String groupType = "";

    /**
     * Parent row chosen in the area tab. It is set from the row clicked in lvOnItemClick.
     */
    private int centreParentPostion;
    /**
     * Station id of the last station picked in a non-nearby area. It keeps its old value if the
     * area's station list is empty.
     */
    private String childCityId;
    private Intent intent;

    /**
     * Views must be injected and cityBean loaded before initView and initData, since both read
     * them. initView runs first so isAll and the adapters exist before the first request picks its
     * path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_type);
        ViewUtils.inject(this);
        intent = getIntent();
        initActionBar();
        cityBean = getCurrentCity();
        // The initial street filter comes from the stored city and is sent with the first search.
        streetType = cityBean.getStreet_id();
        initView();
        initData();
    }


    @SuppressLint("ResourceAsColor")
    private void initView() {
        initActionBar();
        // The "type" extra labels the left tab. If it matches the all-goods string, the screen
        // starts in all-goods mode.
        String leftType = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(leftType)) {
            tv_left.setText(leftType);
            if (getString(R.string.allGoods).equals(leftType)) {
                isAll = true;
            }
        }
        actionBarView.setTitleText(intent.getStringExtra("name"));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        // Categories come from the cache when present. Otherwise they are fetched, and the
        // typeList response fills the adapter through setList.
        typeListBeans = getTypeBeans();
        //如果缓存里面没有分类数据,从网络获取
        if (typeListBeans == null || typeListBeans.size() == 0) {
            Type type = new TypeToken<BaseBean<List<TypeListBean>>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("city_id", cityBean.getCity_id());
            // encryptionString receives the map, the endpoint and the method, and returns the
            // query string that requestHttp appends to the URL.
            String param = encryptionString(map, "http://api.tuangou.example/Category/getCateList?", "GET");
            // No refresh layout is passed, so this fetch does not change the results list's
            // visibility.
            requestHttp("http://api.tuangou.example/Category/getCateList?", param, type, "typeList", null);
        }
        shopTypeListAdapter = new ShopTypeListAdapter(this, typeListBeans);
        lv_parent.setAdapter(shopTypeListAdapter);
        shopTypeChildAdapter = new ShopTypeChildAdapter(this, subClasssBeans);
        lv_chile.setAdapter(shopTypeChildAdapter);
        stationAdapter = new StationAdapter(this, stationBeans);
        cityChildAdapter = new CityChildAdapter(this, citySonLists);
        lv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent row is remembered only in the category tab, and before lvOnItemClick
                // runs, because lvOnItemClick and later subclass clicks read leftParentPosition to
                // name and identify the parent.
                if (booleans.get(0)) leftParentPosition = position;
                lvOnItemClick(position);
            }
        });
        lv_chile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childLvOnItemClick(position);
            }
        });
        lay_left.setOnClickListener(this);
        lay_centre.setOnClickListener(this);
        lay_right.setOnClickListener(this);

        // The row click handlers above read booleans only when a row is clicked, which comes after
        // this list is filled. The category tab starts active.
        booleans = new ArrayList<Boolean>();
        booleans.add(true);
        booleans.add(false);
        booleans.add(false);
        // A touch on the overlay outside its lists closes the panel and consumes the event.
        lay_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lay_type.setVisibility(View.GONE);
                return true;
            }
        });

        lay_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lay_sort.setVisibility(View.GONE);
                return true;
            }
        });

        // With a selected city, the centre label shows "city-street" only when both street name
        // and id exist. Otherwise it shows "全城". Without a selected city, the layout's text stays.
        if (!TextUtils.isEmpty(cityBean.getSelectCity())) {

            if (!TextUtils.isEmpty(cityBean.getStreet_name()) && !TextUtils.isEmpty(cityBean.getStreet_id())) {
                tv_centre.setText(cityBean.getSelectCity() + "-" + cityBean.getStreet_name());
            } else {
                tv_centre.setText("全城");
            }
        }
        setRefreshView();
    }

    /**
     * Builds the sort options, wires sort clicks to a new search, then sends the first search
     * using the category id from the intent.
     */
    private void initData() {
        searchTypeBeans = new ArrayList<SearchTypeBean>();
        sortBeans = new ArrayList<SortBean>();
        sortName = getResources().getStringArray(R.array.sort);
        for (int i = 0; i < sortName.length; i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(sortName[i]);
            // The first option starts selected, which matches orderId being unset.
            if (i == 0) {
                sortBean.setIsSelect(true);
            } else {
                sortBean.setIsSelect(false);
            }
            sortBean.setId(sortIds[i]);
            sortBeans.add(sortBean);
        }

        sortListAdapter = new SortListAdapter(this, sortBeans);
        lv_sort.setAdapter(sortListAdapter);
        lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < sortBeans.size(); i++) {
                    if (i == position) {
                        sortBeans.get(position).setIsSelect(true);
                    } else {
                        sortBeans.get(i).setIsSelect(false);
                    }
                }
                // Picking a sort leaves all-goods mode and forces replace mode, so the response
                // fills the search list from the top.
                setRequestStatus(false);
                // The list is emptied first because requestHttpTip replaces rows only when the
                // response is non-empty. Without this, a sort that returns zero rows would leave
                // the old rows in place.
                searchTypeBeans = new ArrayList<SearchTypeBean>();
                tv_right.setText(sortBeans.get(position).getName());
                sortListAdapter.setList(sortBeans);
                orderId = sortBeans.get(position).getId();
                Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("city_id", cityBean.getCity_id());
                if (position != 0)
                    map.put("order", orderId);

                // Both flags are reset on each sort choice. Position 1 (id "distance") turns on
                // distance cursors and position 2 turns on comment cursors for later load-more
                // requests.
                isDistance = false;
                isComment = false;
                if (position == 1) {
                    isDistance = true;
                    // Coordinates go with the distance sort only when the selected city is the
                    // located city.
                    if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                        if (!TextUtils.isEmpty(cityBean.getSelectCity())) {
                            map.put("lng", AppConfig.lng);
                            map.put("lat", AppConfig.lat);
                        }
                    }
                } else if (position == 2) {
                    isComment = true;
                }
                // An active radius from the area tab always adds coordinates and distance,
                // whatever sort is chosen.
                if (!TextUtils.isEmpty(distance)) {
                    map.put("lng", AppConfig.lng);
                    map.put("lat", AppConfig.lat);
                    map.put("distance", distance);
                }
                if (!TextUtils.isEmpty(streetType))
                    map.put("streetId", streetType);
                map.put("type", groupType);
                String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh, true);
            }
        });

        // First search. groupType is overwritten with the intent's "id" extra, and coordinates are
        // added only for the located city.
        Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        groupType = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(groupType))
            map.put("type", groupType);
        if (!TextUtils.isEmpty(streetType))
            map.put("streetId", streetType);
        if (cityBean != null) {
            if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                if (!TextUtils.isEmpty(AppConfig.lat)) {
                    map.put("lat", AppConfig.lat);
                    map.put("lng", AppConfig.lng);
                }
            }
            if (!TextUtils.isEmpty(cityBean.getCity_id()))
                map.put("city_id", cityBean.getCity_id());
        }
        String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
        // This sets urlType to "searchType", which the refresh and load-more listeners switch on.
        requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh, true);
    }

    private void setRefreshView() {
        // Gives the refresh layout the results list, so scrolling to its footer triggers onLoad.
        lay_refresh.setFooterView(this, lv_result);
        searchTypeBeans = new ArrayList<SearchTypeBean>();
        searchTypeAdapter = new SearchTypeAdapter(this, searchTypeBeans, customListener, customItemClickListener);
        homeProductAdapter = new HomeProductAdapter(Ac_Type.this, goodsList);
        // The starting adapter follows isAll as set in initView.
        lv_result.setAdapter(isAll ? homeProductAdapter : searchTypeAdapter);
        checkSDK(lay_refresh);
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more appends: isRefresh is false, so the response callbacks add rows
                // instead of replacing them.
                isRefresh = false;
                switch (urlType) {
                    case "typeList":
                        break;
                    case "searchType":
                    // urlType is "city_type" after the centre tab fetches areas, so load-more
                    // still repeats the search in that state.
                    case "city_type":
                        if (isAll) {
                            getAllGoods();
                            break;
                        }
                        Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
                        }.getType();
                        // This local lastId is a row count, not the field. For example, with 20
                        // rows the cursor is the sort value of row 19, and with no rows an empty
                        // cursor is sent.
                        int lastId = searchTypeBeans.size();
                        String last = "";
                        if (lastId > 0) {
                            last = searchTypeBeans.get(lastId - 1).getSort();
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("city_id", cityBean.getCity_id());
                        if (!TextUtils.isEmpty(orderId))
                            map.put("order", orderId);
                        map.put("lastId", last);
                        if (isDistance && !TextUtils.isEmpty(AppConfig.lat)) {
                            map.put("lat", AppConfig.lat);
                            map.put("lng", AppConfig.lng);
                            // In distance mode with a known latitude, the cursor becomes the last
                            // row's distance. If latitude is empty, the sort value stays.
                            if (lastId > 0) last = searchTypeBeans.get(searchTypeBeans.size() - 1).getDistance();
                            map.put("lastId", last);
                        }
                        if (isComment && lastId > 0) {
                            last = searchTypeBeans.get(searchTypeBeans.size() - 1).getComment_avg_num();
                            map.put("lastId", last);
                        }
                        if (!TextUtils.isEmpty(distance))
                            map.put("distance", distance);
                        // These puts reuse the same keys, so coordinates added above are
                        // overwritten rather than duplicated.
                        if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                            if (!TextUtils.isEmpty(AppConfig.lat)) {
                                map.put("lat", AppConfig.lat);
                                map.put("lng", AppConfig.lng);
                            }
                        }
                        if (!TextUtils.isEmpty(streetType)) {
                            map.put("streetId", streetType);
                        }
                        if (!TextUtils.isEmpty(groupType))
                            map.put("type", groupType);
                        // end_id carries the last row's partner id and is sent only when rows
                        // exist.
                        if (lastId > 0)
                            map.put("end_id", searchTypeBeans.get(searchTypeBeans.size() - 1).getPartner_id());
                        String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                        requestHttp("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh);
                        break;
                }
            }
        });
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches the first page: no cursor or end_id is sent, and the callback
                // replaces the rows.
                isRefresh = true;
                LogUtils.e("urlTypeurlTypeurlType == " + urlType);
                LogUtils.e("isAllisAllisAllisAll111 == " + isAll);
                switch (urlType) {
                    case "typeList":
                        break;
                    case "searchType":
                    case "city_type":
                        if (isAll) {
                            getAllGoods();
                            break;
                        }
                        Type type = new TypeToken<BaseBean<List<SearchTypeBean>>>() {
                        }.getType();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("city_id", cityBean.getCity_id());
                        if (!TextUtils.isEmpty(orderId))
                            map.put("order", orderId);
                        if (!TextUtils.isEmpty(orderId))
                            map.put("order", orderId);
                        // Coordinates are added only when the category list is loaded and its
                        // first row, "全部商品", is not selected. For example, with typeListBeans null
                        // no coordinates are sent, even in distance mode.
                        if (isDistance && !TextUtils.isEmpty(AppConfig.lat)
                                && typeListBeans != null && typeListBeans.size() != 0 && !typeListBeans.get(0).isSelect()) {
                            map.put("lat", AppConfig.lat);
                            map.put("lng", AppConfig.lng);
                        }
                        if (!TextUtils.isEmpty(distance))
                            map.put("distance", distance);
                        if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                            if (!TextUtils.isEmpty(AppConfig.lat) && typeListBeans != null && typeListBeans.size() != 0 && !typeListBeans.get(0).isSelect()) {
                                map.put("lat", AppConfig.lat);
                                map.put("lng", AppConfig.lng);
                            }
                        }
                        if (!TextUtils.isEmpty(streetType)) {
                            map.put("streetId", streetType);
                        }
                        if (!TextUtils.isEmpty(groupType))
                            map.put("type", groupType);
                        String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                        requestHttp("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever panel is open, checking the category/area panel before the
        // sort panel. Only when both are closed does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lay_type.getVisibility() == View.VISIBLE) {
                lay_type.setVisibility(View.GONE);
                return true;
            } else if (lay_sort.getVisibility() == View.VISIBLE) {
                lay_sort.setVisibility(View.GONE);
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends a request tagged by urlType and handles search, area and category responses. A search
     * while isAll is set goes to getAllGoods, and urlType is not updated in that case.
     */
    private void requestHttp(String url, String param, Type type, final String urlType, final RefreshLayout lay_refresh) {

        if (isAll && "searchType".equals(urlType)) {
            getAllGoods();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0);
            // Stored before sending so that refresh and load-more repeat the kind of request last
            // made.
            this.urlType = urlType;
            if (param != null) url += param;
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(Ac_Type.this, new CustomCallBackResult() {
                @Override
                public void customResult(Object object) {
                    // Every response closes both panels. The city_type case reopens the
                    // category/area panel after filling it.
                    lay_sort.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    switch (urlType) {
                        case "searchType":
                            BaseBean<List<SearchTypeBean>> typeBean = ((BaseBean<List<SearchTypeBean>>) object);
                            // In replace mode, rows are swapped for a new list only when both the
                            // response and the old list are non-empty. Example: 10 new rows over
                            // 20 old leaves 10; zero new rows keeps the old 20 but hides the
                            // layout below.
                            if (isRefresh) {
                                if (typeBean != null && typeBean.getData().size() > 0) {
                                    if (searchTypeBeans != null && searchTypeBeans.size() > 0) {
                                        searchTypeBeans = new ArrayList<SearchTypeBean>();
                                    }
                                }
                            }
                            // lay_refresh is null for the area and category fetches, hence the
                            // null checks.
                            if (isRefresh && typeBean != null && typeBean.getData().size() == 0 && lay_refresh != null) {
                                lay_refresh.setVisibility(View.GONE);
                            } else {
                                if (lay_refresh != null) lay_refresh.setVisibility(View.VISIBLE);
                            }
                            try {
                                if (typeBean != null && typeBean.getData() != null && typeBean.getData().size() > 0) {
                                    searchTypeBeans.addAll(typeBean.getData());
                                }
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            searchTypeAdapter.setList(searchTypeBeans);
                            // Replace mode scrolls back to the top; appending keeps the scroll
                            // position.
                            if (isRefresh) lv_result.setSelection(0);
                            break;
                        case "city_type":
                            // Any older list is dropped, and the next line takes the response's
                            // list as it is.
                            if (citySonLists != null) citySonLists = new ArrayList<CitySonList>();
                            try {
                                BaseBean<List<CitySonList>> citySonList = ((BaseBean<List<CitySonList>>) object);
                                citySonLists = citySonList.getData();
                                CitySonList citySonList1 = new CitySonList();
                                citySonList1.setName("附近");
                                // Five fixed stations are built once, with ids "0", "1", "3", "5"
                                // and "10". childLvOnItemClick sends a station's id as the
                                // distance, so "3km" sends "3".
                                if (stationBeans.size() == 0) {
                                    for (int i = 0; i < 5; i++) {
                                        if (i == 0) {
                                            StationBean stationBean = new StationBean();
                                            stationBean.setName("全城");
                                            stationBean.setId("0");
                                            stationBeans.add(stationBean);
                                        } else if (i == 1) {
                                            StationBean stationBean = new StationBean();
                                            stationBean.setName("1km");
                                            stationBean.setId("1");
                                            stationBeans.add(stationBean);
                                        } else if (i == 2) {
                                            StationBean stationBean = new StationBean();
                                            stationBean.setName("3km");
                                            stationBean.setId("3");
                                            stationBeans.add(stationBean);
                                        } else if (i == 3) {
                                            StationBean stationBean = new StationBean();
                                            stationBean.setName("5km");
                                            stationBean.setId("5");
                                            stationBeans.add(stationBean);
                                        } else if (i == 4) {
                                            StationBean stationBean = new StationBean();
                                            stationBean.setName("10km");
                                            stationBean.setId("10");
                                            stationBeans.add(stationBean);
                                        }
                                    }
                                }
                                citySonList1.setName("附近");
                                citySonList1.setStation(stationBeans);
                                // The "附近" row with the stations goes first. childLvOnItemClick
                                // treats area index 0 as distance filtering.
                                citySonLists.add(0, citySonList1);
                                cityChildAdapter.setList(citySonLists);
                                // The panel is shown only after the list is set, and after the
                                // hide at the top of this callback.
                                lay_type.setVisibility(View.VISIBLE);
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            break;

                        // Category response. An all-goods row with no subclasses is inserted at 0,
                        // so clicking it runs lvOnItemClick's no-subclass branch and enters
                        // all-goods mode.
                        case "typeList":
                            BaseBean<ArrayList<TypeListBean>> baseBean = ((BaseBean<ArrayList<TypeListBean>>) object);
                            typeListBeans = baseBean.getData();
                            TypeListBean bean = new TypeListBean();
                            ArrayList<SubClasssBean> subClasssBean = new ArrayList<SubClasssBean>();
                            bean.setSubClasss(subClasssBean);
                            bean.setName("全部商品");
                            bean.setImgurl("drawable://" + R.drawable.group_all);
                            bean.setIsSelect(false);
                            typeListBeans.add(0, bean);
                            // From index 1, each category with subclasses gets a "全部" child at
                            // index 0 carrying the parent's id. childLvOnItemClick treats child
                            // index 0 as "search the parent".
                            for (int i = 1; i < typeListBeans.size(); i++) {
                                ArrayList<SubClasssBean> subClasssBeanArrayList = typeListBeans.get(i).getSubClasss();
                                if (subClasssBeanArrayList.size() > 0) {
                                    SubClasssBean subClasssBeans = new SubClasssBean();
                                    subClasssBeans.setId(typeListBeans.get(i).getId());
                                    subClasssBeans.setName("全部");
                                    subClasssBeanArrayList.add(0, subClasssBeans);
                                    typeListBeans.get(i).setSubClasss(subClasssBeanArrayList);
                                }
                            }
                            shopTypeListAdapter.setList(typeListBeans);
                            // The cache stores the list with the inserted rows, so initView reuses
                            // it as is without inserting them again.
                            setTypeBeans(typeListBeans);
                            break;
                    }
                }
            }, type, lay_refresh));
        }
    }
    /**
     * Search-only request used by filter changes. Unlike requestHttp, it redirects to getAllGoods
     * whenever isAll is set, and it sets urlType even then.
     */
    private void requestHttpTip(String url, String param, Type type, String urlType, final RefreshLayout lay_refresh, final boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        this.urlType = urlType;
        if (param != null) url += param;

        if (isAll) {
            getAllGoods();
        } else {
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new CustomCallBack(Ac_Type.this, new CustomCallBackResult() {
                @Override
                public void customResult(Object object) {
                    lay_sort.setVisibility(View.GONE);
                    lay_type.setVisibility(View.GONE);
                    BaseBean<List<SearchTypeBean>> typeBean = ((BaseBean<List<SearchTypeBean>>) object);
                    if (isRefresh) {
                        if (typeBean != null && typeBean.getData().size() > 0) {
                            if (searchTypeBeans != null && searchTypeBeans.size() > 0) {
                                searchTypeBeans = new ArrayList<SearchTypeBean>();
                            }
                        }
                    }
                    if (isRefresh && typeBean != null && typeBean.getData().size() == 0) {
                        // lay_refresh is used without a null check, so callers must pass a
                        // non-null layout.
                        lay_refresh.setVisibility(View.GONE);
                    } else {
                        lay_refresh.setVisibility(View.VISIBLE);
                    }
                    try{
                        if (typeBean != null && typeBean.getData() != null && typeBean.getData().size() > 0) {
                            searchTypeBeans.addAll(typeBean.getData());
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    searchTypeAdapter.setList(searchTypeBeans);
                    if (isRefresh) lv_result.setSelection(0);
                }
            }, type, lay_refresh, isNeed));
        }
    }

    /**
     * Each tab header marks its tab active, then shows the matching panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_left:
                changeSelect(0);
                setVisible(0);
                if (typeListBeans != null && typeListBeans.size() > 0) {//如果缓存有数据，则从缓存拿
                    lv_parent.setAdapter(shopTypeListAdapter);
                }
                break;
            case R.id.lay_centre:
                changeSelect(1);
                setVisible(1);
                // Areas are fetched once. After a successful response citySonLists is non-empty,
                // so reopening the tab reuses it.
                if (citySonLists == null || citySonLists.size() <= 0) {//缓存为空，则从网络获取分类
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("city_id", cityBean.getCity_id());
                    String param = encryptionString(map, "http://api.tuangou.example/Category/getCityList?", "GET");
                    Type type = new TypeToken<BaseBean<List<CitySonList>>>() {
                    }.getType();
                    requestHttp("http://api.tuangou.example/Category/getCityList?", param, type, "city_type", null);
                }
                break;
            case R.id.lay_right:
                changeSelect(2);
                setVisible(2);
                break;
        }
    }

    /**
     * Sets the chosen index to true and every other index to false.
     */
    private void changeSelect(int postion) {
        for (int i = 0; i < booleans.size(); i++) {
            if (i == postion) {
                booleans.set(postion, true);
            } else {
                booleans.set(i, false);
            }
        }
    }

    /**
     * Shows the panel for a tab. A second tap on an open tab leaves its panel open, because
     * visibility is set only when it was hidden.
     */
    private void setVisible(int position) {
        switch (position) {
            case 0:
                lv_parent.setAdapter(shopTypeListAdapter);
                lv_chile.setAdapter(shopTypeChildAdapter);
                if (lay_sort.getVisibility() == View.VISIBLE)
                    lay_sort.setVisibility(View.GONE);
                if (lay_type.getVisibility() == View.GONE) {
                    lay_type.setVisibility(View.VISIBLE);
                    lv_chile.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (lay_sort.getVisibility() == View.VISIBLE)
                    lay_sort.setVisibility(View.GONE);
                if (lay_type.getVisibility() == View.GONE) {
                    lay_type.setVisibility(View.VISIBLE);
                    lay_type.setVisibility(View.VISIBLE);
                }
                // The area adapters are set on every call, because lv_parent and lv_chile are
                // shared with the category tab.
                lv_parent.setAdapter(cityChildAdapter);
                lv_chile.setAdapter(stationAdapter);
                break;
            case 2:
                if (lay_sort.getVisibility() == View.GONE) {
                    lay_sort.setVisibility(View.VISIBLE);
                }
                if (lay_type.getVisibility() == View.VISIBLE) {
                    lay_type.setVisibility(View.GONE);
                }
                break;
        }
    }

    private int leftParentPosition;

    /**
     * Parent-row click. In the category tab, a category without subclasses searches at once, and
     * one with subclasses fills the child column. In the area tab, an area without stations
     * searches at once, and one with stations fills the child column.
     */
    private void lvOnItemClick(int position) {
        if (booleans.get(0)) {
            if (typeListBeans.get(position).getSubClasss().size() == 0 || typeListBeans.get(position).getSubClasss() == null) {
                searchTypeBeans = new ArrayList<SearchTypeBean>();
                // leftParentPosition was set to this same position just before this call, so the
                // label matches the clicked row.
                tv_left.setText(typeListBeans.get(leftParentPosition).getName());
                actionBarView.setTitleText(typeListBeans.get(leftParentPosition).getName());
                for (int i = 0; i < typeListBeans.size(); i++) {
                    if (i == position) {
                        typeListBeans.get(position).setIsSelect(true);
                    } else {
                        typeListBeans.get(i).setIsSelect(false);
                    }
                }
                Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<String, String>();
                // A non-zero row filters by that category id and leaves all-goods mode. Row 0
                // clears the category and enters all-goods mode, so requestHttpTip then calls
                // getAllGoods.
                if (position != 0) {
                    groupType = typeListBeans.get(position).getId();
                    map.put("type", groupType);
                    if (!TextUtils.isEmpty(streetType))
                        map.put("streetId", streetType);
                    setRequestStatus(false);
                } else {
                    groupType = "";
                    setRequestStatus(true);
                    map.put("streetId", streetType);
                }
                map.put("city_id", cityBean.getCity_id());
                if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                    if (!TextUtils.isEmpty(cityBean.getSelectCity())) {
                        if (!TextUtils.isEmpty(AppConfig.lat)) {
                            map.put("lat", AppConfig.lat);
                            map.put("lng", AppConfig.lng);
                        }
                    }
                }
                String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh,true);
                // The child column gets a new, empty adapter. Later subclass clicks update this
                // new adapter through setList.
                shopTypeListAdapter.setList(typeListBeans);
                shopTypeChildAdapter = new ShopTypeChildAdapter(Ac_Type.this, new ArrayList<SubClasssBean>());
                lv_chile.setAdapter(shopTypeChildAdapter);
            } else {
                for (int i = 0; i < typeListBeans.size(); i++) {
                    if (i == position) {
                        typeListBeans.get(position).setIsSelect(true);
                    } else {
                        typeListBeans.get(i).setIsSelect(false);
                    }
                }
                // shopId is saved so a later subclass click can build "shop@child".
                shopTypeChildAdapter.setList(typeListBeans.get(position).getSubClasss());
                lv_chile.setAdapter(shopTypeChildAdapter);
                shopId = typeListBeans.get(position).getId();
                shopTypeListAdapter.setList(typeListBeans);
            }
        } else if (booleans.get(1)

                )

        {
            searchTypeBeans = new ArrayList<SearchTypeBean>();
            centreParentPostion = position;
            // An area without stations searches at once by its id. INVISIBLE hides the child
            // column but keeps its space. The "附近" row always has stations, so it always takes the
            // other branch.
            if (citySonLists.get(position).getStation() == null || citySonLists.get(position).getStation().size() == 0) {
                lv_chile.setVisibility(View.INVISIBLE);
                tv_centre.setText(citySonLists.get(centreParentPostion).getName());
                Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<String, String>();
                if (!TextUtils.isEmpty(groupType)) {
                    map.put("type", groupType);
                    streetType = citySonLists.get(position).getId();
                }
                streetType = citySonLists.get(position).getId();
                if (!TextUtils.isEmpty(streetType))
                    map.put("streetId", streetType);
                map.put("city_id", cityBean.getCity_id());
                if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                    if (!TextUtils.isEmpty(cityBean.getSelectCity())) {
                        if (!TextUtils.isEmpty(AppConfig.lat)) {
                            map.put("lat", AppConfig.lat);
                            map.put("lng", AppConfig.lng);
                        }
                    }
                }
                String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                setRequestStatus(false);
                requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh, true);
            } else {
                lv_chile.setVisibility(View.VISIBLE);
                cityChildAdapter.setList(citySonLists);
                stationAdapter.setList(citySonLists.get(position).getStation());
                lv_chile.setAdapter(stationAdapter);
                // Stored now as the street filter for this area.
                streetType = citySonLists.get(position).getId();
            }
        }

    }

    /**
     * Child-row click. Category tab: index 0 searches the parent category; other indexes set
     * groupType to "shop@child". Area tab: in the "附近" area, index 0 clears the radius and street
     * filters and other indexes set a radius; in other areas streetType becomes "area@station".
     * The "shop@child" and "area@station" cases send the shared request at the end.
     */
    private void childLvOnItemClick(int position) throws IndexOutOfBoundsException {
        // The results are cleared up front, because a replace-mode response with zero rows would
        // otherwise leave old rows.
        searchTypeBeans = new ArrayList<SearchTypeBean>();
        if (booleans.get(0)) {
            if (position == 0) {
                tv_left.setText(typeListBeans.get(leftParentPosition).getName());
                actionBarView.setTitleText(typeListBeans.get(leftParentPosition).getName());
                Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<String, String>();
                // The "全部" child searches by the parent id alone, without the "@" form.
                groupType = typeListBeans.get(leftParentPosition).getId();
                map.put("type", groupType);
                if (!TextUtils.isEmpty(streetType))
                    map.put("streetId", streetType);
                map.put("city_id", cityBean.getCity_id());
                if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
                    if (!TextUtils.isEmpty(cityBean.getSelectCity())) {
                        if (!TextUtils.isEmpty(AppConfig.lat)) {
                            map.put("lat", AppConfig.lat);
                            map.put("lng", AppConfig.lng);
                        }
                    }
                }
                String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                setRequestStatus(false);
                requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh,true);
                return;
            } else {
                TypeListBean typeListBean = typeListBeans.get(leftParentPosition);
                childShopId = typeListBean.getSubClasss().get(position).getId();
                // Example: shopId "12" and child id "34" give "12@34". Then the shared request at
                // the end of the method is sent.
                groupType = shopId + "@" + childShopId;
                tv_left.setText(typeListBeans.get(leftParentPosition).getSubClasss().get(position).getName());
                actionBarView.setTitleText(typeListBeans.get(leftParentPosition).getSubClasss().get(position).getName());
            }
        } else if (booleans.get(1)) {
            if (centreParentPostion == 0) {
                if (searchTypeBeans != null) {
                    searchTypeBeans = new ArrayList<SearchTypeBean>();
                }
                Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("city_id", cityBean.getCity_id());
                // Station 0 ("全城") clears both the radius and the street filter. Another station
                // sends its id as the radius, for example "5km" sends "5". This request sends no
                // streetId.
                if (position != 0) {
                    map.put("lng", AppConfig.lng);
                    map.put("lat", AppConfig.lat);
                    distance = citySonLists.get(centreParentPostion).getStation().get(position).getId();
                    map.put("distance", distance);
                } else {
                    distance = "";
                    streetType = "";
                }
                if (!TextUtils.isEmpty(groupType)) {
                    map.put("type", groupType);
                }
                tv_centre.setText(citySonLists.get(centreParentPostion).getStation().get(position).getName());
                String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
                setRequestStatus(false);
                requestHttpTip("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh, true);
                return;
            } else {
                if (citySonLists != null && citySonLists.size() > 0) {
                    CitySonList citySonList = citySonLists.get(centreParentPostion);
                    List<StationBean> stationBeanList = citySonList.getStation();
                    if (stationBeanList != null && stationBeanList.size() > 0) {
                        childCityId = stationBeanList.get(position).getId();
                    }
                }
                // This joins the chosen area's id and the station id as "area@station".
                streetType = citySonLists.get(centreParentPostion).getId() + "@" + childCityId;
            }
        }
        // Shared request for subclass and non-nearby station choices. It sends the current
        // category, street and, for the located city, coordinates.
        Type type = new TypeToken<BaseBean<ArrayList<SearchTypeBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(groupType))
            map.put("type", groupType);
        if (!TextUtils.isEmpty(streetType))
            map.put("streetId", streetType);
        if (cityBean.getLocation_city().equals(cityBean.getSelectCity())) {
            if (!TextUtils.isEmpty(AppConfig.lat)) {
                map.put("lat", AppConfig.lat);
                map.put("lng", AppConfig.lng);
            }
        }
        map.put("city_id", cityBean.getCity_id());
        String param = encryptionString(map, "http://api.tuangou.example/team/teamSearch?", "GET");
        // This leaves all-goods mode, so requestHttp does not redirect the search to getAllGoods.
        setRequestStatus(false);
        // Passing the layout lets the response handler show or hide the list.
        requestHttp("http://api.tuangou.example/team/teamSearch?", param, type, "searchType", lay_refresh);
    }

    /**
     * Row click handler passed to SearchTypeAdapter. It opens the shop detail screen with the
     * row's partner id, and does nothing when the list is empty.
     */
    private CustomListener customListener = new CustomListener() {
        @Override
        public void onClick(View v, int position) {
            if (searchTypeBeans != null && searchTypeBeans.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("id", searchTypeBeans.get(position).getPartner_id());
                openActivityIntent(Ac_ShopParentDetail.class, intent);
            }
        }
    };
    /**
     * Inner item click handler. position picks the result row, and lvPosition picks a team inside
     * it. An index out of range is caught and the click is ignored.
     */
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onClick(View v, int position, int lvPosition) {
            try {
                Intent intent = new Intent();
                intent.putExtra("id", searchTypeBeans.get(position).getTeamList().get(lvPosition).getId());
                openActivityIntent(Ac_GroupBuyDetail.class, intent);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    //获取全部商品
    private void getAllGoods() {
        // All-goods requests send only the city id, so the category, area and sort filters do not
        // apply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city_id", cityBean.getCity_id());
        requestHttp(map, true);
    }

    /**
     * The current city is reloaded first. Load-more adds the "lastid" cursor, and refresh omits it
     * to get the first page.
     */
    private void requestHttp(HashMap maps, boolean isNeedPro) {
        cityBean = getCurrentCity();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>() {
        }.getType();
        if (!isRefresh) {
            maps.put("lastid", lastId);
        }
        String params = encryptionString(maps, "http://api.tuangou.example/team/getTeamAllcity?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, ("http://api.tuangou.example/team/getTeamAllcity?" + params), new CustomCallBack(Ac_Type.this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // Refresh clears goodsList before adding. Otherwise new items are appended.
                if (isRefresh) {
                    goodsList.clear();
                }
                lay_sort.setVisibility(View.GONE);
                lay_type.setVisibility(View.GONE);
                BaseBean<ArrayList<RecommendBean>> beanBaseBean = (BaseBean<ArrayList<RecommendBean>>) object;
                ArrayList<RecommendBean> recommendBeans = null;
                try {
                    recommendBeans = beanBaseBean.getData();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                goodsList.addAll(recommendBeans);
                try {
                    // The cursor becomes the id of the last item. On an empty list the index
                    // exception is swallowed and lastId keeps its previous value.
                    lastId = goodsList.get(goodsList.size() - 1).getId();
                } catch (IndexOutOfBoundsException e) {

                }
                homeProductAdapter.setList(goodsList);
            }
        }, type, lay_refresh, isNeedPro));
    }

    /**
     * The parameter sets the field of the same name, forces replace mode and swaps the results
     * adapter to match. For example, lvOnItemClick passes true for the "全部商品" row, so the list
     * shows homeProductAdapter.
     */
    private void setRequestStatus(boolean isAll) {
        this.isAll = isAll;
        isRefresh = true;
        lv_result.setAdapter(isAll ? homeProductAdapter : searchTypeAdapter);
    }

}
