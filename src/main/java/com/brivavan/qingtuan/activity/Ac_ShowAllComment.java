/*
 * Shows every comment for one partner in a list with pull-to-refresh and load-more at the bottom.
 * The first page comes from requestHttp. A swipe refresh re-requests from the start and replaces
 * the list. Load-more sends the last comment's create_time and id as a cursor and appends the
 * results. The isRefreshAll flag, set before each requestHttpList call, tells the shared callback
 * whether to replace or append. Tapping an image in a comment opens the image viewer.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.AcCommentListAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.entity.CommentListBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_ShowAllComment extends BaseActivity {
    /**
     * Handles both the swipe refresh and the bottom load. It is also handed to each
     * CustomCallBack.
     */
    @ViewInject(R.id.lay_refresh)
    private RefreshLayout lay_refresh;
    @ViewInject(R.id.lv_comment)
    private ListView lv_comment;

    /**
     * Backing list for the adapter. A full refresh replaces it, while the first load and load-more
     * append to it.
     */
    private ArrayList<CommentBean> CommentBeans = new ArrayList<>();
    private AcCommentListAdapter CommentListAdapter;
    /**
     * Read inside requestHttpList's callback; it must be set before the request is sent.
     */
    private boolean isRefreshAll;
    private String partner_id;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_showallcomment);
        ViewUtils.inject(this);
        intent = getIntent();
        // Supplied by Ac_ShopParentDetail when it opens this screen.
        partner_id = intent.getStringExtra("partner_id");
        initView();

    }

    public void initView() {
        lay_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reads the last loaded comment, so CommentBeans must be non-empty here.
                // Its create_time goes in lastId and its id in end_id as the paging cursor.
                isRefreshAll = false;
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("partner_id", partner_id);
                map.put("lastId", CommentBeans.get(CommentBeans.size()-1).getCreate_time());
                map.put("end_id", CommentBeans.get(CommentBeans.size()-1).getId());
                requestHttpList(map);
            }
        });
        lay_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshAll = true;
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("partner_id", partner_id);
                requestHttpList(map);
            }
        });
        // Attaches the load-more footer to lv_comment.
        lay_refresh.setFooterView(this, lv_comment);
        checkSDK(lay_refresh);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.commentList));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        CommentListAdapter = new AcCommentListAdapter(this,CommentBeans,0,customItemClickListener);
        lv_comment.setAdapter(CommentListAdapter);
        requestHttp();
    }

    /**
     * Serves both refresh and load-more. Unlike requestHttp, it leaves the HTTP cache expiry at
     * its default and passes false as the last CustomCallBack argument.
     */
    private void requestHttpList(HashMap<String, String> map) {
        Type type = new TypeToken<BaseBean<CommentListBean>>() {
        }.getType();
        HttpUtils httpUtils = new HttpUtils();
        String param = encryptionString(map, "http://api.shop-deals.example/team/getPartnerCommentList?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/getPartnerCommentList?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<CommentListBean> commentListBeanBaseBean = (BaseBean<CommentListBean>) object;
                List<CommentBean> beans = commentListBeanBaseBean.getData().getList();
                if (isRefreshAll) {
                    // An empty full refresh returns silently and keeps the current list on screen.
                    if (beans == null || beans.size() == 0) {
                        return;
                    }
                    CommentBeans = (ArrayList) beans;
                } else {
                    // An empty load-more means there are no more pages, so a "no data" toast is
                    // shown instead.
                    if (beans == null || beans.size() == 0) {
                        showToastShort(getResString(R.string.noData));
                        return;
                    }
                    CommentBeans.addAll(beans);
                }
                // setList is always given the current CommentBeans reference, because a refresh
                // may have replaced it.
                CommentListAdapter.setList(CommentBeans);

            }
        }, type, lay_refresh, false));
    }

    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onClick(View v, int position, int lvPosition) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // lvPosition picks the comment and position becomes the "index" extra, the same way as
            // on the merchant detail page.
            bundle.putSerializable("data",(Serializable) CommentBeans.get(lvPosition));
            intent.putExtra("index",position+"");
            intent.putExtras(bundle);
            openActivityIntent(Ac_Image.class, intent);
        }
    };

    /**
     * Initial load with cache expiry 0. It reveals lay_refresh on success even if the list is
     * empty.
     */
    private void requestHttp(){
        Type type = new TypeToken<BaseBean<CommentListBean>>(){}.getType();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("partner_id",partner_id);
        String param = encryptionString(map, "http://api.shop-deals.example/team/getPartnerCommentList?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop-deals.example/team/getPartnerCommentList?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<CommentListBean> commentListBeanBaseBean = (BaseBean<CommentListBean>) object;
                List<CommentBean> beans = commentListBeanBaseBean.getData().getList();
                lay_refresh.setVisibility(View.VISIBLE);
                if (beans != null) {
                    CommentBeans.addAll(beans);
                }
                CommentListAdapter.setList(CommentBeans);
                // Clears the flag so later callbacks start from the append behaviour.
                isRefreshAll = false;
            }
        },type,lay_refresh,true));
    }
}
