/*
 * Shows a searchable list of reservable shops, filtered by category, city zone or station, date,
 * time, party size, free-text search and sort order. The starting filters come from intent extras.
 * After that, the three tab panels, the conditions dialog and the search screen's result change
 * them. Each change rebuilds a parameter map from shared fields (class_id, people, time, week,
 * search, orderby, zone_id) and the coordinates in AppConfig, turns it into a query string with
 * encryptionString and hands it to requestHttp. requestHttp's callback either fills the zone panel
 * or adds shops to reservationListBeans, the list that ReservationAdapter draws. If no latitude is
 * cached yet, the first search waits for a location fix, and the location listener sends it.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CityChildAdapter;
import com.brivavan.qingtuan.adapter.ReservationAdapter;
import com.brivavan.qingtuan.adapter.SortListAdapter;
import com.brivavan.qingtuan.adapter.StationAdapter;
import com.brivavan.qingtuan.adapter.SubClassAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CitySonList;
import com.brivavan.qingtuan.entity.ReservationListBean;
import com.brivavan.qingtuan.entity.SortBean;
import com.brivavan.qingtuan.entity.StationBean;
import com.brivavan.qingtuan.entity.SubClasssBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.DateDialog;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the back button, the conditions bar, the search bar and the three filter tabs
 * through onClick, so every view wired with setOnClickListener(this) must have a case there.
 */
public class Ac_ReservationSearch extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_head_leftmenu)
    private RelativeLayout ll_head_leftmenu;
    @ViewInject(R.id.lay_conditions)
    private LinearLayout lay_conditions;
    @ViewInject(R.id.lay_search)
    private LinearLayout lay_search;
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;//刷新下一页
    @ViewInject(R.id.lay_right)
    private RelativeLayout lay_right;
    @ViewInject(R.id.lay_centre)
    private RelativeLayout lay_centre;
    @ViewInject(R.id.lay_left)
    private RelativeLayout lay_left;
    /**
     * lay_type and lay_sort are the two drop-down panels that setVisible opens; at most one is
     * shown after a tab tap, and a touch on either one hides it.
     */
    @ViewInject(R.id.lay_type)
    private LinearLayout lay_type;
    @ViewInject(R.id.lay_sort)
    private LinearLayout lay_sort;
    @ViewInject(R.id.line_right)
    private View line_right;
    @ViewInject(R.id.line_centre)
    private View line_centre;
    @ViewInject(R.id.line_left)
    private View line_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_centre)
    private TextView tv_centre;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_conditions)
    private TextView tv_conditions;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    /**
     * lv_parent switches between the category adapter and the zone adapter depending on the tab,
     * while lv_chile shows the stations of the tapped zone.
     */
    @ViewInject(R.id.lv_parent)
    private ListView lv_parent;
    @ViewInject(R.id.lv_chile)
    private ListView lv_chile;
    @ViewInject(R.id.lv_sort)
    private ListView lv_sort;
    @ViewInject(R.id.lv_result)
    private ListView lv_result;
    private DateDialog dateDialog;
    /**
     * Shared result list that the ReservationAdapter displays; filter changes clear it before
     * their request, search responses append to it, and load-more reads its last item for paging.
     */
    private List<ReservationListBean> reservationListBeans;
    /**
     * Stays null until the "city_type" response arrives; the centre tab only fetches zones while
     * this is null or empty.
     */
    private List<CitySonList> citySonLists;
    private ArrayList<SubClasssBean> subClassBeans;
    /**
     * Starts empty; the zone response adds one all-city entry with id "0" and uses this list as
     * the stations of the all-city zone placed at the top.
     */
    private List<StationBean> stationBeans = new ArrayList<>();
    private Intent intent;
    private CityBean cityBean;
    private SubClassAdapter subClassAdapter;
    private CityChildAdapter cityChildAdapter;
    private StationAdapter stationAdapter;
    private ReservationAdapter reservationAdapter;
    /**
     * Set by the lv_parent click listener before lvOnItemClick runs; lvOnItemClick reads the
     * category id at this index.
     */
    private int parentPosition;
    /**
     * Remembered when a zone without stations is chosen, and sent again with any station picked
     * afterwards.
     */
    private String zone_id;
    private String station_id;
    /**
     * One flag per tab (0 category, 1 zone, 2 sort). changeSelect keeps exactly one of them true,
     * and lvOnItemClick reads flags 0 and 1 to decide what a tapped lv_parent row means.
     */
    private List<Boolean> booleans;
    /**
     * time holds only the hour once split: an incoming "18:30" is stored as "18" and sent that
     * way.
     */
    private String date, time, week;
    private List<SortBean> sortBeans;
    private SortListAdapter sortListAdapter;
    /**
     * Set by pull-to-refresh and cleared by the next search response, which empties the list
     * before adding so the refreshed page replaces the old rows.
     */
    private boolean isRefresh;
    /**
     * Matched by index to the entries of R.array.reservationSort: entry i gets sortIds[i] as its
     * id, and the sort listener uses sortIds[position] as orderby for positions after 1.
     */
    private String[] sortIds = {"", "team_price", "-@team_price", "now_number", "-@now_number", "begin_time", "-@begin_time"};
    /**
     * Created only when AppConfig.lat is empty, and stopped in onStop and again after the first
     * non-null fix.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private String year;
    /**
     * dayCount, peopleCount and times feed the DateDialog and are passed on to the detail screen;
     * initData replaces them with the values from the intent.
     */
    private ArrayList<String> dayCount = new ArrayList<>();
    private ArrayList<String> peopleCount = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private String people, currentTime;
    /**
     * Holds the most recent search response; the load-more listener asks it whether another page
     * exists.
     */
    private BaseBean<List<ReservationListBean>> typeBean = new BaseBean<>();
    private String urlType;
    private String search;
    private String childCityId;
    /**
     * Starts as "sort_order". The sort panel changes it, and load-more sends pageflag "1" for
     * "sort_order" and "2" for any other value.
     */
    private String orderby = "sort_order";
    private String class_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to follow setContentView, because it looks up views in the inflated
        // layout.
        setContentView(R.layout.ac_reservation_search);
        ViewUtils.inject(this);
        // cityBean must be set before initView and initData, since both read the city name and
        // city_id from it.
        cityBean = getCurrentCity();
        initView();
        initData();
    }

    private void initView() {
        ll_head_leftmenu.setOnClickListener(this);
        lay_conditions.setOnClickListener(this);
        lay_search.setOnClickListener(this);
        tv_centre.setText(cityBean.getSelectCity());
        // A tapped row opens the detail screen with that shop's id and the same date, time and
        // party-size option lists, so the detail screen can offer the same choices.
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes reservationListBeans directly; this works because the
                // adapter is given this same list through setList.
                intent.putExtra("id", reservationListBeans.get(position).getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("timeList", times);
                bundle.putSerializable("dayCount", dayCount);
                bundle.putSerializable("peopleCount", peopleCount);
                intent.putExtra("year", year);
                intent.putExtra("currentTime", currentTime);
                intent.putExtras(bundle);
                openActivityIntent(Ac_ReservationDetail.class, intent);
            }
        });

    }

    /**
     * Reads the launch extras, sends the first search (or starts location), builds the three panel
     * adapters and the sort entries, and registers every list, touch, refresh and load-more
     * listener.
     */
    private void initData() {
        intent = getIntent();
        // classList may be absent, which leaves subClassBeans null; the left tab checks for that
        // before re-setting its adapter.
        subClassBeans = (ArrayList<SubClasssBean>) intent.getSerializableExtra("classList");
        String typeName = intent.getStringExtra("typeName");
        class_id = intent.getStringExtra("class_id");
        // timeList and peopleCount come from the extras bundle and replace the empty lists the
        // fields were created with.
        times = intent.getExtras().getStringArrayList("timeList");
        peopleCount = intent.getExtras().getStringArrayList("peopleCount");
        year = intent.getStringExtra("year");
        currentTime = intent.getStringExtra("currentTime");
        if (!TextUtils.isEmpty(typeName)) {
            //餐厅美食搜索
            tv_left.setText(typeName);
        } else {
            //预约预定搜索
            boolean isSearch = intent.getBooleanExtra("isSearch", false);
            if (isSearch) {
                date = intent.getStringExtra("date");
                time = intent.getStringExtra("time");
                people = intent.getStringExtra("num");
                week = intent.getStringExtra("week");
                search = intent.getStringExtra("search");
                // The conditions bar is rewritten only when a date was passed; for example, time
                // "18:30" and num "4" give the label "<date> 18:30 4人".
                if (!TextUtils.isEmpty(date)) {
                    tv_conditions.setText(date + " " + time + " " + people + "人");
                }
            } else {
                tv_conditions.setText(getResString(R.string.choiceConditions));
            }
        }
        // Only filters with a value are put in the map, so the server sees just the ones that are
        // set; coordinates, city_id and orderby are always included.
        HashMap<String, String> map = new HashMap<>();
        map.put("long", AppConfig.lng);
        map.put("lat", AppConfig.lat);
        if (!TextUtils.isEmpty(class_id)) {
            map.put("class_id", class_id);
        }
        if (!TextUtils.isEmpty(people)) {
            map.put("num", people);
        }
        // Keeps only the part before the first colon, e.g. "9:00" becomes "9".
        if (!TextUtils.isEmpty(time)) {
            time = time.split(":")[0];
        }

        if (!TextUtils.isEmpty(search)) {
            map.put("title", search);
        }

        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        map.put("city_id", cityBean.getCity_id());
        if (!TextUtils.isEmpty(week)) {
            map.put("week", week);
        }
        map.put("orderby", orderby);
        if (!TextUtils.isEmpty(search)) {
            tv_search.setText(search);
        }

        // Without a cached latitude the search waits for a location fix: MyLocationListener stores
        // the coordinates and sends this same request itself.
        if (TextUtils.isEmpty(AppConfig.lat)) {
            mLocationClient = new LocationClient(this);     //声明LocationClient类
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
            try {
                setLocationOption();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // encryptionString returns the query string that requestHttp appends to the base URL.
            String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
            // The anonymous TypeToken subclass keeps the full generic type, so the callback can
            // parse the body into a BaseBean holding a list.
            Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
            }.getType();
            requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
        }
        subClassAdapter = new SubClassAdapter(this, subClassBeans);
        lv_parent.setAdapter(subClassAdapter);

        stationAdapter = new StationAdapter(this, stationBeans);
        // citySonLists is still null here; the zone adapter gets its real list through setList
        // when the zone response arrives.
        cityChildAdapter = new CityChildAdapter(this, citySonLists);
        sortBeans = new ArrayList<>();
        // Sort entries are built from the string array, with the first one marked selected; this
        // loop reads sortIds[i] for every entry of the array.
        String[] sortName = getResources().getStringArray(R.array.reservationSort);
        for (int i = 0; i < sortName.length; i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(sortName[i]);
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

        // Choosing a sort order clears the visible results, moves the selection mark, shows the
        // chosen name on the right tab and sends a new first-page request with the new orderby.
        lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before the request makes the response replace the list instead of
                // adding to the old ordering.
                reservationListBeans.clear();
                reservationAdapter.setList(reservationListBeans);
                for (int i = 0; i < sortBeans.size(); i++) {
                    if (i == position) {
                        sortBeans.get(position).setIsSelect(true);
                    } else {
                        sortBeans.get(i).setIsSelect(false);
                    }
                }
                tv_right.setText(sortBeans.get(position).getName());
                sortListAdapter.setList(sortBeans);
                HashMap<String, String> map = new HashMap<>();
                map.put("long", AppConfig.lng);
                map.put("lat", AppConfig.lat);
                if (!TextUtils.isEmpty(class_id)) {
                    map.put("class_id", class_id);
                }
                if (!TextUtils.isEmpty(people)) {
                    map.put("num", people);
                }
                if (!TextUtils.isEmpty(time)) {
                    time = time.split(":")[0];
                }
                if (!TextUtils.isEmpty(search)) {
                    map.put("title", search);
                }
                if (!TextUtils.isEmpty(time)) {
                    map.put("time", time);
                }
                map.put("city_id", cityBean.getCity_id());
                if (!TextUtils.isEmpty(week)) {
                    map.put("week", week);
                }
                map.put("orderby", orderby);
                // Position 0 switches the stored ordering to "range", position 1 switches it to
                // "sort_order", and other positions use their id from sortIds. The stored
                // orderby is reused by later refresh and load-more requests, which also pick their
                // pageflag from it.
                switch (position) {
                    case 0:
                        if (TextUtils.isEmpty(map.get("lastid"))) {
                            map.remove("lastid");
                        }
                        orderby = "range";
                        map.put("orderby", orderby);
                        String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                        Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                        }.getType();
                        requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(map.get("lastid"))) {
                            map.remove("lastid");
                        }
                        if (!TextUtils.isEmpty(map.get("orderby"))) {
                            map.remove("orderby");
                        }
                        orderby = "sort_order";
                        map.put("orderby", orderby);
                        String param1 = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                        Type type1 = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                        }.getType();
                        requestHttp("http://api.groupdeal.example/DingZuo/getList?", param1, type1, "search", null);
                        break;
                    default:
                        orderby = sortIds[position];
                        map.put("orderby", orderby);
                        String param2 = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                        Type type2 = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                        }.getType();
                        requestHttp("http://api.groupdeal.example/DingZuo/getList?", param2, type2, "search", null);
                        break;
                }
            }
        });
        // Attaches the load-more footer to the result list that the RefreshLayout watches.
        lay_refresh.setFooterView(this, lv_result);
        reservationListBeans = new ArrayList<>();
        // The adapter is given this list, and later code mutates it and calls setList to redraw.
        reservationAdapter = new ReservationAdapter(this, reservationListBeans);
        lv_result.setAdapter(reservationAdapter);
        checkSDK(lay_refresh);

        // dayCount is taken from the extras here, separately from the other option lists read at
        // the start of initData.
        dayCount = (ArrayList<String>) intent.getSerializableExtra("dayCount");

        //当点击筛选和餐厅时，右侧增加半透明空白曾点击消失当前布局
        lay_type.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes the touch, so a tap on the panel's free area only closes it
            // and reaches nothing beneath.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lay_type.setVisibility(View.GONE);
                return true;
            }
        });


        lv_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the handler runs, because lvOnItemClick takes class_id from
                // parentPosition.
                parentPosition = position;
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

        // The category tab starts selected, which matches the left tab's initial state.
        booleans = new ArrayList<>();
        booleans.add(true);
        booleans.add(false);
        booleans.add(false);

        //上拉刷新
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // The server marks another page with hasnext "1"; otherwise a toast appears and
                // setLoading(false) ends the footer's loading state.
                if (typeBean.getHasnext().equals("1")) {
                    Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                    }.getType();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("long", AppConfig.lng);
                    map.put("lat", AppConfig.lat);
                    if (!TextUtils.isEmpty(class_id)) {
                        map.put("class_id", class_id);
                    }
                    if (!TextUtils.isEmpty(people)) {
                        map.put("num", people);
                    }
                    if (!TextUtils.isEmpty(time)) {
                        time = time.split(":")[0];
                    }
                    if (!TextUtils.isEmpty(search)) {
                        map.put("title", search);
                    }
                    if (!TextUtils.isEmpty(time)) {
                        map.put("time", time);
                    }
                    map.put("city_id", cityBean.getCity_id());
                    if (!TextUtils.isEmpty(week)) {
                        map.put("week", week);
                    }
                    if (!TextUtils.isEmpty(orderby)) {
                        map.put("orderby", orderby);
                        //添加分页id 分享id确保根据排序规则来确定范围
                        if (orderby.equals("sort_order")) {
                            map.put("pageflag", "1");
                            map.put("lastid", reservationListBeans.get(reservationListBeans.size() - 1).getSort_order());
                        } else {
                            map.put("pageflag", "2");
                            map.put("lastid", reservationListBeans.get(reservationListBeans.size() - 1).getRange());
                        }

                    }
                    if (reservationListBeans != null && reservationListBeans.size() > 0) {
                        // end_id carries the id of the last shown shop alongside lastid.
                        map.put("end_id", reservationListBeans.get(reservationListBeans.size() - 1).getId());

                    }
                    String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                    // Unlike filter requests, paging and refresh pass lay_refresh on to
                    // CustomCallBack together with the result handler.
                    requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", lay_refresh);
                } else {
                    showToastShort(getResString(R.string.noShopData));
                    lay_refresh.setLoading(false);
                }

            }
        });

        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No paging fields are sent, so the server returns the first page; isRefresh makes
                // the handler drop the old rows before adding it.
                isRefresh = true;
                Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<>();
                map.put("long", AppConfig.lng);
                map.put("lat", AppConfig.lat);
                if (!TextUtils.isEmpty(class_id)) {
                    map.put("class_id", class_id);
                }
                if (!TextUtils.isEmpty(people)) {
                    map.put("num", people);
                }
                if (!TextUtils.isEmpty(time)) {
                    time = time.split(":")[0];
                }
                if (!TextUtils.isEmpty(search)) {
                    map.put("title", search);
                }
                if (!TextUtils.isEmpty(time)) {
                    map.put("time", time);
                }
                map.put("city_id", cityBean.getCity_id());
                if (!TextUtils.isEmpty(week)) {
                    map.put("week", week);
                }
                if (!TextUtils.isEmpty(orderby)) {
                    map.put("orderby", orderby);
                }
                String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", lay_refresh);
            }
        });

        lay_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lay_sort.setVisibility(View.GONE);
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab calls the same three helpers with its index, 0, 1 or 2: line colour, selection
        // flag and panel visibility.
        switch (v.getId()) {
            case R.id.ll_head_leftmenu:
                finish();
                break;
            case R.id.lay_conditions:
                //条件
                //当从接口获取到数据后才可弹出dialog
                if (dayCount.size() != 0 && times.size() != 0 && peopleCount.size() != 0) {
                    showDialog();
                }

                break;
            case R.id.lay_search:
                //搜索
                openActivityForResult(Ac_InputSearch.class, 2);
                break;
            case R.id.lay_left:
                setLineBackground(0);
                changeSelect(0);
                setVisible(0);

                if (subClassBeans != null && subClassBeans.size() > 0) {
                    lv_parent.setAdapter(subClassAdapter);
                }
                break;
            case R.id.lay_centre:
                setLineBackground(1);
                changeSelect(1);
                setVisible(1);
                // Zones are fetched once; the "city_type" handler shows the panel when they
                // arrive, and later taps reuse the stored list.
                if (citySonLists == null || citySonLists.size() <= 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("city_id", cityBean.getCity_id());
                    String param = encryptionString(map, "http://api.groupdeal.example/Category/getCityList?", "GET");
                    Type type = new TypeToken<BaseBean<List<CitySonList>>>() {
                    }.getType();
                    requestHttp("http://api.groupdeal.example/Category/getCityList?", param, type, "city_type", null);
                } else {
                    lv_parent.setAdapter(cityChildAdapter);
                }
                break;
            case R.id.lay_right:
                setLineBackground(2);
                changeSelect(2);
                setVisible(2);

                break;
        }
    }

    //获取返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1001, including a cancelled search, leaves the current list
        // untouched.
        if (resultCode == 1001) {
            search = data.getStringExtra("search");
            tv_search.setText(search);
            reservationListBeans.clear();
            reservationAdapter.setList(reservationListBeans);
            HashMap<String, String> map = new HashMap<>();
            map.put("long", AppConfig.lng);
            map.put("lat", AppConfig.lat);
            // This builder puts num, time and week even when they are empty and sends no class_id
            // or orderby, unlike the sort, refresh and paging builders.
            map.put("num", people);
            if (!TextUtils.isEmpty(time)) {
                time = time.split(":")[0];
            }

            if (!TextUtils.isEmpty(search)) {
                map.put("title", search);
            }

            map.put("time", time);
            map.put("city_id", cityBean.getCity_id());
            map.put("week", week);
            if (TextUtils.isEmpty(map.get("lastid"))) {
                map.remove("lastid");
            }
            String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
            Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
            }.getType();
            requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
        }
    }

    //改变布局背景
    private void setLineBackground(int position) {
        // All three lines are reset to grey first, so only the line for the given index stays
        // highlighted; an index outside 0 to 2 leaves all three grey.
        line_left.setBackgroundColor(getResources().getColor(R.color.tcccccc));
        line_centre.setBackgroundColor(getResources().getColor(R.color.tcccccc));
        line_right.setBackgroundColor(getResources().getColor(R.color.tcccccc));
        switch (position) {
            case 0:
                line_left.setBackgroundColor(getResources().getColor(R.color.t2fb8ab));
                break;
            case 1:
                line_centre.setBackgroundColor(getResources().getColor(R.color.t2fb8ab));
                break;
            case 2:
                line_right.setBackgroundColor(getResources().getColor(R.color.t2fb8ab));
                break;
        }
    }

    //改变选中状态
    private void changeSelect(int position) {
        // Clears every flag except the one at position, so after the call exactly one tab reads as
        // selected.
        for (int i = 0; i < booleans.size(); i++) {
            if (i == position) {
                booleans.set(position, true);
            } else {
                booleans.set(i, false);
            }
        }
    }

    //弹出对话框
    private void showDialog() {
        // The dialog is built once and reused, so its option lists are fixed at the first opening
        // and its selections carry over between openings.
        if (dateDialog == null) {
            dateDialog = new DateDialog(this, R.style.mystyle1, R.layout.date_dialog, dayCount, peopleCount, times, currentTime);
        }
        dateDialog.show();
        // The confirm handler is set again on each show; setting it again replaces the previous
        // one.
        dateDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While getLl_wx_ts() is visible, the button does nothing and the dialog stays
                // open.
                if (dateDialog.getLl_wx_ts().getVisibility() != View.VISIBLE) {
                    reservationListBeans.clear();
                    dateDialog.dismiss();
                    tv_conditions.setText(dateDialog.getDates() + " " + dateDialog.getTimes() + " " + dateDialog.getPeople());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("long", AppConfig.lng);
                    map.put("lat", AppConfig.lat);
                    // people keeps all but the last character of getTimes(), so a 3-character
                    // value keeps its first 2 characters.
                    people = dateDialog.getTimes().substring(0, dateDialog.getTimes().length() - 1);
                    map.put("num", people);

                    if (!TextUtils.isEmpty(search)) {
                        map.put("title", search);
                    }
                    // time comes from getPeople() and is cut to its hour, so "12:00" is sent as
                    // "12".
                    time = dateDialog.getPeople();
                    if (!TextUtils.isEmpty(time)) {
                        time = time.split(":")[0];
                    }
                    map.put("time", time);
                    map.put("city_id", cityBean.getCity_id());
                    // week is the single last character of getDates().
                    week = dateDialog.getDates().charAt(dateDialog.getDates().length() - 1) + "";
                    map.put("week", week);
                    if (TextUtils.isEmpty(map.get("lastid"))) {
                        map.remove("lastid");
                    }
                    String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                    Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                    }.getType();
                    requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
                }
            }
        });
    }

    //设置布局的可见性
    private void setVisible(int position) {
        // Tabs 0 and 1 open lay_type and close lay_sort. Tab 0 hides the station column with
        // INVISIBLE, which keeps its space, and tab 1 shows it with the station adapter. Tab 2
        // opens lay_sort and closes lay_type.
        switch (position) {
            case 0:
                lv_parent.setAdapter(subClassAdapter);
                if (lay_sort.getVisibility() == View.VISIBLE) {
                    lay_sort.setVisibility(View.GONE);
                }
                if (lay_type.getVisibility() == View.GONE) {
                    lay_type.setVisibility(View.VISIBLE);
                }
                lv_chile.setVisibility(View.INVISIBLE);

                break;
            case 1:
                lv_parent.setAdapter(cityChildAdapter);
                lv_chile.setAdapter(stationAdapter);
                if (lay_sort.getVisibility() == View.VISIBLE) {
                    lay_sort.setVisibility(View.GONE);
                }
                if (lay_type.getVisibility() == View.GONE) {
                    lay_type.setVisibility(View.VISIBLE);
                }
                lv_chile.setVisibility(View.VISIBLE);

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

    @Override
    public void onStop() {
        // Stops location updates when the screen leaves the foreground, because the client was
        // started with a repeating scan interval.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    //父商户分类listView点击事件
    private void lvOnItemClick(int position) {

        // The same lv_parent row means a category when tab 0 is selected and a zone when tab 1 is;
        // with tab 2 selected, a tap does nothing.
        if (booleans.get(0)) {
            reservationListBeans.clear();
            tv_left.setText(subClassBeans.get(position).getName());
            Type type = new TypeToken<BaseBean<ArrayList<ReservationListBean>>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<>();
            map.put("long", AppConfig.lng);
            map.put("lat", AppConfig.lat);
            if (!TextUtils.isEmpty(people)) {
                map.put("num", people);
            }
            if (!TextUtils.isEmpty(time)) {
                time = time.split(":")[0];
            }
            if (!TextUtils.isEmpty(search)) {
                map.put("title", search);
            }
            // parentPosition equals position here, because the click listener sets it just before
            // this call.
            class_id = subClassBeans.get(parentPosition).getId();
            map.put("class_id", class_id);
            if (!TextUtils.isEmpty(time)) {
                map.put("time", time);
            }
            map.put("city_id", cityBean.getCity_id());
            if (!TextUtils.isEmpty(week)) {
                map.put("week", week);
            }
            String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
            requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
            // Marks only the tapped category selected, and setList redraws the highlight.
            for (int i = 0; i < subClassBeans.size(); i++) {
                if (i == position) {
                    subClassBeans.get(position).setIsSelect(true);
                } else {
                    subClassBeans.get(i).setIsSelect(false);
                }
            }
            subClassAdapter.setList(subClassBeans);

        } else if (booleans.get(1)) {

            // A zone without stations is applied at once as a zone filter; a zone with stations
            // only fills the station column and waits for a station tap.
            if (citySonLists.get(position).getStation() == null || citySonLists.get(position).getStation().size() == 0) {

                tv_centre.setText(citySonLists.get(position).getName());
                reservationListBeans.clear();
                Type type = new TypeToken<BaseBean<ArrayList<ReservationListBean>>>() {
                }.getType();
                HashMap<String, String> map = new HashMap<>();
                zone_id = citySonLists.get(position).getId();
                map.put("zone_id", zone_id);
                map.put("long", AppConfig.lng);
                map.put("lat", AppConfig.lat);
                map.put("num", people);
                if (!TextUtils.isEmpty(time)) {
                    time = time.split(":")[0];
                }

                if (!TextUtils.isEmpty(search)) {
                    map.put("title", search);
                }

                if (!TextUtils.isEmpty(time)) {
                    map.put("time", time);
                }
                map.put("city_id", cityBean.getCity_id());
                if (!TextUtils.isEmpty(week)) {
                    map.put("week", week);
                }
                String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                // Re-sets the result adapter before the request, so lv_result shows the shared
                // list again.
                lv_result.setAdapter(reservationAdapter);
                requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
            } else {
                cityChildAdapter.setList(citySonLists);
                // The station column shows the tapped zone's stations; for the all-city row this
                // is the single entry with id "0".
                stationAdapter.setList(citySonLists.get(position).getStation());
                lv_chile.setAdapter(stationAdapter);
            }
        }
    }

    //分站点击事件
    private void childLvOnItemClick(int position) {
        // A station search sends the station id together with the zone_id stored from the last
        // zone without stations.
        reservationListBeans.clear();
        Type type = new TypeToken<BaseBean<ArrayList<ReservationListBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // The station id is read from the station list shown in lv_chile at the tapped position.
        station_id = ((StationBean) stationAdapter.getItem(position)).getId();
        map.put("station_id", station_id);
        map.put("long", AppConfig.lng);
        map.put("lat", AppConfig.lat);
        map.put("zone_id", zone_id);
        if (!TextUtils.isEmpty(people)) {
            map.put("num", people);
        }
        if (!TextUtils.isEmpty(search)) {
            map.put("title", search);
        }
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        map.put("city_id", cityBean.getCity_id());
        if (!TextUtils.isEmpty(week)) {
            map.put("week", week);
        }
        String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
        requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
    }


    /**
     * Sends a GET, records urlType, and in the callback closes both panels before handling the
     * result. "city_type" fills the zone panel and "search" adds shops to the shared list.
     */
    private void requestHttp(String url, String param, Type type, String urlType, final RefreshLayout lay_refresh) {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps a repeated URL, such as the same page after a refresh, from
        // being answered out of the HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        this.urlType = urlType;
        // When param is null, the base URL is sent without a query.
        if (param != null) {
            url = url + param;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url
                , new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                lay_sort.setVisibility(View.GONE);
                lay_type.setVisibility(View.GONE);

                switch (urlType) {
                    case "city_type":
                        BaseBean<List<CitySonList>> citySonList = (BaseBean<List<CitySonList>>) object;
                        citySonLists = citySonList.getData();
                        // The loop runs once and adds one all-city station with id "0". That
                        // station list then becomes the stations of a new all-city zone inserted
                        // at index 0, the top row of lv_parent.
                        for (int i = 0; i < 1; i++) {
                            if (i == 0) {
                                StationBean stationBean = new StationBean();
                                stationBean.setName("全城");
                                stationBean.setId("0");
                                stationBeans.add(stationBean);
                            }
                        }
                        CitySonList citySonList1 = new CitySonList();
                        citySonList1.setName("全城");
                        citySonList1.setStation(stationBeans);
                        citySonLists.add(0, citySonList1);
                        lv_parent.setAdapter(cityChildAdapter);
                        lv_chile.setAdapter(stationAdapter);
                        cityChildAdapter.setList(citySonLists);
                        lay_type.setVisibility(View.VISIBLE);
                        break;
                    case "search":
                        typeBean = (BaseBean<List<ReservationListBean>>) object;
                        // After a pull-to-refresh, the old rows are dropped here, just before the
                        // new page is added.
                        if (isRefresh) {
                            reservationListBeans.clear();
                            isRefresh = false;
                        }
                        try {
                            // A null or empty page shows a toast and leaves the current rows in
                            // place.
                            if (typeBean.getData() != null && typeBean.getData().size() > 0) {
                                reservationListBeans.addAll(typeBean.getData());
                            } else {
                                showToastShort(getResString(R.string.noShopData));
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            showToastShort(getResString(R.string.noShopData));
                            break;
                        }
                        reservationAdapter.setList(reservationListBeans);
                        break;
                }
            }
        }, type, lay_refresh));
    }

    //返回键先关闭弹出的筛选布局
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever panel is open, checking lay_type before lay_sort, and
        // returns true so nothing else happens. With no panel open, it finishes and then still
        // passes the key to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (lay_type.getVisibility() == View.VISIBLE) {
                lay_type.setVisibility(View.GONE);
                return true;
            } else if (lay_sort.getVisibility() == View.VISIBLE) {

                lay_sort.setVisibility(View.GONE);
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates with a 5000 ms scan span, so fixes repeat
     * every 5 seconds until stop() is called.
     */
    private void setLocationOption() throws Exception {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is only logged, and the client keeps running until a usable fix
            // arrives.
            if (location == null) {
                Log.d("location====", "null");
            } else {
                // The fix is stored in AppConfig, so the request below and the later sort,
                // refresh and load-more requests send its coordinates.
                AppConfig.lat = Double.toString(location.getLatitude());
                AppConfig.lng = Double.toString(location.getLongitude());
                location.getCity();
                HashMap<String, String> map = new HashMap<>();
                map.put("long", AppConfig.lng);
                map.put("lat", AppConfig.lat);
                if (!TextUtils.isEmpty(class_id)) {
                    map.put("class_id", class_id);
                }
                if (!TextUtils.isEmpty(people)) {
                    map.put("num", people);
                }
                if (!TextUtils.isEmpty(time)) {
                    time = time.split(":")[0];
                }
                if (!TextUtils.isEmpty(search)) {
                    map.put("title", search);
                }
                if (!TextUtils.isEmpty(time)) {
                    map.put("time", time);
                }
                map.put("city_id", cityBean.getCity_id());
                if (!TextUtils.isEmpty(week)) {
                    map.put("week", week);
                }
                map.put("orderby", orderby);
                String param = encryptionString(map, "http://api.groupdeal.example/DingZuo/getList?", "GET");
                Type type = new TypeToken<BaseBean<List<ReservationListBean>>>() {
                }.getType();
                requestHttp("http://api.groupdeal.example/DingZuo/getList?", param, type, "search", null);
                // Stopping after the first usable fix means the periodic scan sends just one
                // search request.
                mLocationClient.stop();
            }
        }
    }
}
