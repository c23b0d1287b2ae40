/*
 * Shows the member's transaction records in a list that supports pull-to-refresh and load-more
 * paging. getTransaction fetches one page with a GET. A null id requests the first page, and a
 * record id is sent as "lastid" to request the records after it. isLoad decides whether the
 * response is appended or replaces the list, and isShow decides whether a progress dialog is
 * opened and closed. isShow starts true for the first load, and both listeners set it to false.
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
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_TransactionDetail extends BaseActivity {

    @ViewInject(R.id.list_transaction)
    ListView list_transaction;
    @ViewInject(R.id.lay_refresh)
    RefreshLayout lay_refresh;

    TransactionAdapter transactionAdapter;

    /**
     * Shared with the adapter; a refresh replaces this reference, so setList is used to hand the
     * new list to the adapter.
     */
    ArrayList<TransactionBean> transactionList = new ArrayList<TransactionBean>();
    public RelativeLayout ll_head_rightmenu;
    public String mToken;
    /**
     * Set only by load-more and reset in the response callback, so the next response is appended
     * instead of replacing the list.
     */
    private boolean isLoad = false;
    /**
     * Starts true for the first load only; once either listener runs it stays false, so later
     * requests never show the dialog.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_transaction);
        ViewUtils.inject(this);
        mToken = getToken();
        initActionBar();
        actionBarView.setTitleText("交易明细");
        ll_head_rightmenu = (RelativeLayout) actionBarView.getLeftMenu();
        ll_head_rightmenu.setVisibility(View.VISIBLE);

        lay_refresh.setFooterView(this, list_transaction);

        transactionAdapter = new TransactionAdapter(this, transactionList);
        list_transaction.setAdapter(transactionAdapter);
        //设置SwipeRefresh支持刷新的条件
        checkSDK(lay_refresh);

        getTransaction(null);

        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isLoad = true;
                isShow = false;
                if (transactionList.size() > 0) {
                    // The last record's id is the paging cursor; for example, if the last item has
                    // id "57", the request sends lastid=57.
                    getTransaction(transactionList.get(transactionList.size() - 1).getId());
                } else {
                    // With an empty list there is no cursor, so load-more falls back to the first
                    // page.
                    getTransaction(null);
                }
            }
        });


        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isShow = false;
                getTransaction(null);
            }
        });
    }

    public void getTransaction(String id) {
        if (isShow) {
            showProgressDialog();
        }
        com.brivavan.qingtuan.xutils.HttpUtils httpUtils = new com.brivavan.qingtuan.xutils.HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<TransactionBean>>>() {
        }.getType();

        HashMap<String, String> map = new HashMap<String, String>();


        map.put("token", mToken);
        // A null id is put as the "lastid" value for first-page and refresh requests.
        map.put("lastid", id);

        String url = "http://api.groupdeals.example/member/getdealrecord";
        String param = encryptionString(map, url, "GET");
        // The encoded parameters are appended after a "?", because this URL has none of its own.
        url = url + "?" + param;

        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new CustomCallBack(this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        BaseBean<ArrayList<TransactionBean>> basebean = (BaseBean<ArrayList<TransactionBean>>) object;
                        if (isLoad) {
                            // Cleared before appending, so a later refresh replaces the list
                            // instead of adding to it.
                            isLoad = false;
                            transactionList.addAll(basebean.getData());
                            transactionAdapter.notifyDataSetChanged();
                        } else {
                            transactionList = basebean.getData();
                            transactionAdapter.setList(transactionList);
                        }
                        // The toast also shows when a load-more returns an empty page, which is
                        // how the end of the records is reported.
                        if (basebean.getData().size() == 0) {
                            showToastLong(getResources().getString(R.string.nullData));
                        }
                        // Checked again so the dialog is closed only when this request opened it.
                        if (isShow) {
                            closeProgressDialog();
                        }
                    }
                }, type, lay_refresh));
    }
}
