/*
 * Shows the user's discount orders in a list with pull-to-refresh and load-more. Both gestures and
 * the first load go through getOrders. A refresh replaces dataList with the first page, while a
 * load appends the page that follows lastId. Each non-empty response moves lastId to the pay_time
 * of its last order, and the adapter is handed the whole dataList after every response.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.MyDiscountOrderAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MyDiscountOrderModel;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *我的折扣
 */
public class Ac_MyDiscountOrder extends BaseActivity {

    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    @ViewInject(R.id.listview)
    private ListView listview;

    /**
     * Cursor for the next page; it stays empty until a response holds at least one order.
     */
    private String lastId = "";

    private ArrayList<MyDiscountOrderModel> dataList = new ArrayList<>();
    private MyDiscountOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_listview);
        ViewUtils.inject(this);

        init();
    }


    private void init() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.discount));

        lay_refresh.setFooterView(this, listview);

        adapter = new MyDiscountOrderAdapter(this, dataList);
        listview.setAdapter(adapter);

        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders(false);
            }
        });
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With nothing loaded yet, a load becomes a plain request without lastId, the same
                // as a refresh.
                getOrders(!PublicUtil.isEmptyForArrayList(dataList));
            }
        });

        getOrders(false);

    }


    private void getOrders(final boolean isLoad) {
        Type type = new TypeToken<BaseBean<ArrayList<MyDiscountOrderModel>>>() {
        }.getType();

        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // lastId is sent only on a load; a refresh omits it and so asks for the first page.
        if (isLoad) {
            map.put("lastId", lastId);
        }
        String urlStr = "http://api.shopsite.example/discount/orders?";
        String params = encryptionString(map, urlStr, "GET");
        HttpUtils httpUtils = new HttpUtils();
        // The current cache expiry is set to zero so a repeated request is not answered from an
        // earlier stored response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                urlStr + params,
                new CustomCallBack(this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        BaseBean<ArrayList<MyDiscountOrderModel>> beanBaseBean = (BaseBean<ArrayList<MyDiscountOrderModel>>) object;
                        ArrayList<MyDiscountOrderModel> list = beanBaseBean.getData();
                        if (!PublicUtil.isEmptyForArrayList(list)) {
                            // For example, if the last order has pay_time "T", the next load sends
                            // lastId "T". An empty page leaves lastId as it was, so loading again
                            // repeats the same request.
                            lastId = list.get(list.size() - 1).getPay_time();
                        }
                        if (isLoad) {
                            if (!PublicUtil.isEmptyForArrayList(list)) {
                                dataList.addAll(list);
                            }
                        } else {
                            // A refresh clears the list even when the new page is empty, leaving
                            // the list empty; a load with an empty page changes nothing.
                            dataList.clear();
                            if (!PublicUtil.isEmptyForArrayList(list)) {
                                dataList.addAll(list);
                            }
                        }

                        adapter.setList(dataList);
                    }
                }, type, lay_refresh, true));


    }

}
