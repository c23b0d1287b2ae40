/*
 * Shows the full category list and opens Ac_Type for the chosen entry. initData first uses the
 * list held through getTypeListBeans and requests it from the server only when that list is null
 * or empty. The response replaces the field, refreshes the adapter and is stored back through
 * setTypeListBeans, so later openings skip the request. Both click listeners index typeListBeans
 * by the position they receive, so the field and the adapter's list must hold the same data.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.MoreTypeAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.SubClasssBean;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;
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
 * 全部分类
 */
public class Ac_MoreType extends BaseActivity {
    @ViewInject(R.id.lv_type)
    private ListView lv_type;
    private MoreTypeAdapter moreTypeAdapter;
    private List<SubClasssBean> subClasssBeans;
    private ArrayList<TypeListBean> typeListBeans;
    /**
     * Receives the row within the list and the slot within that row's sub-category grid.
     */
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onClick(View v, int positionListView, int itemPostion) {
            // Slot 8 is handled apart from the real sub-categories: it passes the "all" string as
            // the name and the parent category's own name and id, and never reads getSubClasss.
            if (itemPostion == 8) {
                Intent intent = new Intent();
                intent.putExtra("name", getResString(R.string.all));
                intent.putExtra("type", typeListBeans.get(positionListView).getName());
                intent.putExtra("id", typeListBeans.get(positionListView).getId());
                openActivityIntent(Ac_Type.class, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("name", typeListBeans.get(positionListView).getName());
                intent.putExtra("type", typeListBeans.get(positionListView).getSubClasss().get(itemPostion).getName());
                // The id joins parent and child as "parentId@childId"; for example, parent 3 and
                // child 17 give "3@17".
                intent.putExtra("id", typeListBeans.get(positionListView).getId() + "@" + typeListBeans.get(positionListView).getSubClasss().get(itemPostion).getId());
                openActivityIntent(Ac_Type.class, intent);
            }
        }
    };
    /**
     * Tapping a row header opens the category itself, using its name for both name and type.
     */
    private CustomListener customListener = new CustomListener() {
        @Override
        public void onClick(View v, int position) {
            Intent intent = new Intent();
            intent.putExtra("name", typeListBeans.get(position).getName());
            intent.putExtra("type", typeListBeans.get(position).getName());
            intent.putExtra("id", typeListBeans.get(position).getId());
            openActivityIntent(Ac_Type.class, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_type);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.groupType));
        actionBarView.setTitleText("其他");
    }

    private void initData() {
        getIntent();
        typeListBeans = getTypeListBeans();
        // When no list is held yet, the adapter below starts with null or empty data and is filled
        // when the response arrives.
        if (typeListBeans == null || typeListBeans.size() == 0) {
            Type type = new TypeToken<BaseBean<List<TypeListBean>>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<>();
            map.put("city_id", getCurrentCity().getCity_id());
            String urlStr = "http://api.shopsite.example/Category/getCateList?";
            String params = encryptionString(map, urlStr, "GET");
            requestHttp(urlStr, params, type, "typeList", null);
        }
        // customResult calls moreTypeAdapter.setList, so the adapter must already exist by the
        // time the response is handled.
        moreTypeAdapter = new MoreTypeAdapter(Ac_MoreType.this, typeListBeans, customItemClickListener, customListener);
        lv_type.setAdapter(moreTypeAdapter);
    }

    /**
     * 网络请求
     *
     * @param url
     * @param params
     * @param type
     * @param urlType
     */
    private void requestHttp(String url, String params, Type type, final String urlType, RefreshLayout lay_refersh) {
        // Params are appended to the url only when they are non-null. The urlType tag picks the
        // branch of customResult that handles the parsed result, and only "typeList" has a branch,
        // so any other tag is ignored.
        HttpUtils httpUtils = new HttpUtils();
        String urlPath;
        if (params != null) {
            urlPath = url + params;
        } else {
            urlPath = url;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, urlPath, new CustomCallBack(this, new CustomCallBackResult() {


            @Override
            public void customResult(Object object) {
                switch (urlType) {
                    case "typeList":
                        BaseBean<ArrayList<TypeListBean>> typeListBean = (BaseBean<ArrayList<TypeListBean>>) object;
                        typeListBeans = typeListBean.getData();
                        moreTypeAdapter.setList(typeListBeans);
                        setTypeListBeans(typeListBeans);
                        break;
                }
            }
        }, type, lay_refersh));

    }
}
