/*
 * Lists the user's collected deals, with pull-to-refresh, load-more paging and an edit mode for
 * batch deletion. getCollect fetches a page, and the isLoad flag set by the load listener decides
 * whether the reply is appended to orderBeanList or replaces it; the adapter displays that same
 * list. In edit mode the adapter reports selected positions into positionList. getSelectArrayData
 * turns them, or every item when select-all is on, into a comma list of team ids, which delCollect
 * posts before reloading the first page. A "collectionRefresh" broadcast also reloads the first
 * page; its receiver is registered in onCreate and removed in onDestroy.
 */
package com.brivavan.qingtuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CollectAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CollectBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomItemLayoutClickListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title:    我的收藏
 */


public class Ac_Collects extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.collect_lay_refresh)
    RefreshLayout collect_lay_refresh; // 状态布局

    @ViewInject(R.id.collect_listview)
    ListView collect_listview; // 收藏列表

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    CollectAdapter adapter;
    /**
     * Shared with the adapter: load-more appends to it, and refresh or first load clears and
     * refills it.
     */
    ArrayList<CollectBean> orderBeanList = new ArrayList<CollectBean>();

    /**
     * Set only by the load listener and cleared by the next reply, so just the reply that follows
     * a load-more is appended.
     */
    private boolean isLoad = false;
    /**
     * Index of the last loaded item, whose id serves as the paging cursor.
     */
    private int lastID = 0;// 最后一条的数组下标
    @ViewInject(R.id.select_all_tv)
    private TextView select_all_tv;
    @ViewInject(R.id.delete_rl)
    private RelativeLayout delete_rl;
    @ViewInject(R.id.edit_ll)
    private LinearLayout edit_ll;

    @ViewInject(R.id.num_tv)
    private TextView num_tv;

    private CityBean cityBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collect);
        ViewUtils.inject(this);
        cityBean = getCurrentCity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("collectionRefresh");
        // Registered before the first load and unregistered in onDestroy; both calls must stay
        // paired in these lifecycle methods.
        registerReceiver(broadcastReceiver,intentFilter);
        init();
    }

    private  void init(){

        initActionBar();
        actionBarView.setTitleText(getResources().getString(R.string.collect));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.getRightMenu().setVisibility(View.VISIBLE);
        actionBarView.setRightBtnText(getString(R.string.editor));
        // The right button flips isEdit, and setEditModel applies the new state to the adapter and
        // the views.
        actionBarView.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit =!isEdit;
                setEditModel();
            }
        });


        collect_lay_refresh.setFooterView(Ac_Collects.this, collect_listview);
        adapter = new CollectAdapter(Ac_Collects.this, orderBeanList,listener);
        collect_listview.setAdapter(adapter);

        setListener();
        // The first load passes true for isNeed to CustomCallBack along with the refresh layout;
        // pull-to-refresh and load-more pass false.
        getCollect("",true);
    }


    private void setListener(){
        checkSDK(collect_lay_refresh);
        collect_lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Example: with 10 items, lastID becomes 9 and item 9's id is sent as lastid. An
                // empty list loads from the start instead, though the reply is still appended.
                isLoad = true;// 全局变量
                if (orderBeanList.size() == 0) {
                    getCollect("",false);
                } else {
                    lastID = orderBeanList.size()-1;
                    getCollect(orderBeanList.get(lastID).getId(), false);
                }
            }
        });

        collect_lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh leaves isLoad unchanged, so the reply replaces the list.
                getCollect("",false);
            }
        });

        collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogUtils.e("setOnItemClickListenersetOnItemClickListener");
                // A position outside orderBeanList raises IndexOutOfBoundsException, which is
                // caught and printed instead of opening the detail screen.
                try{
                    Intent intent = new Intent(Ac_Collects.this,Ac_GroupBuyDetail.class);
                    intent.putExtra("id",orderBeanList.get(position).getTeam_id());

                    startActivity(intent);
                }catch(IndexOutOfBoundsException e){

                    e.printStackTrace();
                }

            }
        });
        select_all_tv.setOnClickListener(this);
        delete_rl.setOnClickListener(this);
    }

    private boolean isEdit = false;

    /**
     *  设置编辑模式
     */

    private void setEditModel(){
        adapter.setEditModel(isEdit);
        adapter.notifyDataSetChanged();
        num_tv.setText("");
        edit_ll.setVisibility(isEdit?View.VISIBLE:View.GONE);

        // Entering edit mode drops any earlier selection; the count label is cleared in both
        // directions.
        if(isEdit){
            positionList.clear();
            actionBarView.setRightBtnText(getString(R.string.finish));
        }else{
            actionBarView.setRightBtnText(getString(R.string.editor));
        }
    }

    /**
     * 获取删除的真实id
     */

    private String getSelectArrayData(){
        // With select-all on, every item's team id is used; otherwise each positionList entry is
        // parsed as an index into orderBeanList. Each id gets a trailing comma and the final comma
        // is cut, so team ids 12 and 40 give "12,40". If nothing was appended, the length stays 0
        // and null is returned.
        int i = positionList.size();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        if(adapter.getIsAll()){
            i = orderBeanList.size();
            //遍历全部
            for(int k=0;k<i;k++){
                stringBuilder.append(orderBeanList.get(k).getTeam_id()+",");
            }
        }else if(positionList!=null&&i>0){
            for(int k=0;k<i;k++){
                stringBuilder.append(orderBeanList.get(Integer.parseInt(positionList.get(k))).getTeam_id()+",");
            }
        }
        if(stringBuilder.length()==0){
            return null;
        }
        return stringBuilder.substring(0,stringBuilder.length()-1);
    }


    /**
     * 获取收藏列表
     */
    public void getCollect(String lastId,boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes each call go to the network instead of reusing a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);

        Type type = new TypeToken<BaseBean<ArrayList<CollectBean>>>() {
        }.getType();

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("token", getToken());

        // Coordinates are sent only when the selected city is the located city and a latitude is
        // known; cityBean must be non-null here.
        if(cityBean.getSelectCity().equals(cityBean.getLocation_city()) && !TextUtils.isEmpty(AppConfig.lat)){
            maps.put("lat",AppConfig.lat);
            maps.put("lng",AppConfig.lng);
        }
        // An empty lastId means the first page, so no cursor parameter is sent.
        if(!TextUtils.isEmpty(lastId)){
            maps.put("lastid",lastId);
        }
        String requestUrl = "http://api.teamdeal.example/member/getcollects";
        String params = encryptionString(maps, requestUrl, "GET");
        String reqUrl = requestUrl + "?" + params;
        httpUtils.send(HttpRequest.HttpMethod.GET, reqUrl, new CustomCallBack(this, new CustomCallBackResult() {

            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<CollectBean>> beanBaseBean = (BaseBean<ArrayList<CollectBean>>) object;

                // After a load-more the flag is reset and the page is appended. Otherwise the list
                // is cleared and refilled, and the no-data label shows when nothing came back.
                if (isLoad) {
                    isLoad = false;
                    orderBeanList.addAll( beanBaseBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    orderBeanList.clear();
                    orderBeanList.addAll( beanBaseBean.getData());
                    if (orderBeanList == null || orderBeanList.size() == 0) {
                        tv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.GONE);
                        adapter.setList(orderBeanList);
                    }
                }
            }
        }, type, collect_lay_refresh, isNeed));

    }

    /**
     * 取消收藏
     */
    private void delCollect() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        Type type = new TypeToken<BaseBean>() {
        }.getType();

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("token", getToken());

        // Nothing is posted when no team id is selected.
        if(getSelectArrayData()!=null){
            maps.put("team_id", getSelectArrayData());


            RequestParams params = encryption(maps, "http://api.teamdeal.example/Public/BatchDelCollect", "POST");

            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://api.teamdeal.example/Public/BatchDelCollect",
                    params, new CustomCallBack(this, new CustomCallBackResult() {

                        @Override
                        public void customResult(Object object) {
                            BaseBean beanBaseBean = (BaseBean) object;
                            // Code "0" means success: the first page reloads, and setEditModel
                            // runs with isEdit unchanged, which keeps edit mode but clears the
                            // selection.
                            if (beanBaseBean.getCode().equals("0")) {
                                getCollect("",false);
                                setEditModel();
                                showToastShort(getString(R.string.deleteSuccess));
                                // 成功
                            }
                        }
                    }, type, collect_lay_refresh, true));

        }

    }

    private CustomItemLayoutClickListener listener = new CustomItemLayoutClickListener() {
        @Override
        public void onItemLayoutClickListener(View view, ArrayList<String> list) {
            // The adapter's selected positions, held as strings, replace positionList, and the
            // count shows, for example, "(3)".
            positionList = list;
            num_tv.setText("("+positionList.size()+")");
        }
    };

    private ArrayList<String> positionList = new ArrayList<String>();

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("collectionRefresh")){
                getCollect("",true);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_tv:
                num_tv.setText("");
                // Toggles the adapter's select-all and clears the count label. positionList is
                // left as is, but getSelectArrayData ignores it while select-all is on.
                adapter.selectAll(!adapter.getIsAll());
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_rl:
                // Deleting needs select-all or at least one selected position; otherwise a hint
                // toast is shown.
                if (adapter.getIsAll() || positionList.size()>=1) {
                    delCollect();
                } else {
                    showToastShort(getString(R.string.pleaseSelectTips));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
