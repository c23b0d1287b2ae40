/*
 * Lists the user's withdrawal records with pull-to-refresh and load-more paging. Every request
 * goes through getWithDraw, which sends the token and a lastid cursor, then either replaces the
 * list or appends to it. The isLoad flag decides which: the load-more listener sets it before its
 * request, and the response handler clears it. A refresh or the first load uses lastid "0", while
 * load-more uses the id of the last record held.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.TransactionAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.TransactionBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录
 */
public class Ac_WithDraw_Record extends BaseActivity {

    @ViewInject(R.id.lay_refresh)
    RefreshLayout lay_refresh;
    public String mToken;
    @ViewInject(R.id.list_transaction)
    ListView list_transaction;
    /**
     * Backing list for the adapter. The response list replaces it on refresh, and load-more
     * appends to it.
     */
    ArrayList<TransactionBean> transactionList = new ArrayList<TransactionBean>();
    TransactionAdapter transactionAdapter;
    /**
     * Holds the action bar's left menu, which onCreate makes visible.
     */
    public RelativeLayout ll_head_rightmenu; // 头部左边布局

    /**
     * True only between a load-more request and its response. It tells the callback to append
     * rather than replace.
     */
    private boolean isLoad = false;
    /**
     * 提现记录
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_transaction);
        ViewUtils.inject(this);
        mToken = getToken();
        initActionBar();
        actionBarView.setTitleText("提现记录");
        ll_head_rightmenu = (RelativeLayout) actionBarView.getLeftMenu();
        ll_head_rightmenu.setVisibility(View.VISIBLE);
        lay_refresh.setFooterView(this, list_transaction);
        transactionAdapter = new TransactionAdapter(this, transactionList);
        list_transaction.setAdapter(transactionAdapter);
        checkSDK(lay_refresh);
        // The first load starts from lastid "0" and passes true as the last CustomCallBack
        // argument, while the listeners below pass false.
        getWithDraw("0", true);

        // This footer text is shown by the refresh layout at the bottom of the list.
        lay_refresh.setFootText("没有更多记录了");
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // 刷新加载逻辑
                isLoad = true;
                // Pages from the id of the last record shown. An empty list falls back to "0", the
                // same as a refresh.
                if(transactionList.size()>0){
                    getWithDraw(transactionList.get(transactionList.size()-1).getId(), false);
                } else {
                    getWithDraw("0", false);
                }

            }
        });
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新加载逻辑
                getWithDraw("0", false);
            }
        });
    }

    /**
     * Builds a GET request to the withdrawal-record endpoint with token and lastid, and
     * encryptionString turns that map and URL into the query string. The TypeToken gives
     * CustomCallBack the generic type, a BaseBean of a TransactionBean list, for the response, and
     * the refresh layout and isNeed are passed along with it.
     */
    private void getWithDraw(String id, boolean isNeed) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<TransactionBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", mToken);
        map.put("lastid", id);
        final String params = encryptionString(map,
                "http://api.shop.example/member/getapplycashrecord", "GET");
        httpUtils
                .send(HttpRequest.HttpMethod.GET,
                        "http://api.shop.example/member/getapplycashrecord?"
                                + params,
                        new CustomCallBack(this, new CustomCallBackResult() {
                            @Override
                            public void customResult(Object object) {
                                BaseBean<ArrayList<TransactionBean>> basebean = (BaseBean<ArrayList<TransactionBean>>) object;
                                // Load-more clears the flag first, then appends the new page to
                                // the existing list object and notifies the adapter.
                                if(isLoad){
                                    isLoad = false;
                                    transactionList.addAll(basebean.getData());
                                    transactionAdapter.notifyDataSetChanged();
                                } else {
                                    // On refresh or first load, the response list becomes the new
                                    // backing list and goes to the adapter through setList.
                                    transactionList = basebean.getData();
                                    transactionAdapter.setList(transactionList);

                                }
                                // An empty page in either mode shows a long toast with the no-data
                                // text.
                                if(basebean.getData().size()==0){
                                    showToastLong(getResources().getString(R.string.nullData));
                                }
                            }
                        },type,lay_refresh,isNeed));
    }
}
