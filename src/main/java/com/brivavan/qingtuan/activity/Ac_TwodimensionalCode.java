/*
 * Shows the coupon tickets for one id, fetched from the server one page at a time. The user can
 * tick unused tickets and share their numbers and expiry date through OnekeyShare. onCreate sets
 * up the list, the pull-to-refresh listener and the load-more listener, and each of these calls
 * getCoupondetail with a paging cursor. Before each request, the listeners set two flags: isLoad
 * decides whether the response is appended to the list or replaces it, and isShowD decides whether
 * a progress dialog is shown. Each ticket's tick state is kept in its bean's isCheck flag, which
 * the share click reads back.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.Two_DimensionalCodeAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.TicketDetailsBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.NotProguard;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.brivavan.qingtuan.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_TwodimensionalCode extends BaseActivity {

    @ViewInject(R.id.mlv_two_code)
    ListView mlv_two_code;
    Two_DimensionalCodeAdapter two_dimensionalCodeAdapter;
    /**
     * Starts as the list handed to the adapter. A refresh replaces it with the response list and
     * passes that list to the adapter through setList, so the activity and the adapter keep
     * working on the same beans.
     */
    List<TicketDetailsBean> ticketDetailslist = new ArrayList<>();
    /**
     * True only between a load-more trigger and its response, so that the response is appended
     * instead of replacing the list.
     */
    private boolean isLoad = false;
    /**
     * True only for the first request made from onCreate. Both listeners clear it and nothing sets
     * it again, so later fetches neither open nor close the progress dialog.
     */
    private boolean isShowD = true;
    @ViewInject(R.id.refresh_dimensional)
    RefreshLayout refresh_dimensional;
    /**
     * Taken from the "id" intent extra and sent as the "id" request parameter.
     */
    private String mId;
    /**
     * Paging cursor sent as "lastid": null for the first request, "0" on refresh, and the id of
     * the last loaded ticket when loading more.
     */
    private String lastId;
    /**
     * Holds the check-box image of the row that was tapped most recently.
     */
    ImageView btn_check_box;

    @OnClick(R.id.twodimensionalcode_share)
    @NotProguard
    public void OnClick(View view) {
        String couponNumbers = "卷号：";
        String coupon_name = null;
        String prompt = "有效期";
        String CouponNum = "";
        for (int i = 0; i < ticketDetailslist.size(); i++) {
            coupon_name = ticketDetailslist.get(0).getTitle();
            if (ticketDetailslist.get(i).isCheck()) {
                // The expiry is stored as a Unix timestamp string. It is parsed to a long and
                // formatted by getDateFromUnix, so a non-numeric value throws
                // NumberFormatException.
                String data = BaseActivity.getDateFromUnix(Long.parseLong(ticketDetailslist.get(i).getXpire_time()));
                prompt = data;
                CouponNum = CouponNum + "\n" + ticketDetailslist.get(i).getId() + "\n";
            }
        }

        // CouponNum stays empty when no ticket is ticked or the list is empty; in that case a hint
        // toast replaces the share sheet.
        if (!TextUtils.isEmpty(CouponNum)) {
            String shareString = coupon_name + "\n" + couponNumbers + CouponNum + getResources().getString(R.string.validity) + prompt;
            showShare(shareString);
        } else {
            showToastLong(getResources().getString(R.string.twodimensionalCode_content));
        }

    }

    private boolean isNeedBackToUserCentre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_two_dimensional_code);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText("青团券");
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBack();
            }
        });

        Intent intent = getIntent();
        // Any non-empty "type" extra marks that returning through the action bar must pass the
        // marker on to Ac_YouthTicket.
        isNeedBackToUserCentre = !TextUtils.isEmpty(intent.getStringExtra("type"));
        mId = intent.getStringExtra("id");

        // Attaches the footer to the list so that scrolling to the end can fire the load listener.
        refresh_dimensional.setFooterView(Ac_TwodimensionalCode.this, mlv_two_code);
        two_dimensionalCodeAdapter = new Two_DimensionalCodeAdapter(Ac_TwodimensionalCode.this, ticketDetailslist);
        mlv_two_code.setAdapter(two_dimensionalCodeAdapter);
        checkSDK(refresh_dimensional);

        // First fetch: lastId is still null here and isShowD is true, so a progress dialog is
        // shown.
        getCoupondetail(lastId);

        refresh_dimensional.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                isLoad = true;
                isShowD = false;
                if (ticketDetailslist.size() > 0) {
                    // Uses the last loaded ticket's id as the cursor. With an empty list the
                    // cursor is "0" as in a refresh, but isLoad stays true, so the result is
                    // appended.
                    lastId = ticketDetailslist.get(ticketDetailslist.size() - 1).getId();
                } else {
                    lastId = "0";
                }
                getCoupondetail(lastId);
            }
        });
        refresh_dimensional.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isLoad = false;
                isShowD = false;
                lastId = "0";
                getCoupondetail(lastId);
            }
        });

        mlv_two_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the data, such as the footer row.
                if (position < ticketDetailslist.size()) {
                    btn_check_box=(ImageView)view.findViewById(R.id.btn_check_box);
                    // Only tickets whose consume value is "N" can be toggled; the others show an
                    // already-used toast. The bean flag and the row image are both flipped
                    // directly, without notifyDataSetChanged.
                    if (ticketDetailslist.get(position).getConsume().equals("N")) {
                        if (ticketDetailslist.get(position).isCheck()) {
                            ticketDetailslist.get(position).setIsCheck(false);
                            btn_check_box.setSelected(false);
                        } else {
                            ticketDetailslist.get(position).setIsCheck(true);
                            btn_check_box.setSelected(true);
                        }

                    }else{
                        showToastLong(getResources().getString(R.string.twodimensionalCode_isUsed));
                    }
                }


            }
        });
    }

    /**
     * Opens Ac_YouthTicket and passes the "type" marker only when this screen was started with
     * one. It does not finish this activity.
     */
    private void onBack() {
        if (isNeedBackToUserCentre) {
            Bundle b = new Bundle();
            b.putString("type", "isNeedBackToUserCentre");
            openActivity(Ac_YouthTicket.class, b);
        } else {
            openActivity(Ac_YouthTicket.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only finishes this screen, unlike the action-bar back, which opens
        // Ac_YouthTicket.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getCoupondetail(String lastid) {
        if (isShowD) {
            showProgressDialog();
        }

        HttpUtils mHttpUtils = new HttpUtils();
        // A cache expiry of 0 makes every page request go to the server instead of reusing an
        // earlier response.
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        Type mType = new TypeToken<BaseBean<ArrayList<TicketDetailsBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("id", mId);
        params.put("lastid", lastid);

        // 加密
        String encryStr = encryptionString(params, "http://api.tuangou.example/member/getcoupondetail?", "GET");

        // The request URL is the endpoint followed by the encrypted query string. CustomCallBack
        // parses the body into mType before customResult receives it.
        mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/member/getcoupondetail?" + encryStr, new CustomCallBack(MainActivity.mainActivity, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {

                BaseBean<ArrayList<TicketDetailsBean>> bean = (BaseBean<ArrayList<TicketDetailsBean>>) object;
                // Load-more responses are appended and the flag is cleared. Every other response
                // replaces the list.
                if (isLoad) {
                    isLoad = false;
                    ticketDetailslist.addAll(bean.getData());
                    two_dimensionalCodeAdapter.notifyDataSetChanged();
                } else {
                    ticketDetailslist = bean.getData();
                    two_dimensionalCodeAdapter.setList(ticketDetailslist);
                }

                // An empty page shows the no-data toast; this also happens when load-more reaches
                // the end.
                if (bean.getData().size() == 0) {
                    showToastShort(getResources().getString(R.string.nullData));
                }
                if (isShowD) {
                    closeProgressDialog();
                }

            }
        }, mType, refresh_dimensional));
    }

    /**
     * Opens the OnekeyShare sheet with the given text as the body, SSO authorization turned off,
     * and the app name as the site.
     */
    private void showShare(String shareString) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(getString(R.string.share));
        oks.setText(shareString);
        oks.setComment("我是评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter's drawables before the activity is destroyed.
        if (two_dimensionalCodeAdapter != null) {
            two_dimensionalCodeAdapter.setDrawables(null);
        }
        super.onDestroy();
    }
}
