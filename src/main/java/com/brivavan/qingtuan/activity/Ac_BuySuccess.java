/*
 * Shows the page a user lands on after buying, and picks its layout from an order type and an
 * order bean cached in shared preferences. onCreate reads both, then calls initView, then sends a
 * package-scoped "Comment" broadcast. initView asks the order commit screen to close and chooses a
 * branch. The mail-goods and "cloud_shopping" branches fill the page straight from the cached
 * order. Any other type fetches coupon details through getCoupons, whose results collect in
 * couponList, which the load-more and refresh buttons reuse. getDyq requests a voucher and sets
 * isGetDyq, which changes what the voucher button does next.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.BysuccessAdapter;
import com.brivavan.qingtuan.adapter.CouponAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.common.MyScrollView;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.CouponDetail;
import com.brivavan.qingtuan.entity.PaymentResultsBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.VouchersBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ac_BuySuccess extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lay_refresh)
    private MyScrollView lay_refresh;

    @ViewInject(R.id.ll_success)
    private LinearLayout ll_success;

    @ViewInject(R.id.tv_Group_Single)
    private TextView tv_Group_Single;

    @ViewInject(R.id.tv_Group_Single_code)
    private TextView tv_Group_Single_code;

    @ViewInject(R.id.tv_refreshPayResult)
    private TextView tv_refreshPayResult;

    @ViewInject(R.id.tv_backBuy)
    private TextView tv_backBuy;

    @ViewInject(R.id.tv_lookingForQuestion)
    private TextView tv_lookingForQuestion;

    @ViewInject(R.id.tv_callCustomerPhoneNum)
    private TextView tv_callCustomerPhoneNum;

    @ViewInject(R.id.coupon_lv)
    private ListView coupon_lv;

    @ViewInject(R.id.payresult_tv1)
    private TextView payresult_tv1;

    @ViewInject(R.id.payresult_tv2)
    private TextView payresult_tv2;

    @ViewInject(R.id.payresult_tv3)
    private TextView payresult_tv3;

    @ViewInject(R.id.payresult_dyq_fl)
    private FrameLayout payresult_dyq_fl;

    @ViewInject(R.id.coupon_loadmore_fl)
    private FrameLayout coupon_loadmore_fl;

    @ViewInject(R.id.buysuccess_tips_tv)
    private TextView buysuccess_tips_tv;

    @ViewInject(R.id.buysuccess_lookcoupons)
    private TextView buysuccess_lookcoupons;

    @ViewInject(R.id.buysuccess_buy)
    private TextView buysuccess_buy;

    @ViewInject(R.id.lv_other)
    private MyListView lv_other;

    @ViewInject(R.id.tv_other)
    private TextView tv_other;

    @ViewInject(R.id.crowdfunded_count_ll)
    private LinearLayout crowdfunded_count_ll;

    @ViewInject(R.id.count_tv)
    private TextView count_tv;

    List<PaymentResultsBean> paymentResultsBeans = new ArrayList<PaymentResultsBean>();

    /**
     * Set to true by any getDyq response, even one without data, so later taps on the voucher
     * frame open Ac_Vouchers instead of requesting again.
     */
    private boolean isGetDyq = false;

    /**
     * This same list is handed to couponAdapter, so appending to it and calling setList refreshes
     * the list view. Each getCoupons response appends one page, refresh clears it, and load-more
     * reads its last element.
     */
    ArrayList<CouponDetail> couponList = new ArrayList<CouponDetail>();
    /**
     * Stays null until getOtherOrder receives a non-empty list; lv_other's item click indexes into
     * it by position.
     */
    ArrayList<RecommendBean> otherorderList;

    CouponAdapter couponAdapter;
    private BysuccessAdapter bysuccessAdapter;

    /**
     * Remains the empty string when no order bean is cached; it is sent as "id" or "order_id" in
     * the coupon and voucher requests.
     */
    private String orderId = "";
    private String team_type;
    private CommitOrderBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_buysuccess);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.buy_success));

        // A missing cached type becomes "ORDER_NORMAL", which matches neither special type in
        // initView and so takes the coupon branch.
        team_type = (String) SharedPreferencesUtil.getPreferences(this,
                Key.sharePreferenceCache_orderData,
                Key.sharePreferenceCache_orderType);

        if (team_type == null) {
            team_type = "ORDER_NORMAL";
        }
        orderBean = (CommitOrderBean) SharedPreferencesUtil.getPreferences(this,
                Key.sharePreferenceCache_orderData,
                Key.sharePreferenceCache_orderBean);
        if (orderBean != null) {
            orderId = orderBean.getOrder_id();
        }

        // initView must run after team_type and orderId are set, because it branches on team_type
        // and puts orderId into the first coupon request.
        initView();

        // setPackage limits delivery to receivers in the named package; the extra "comment"
        // carries the string "2".
        Intent intent = new Intent();
        intent.setAction("Comment");
        intent.setPackage("com.brivavan.qingtuan");
        intent.putExtra("comment", "2");
        sendBroadcast(intent);

    }

    public void initView() {
        // 通知订单提交页面关闭
        Intent intent = new Intent();
        // The action is the simple class name plus "finish", that is "Ac_OrderCommitfinish", so a
        // receiver must register with exactly that string.
        intent.setAction(Ac_OrderCommit.class.getSimpleName() + "finish");
        intent.setPackage("com.brivavan.qingtuan");
        sendBroadcast(intent);

        // The scroll view stays hidden until content is ready; the two special branches show it at
        // once, and the coupon branch shows it in the getCoupons callback.
        lay_refresh.setVisibility(View.GONE);
        tv_refreshPayResult.setOnClickListener(this);
        tv_backBuy.setOnClickListener(this);
        tv_lookingForQuestion.setOnClickListener(this);
        buysuccess_lookcoupons.setOnClickListener(this);
        buysuccess_buy.setOnClickListener(this);
        payresult_dyq_fl.setOnClickListener(this);
        coupon_loadmore_fl.setOnClickListener(this);
        // Keeps the coupon list inside the scroll view from taking focus.
        coupon_lv.setFocusable(false);
        couponAdapter = new CouponAdapter(this, couponList);
        coupon_lv.setAdapter(couponAdapter);
        // This first request has no "lastid", so the server is asked for the first page of
        // coupons.
        HashMap<String, String> map = new HashMap();
        map.put("token", getToken());
        map.put("id", orderId);
        if (team_type.equals("ORDER_MAILGOODS")) {
            lay_refresh.setVisibility(View.VISIBLE);
            buysuccess_tips_tv.setVisibility(View.GONE);
            tv_Group_Single.setText(orderBean.getProduct());
            buysuccess_lookcoupons.setText(getResString(R.string.lookOrderInfo));
            getOtherOrder();

        } else if (team_type.equals("cloud_shopping")) {
            buysuccess_tips_tv.setVisibility(View.GONE);
            lay_refresh.setVisibility(View.VISIBLE);
            crowdfunded_count_ll.setVisibility(View.VISIBLE);
            // Appending "" turns the count into a string before it is set as the text.
            count_tv.setText(orderBean.getNum() + "");
            tv_Group_Single.setText("一元众筹：" + orderBean.getProduct());
            buysuccess_lookcoupons.setText(getResString(R.string.continueBrowse));
            buysuccess_buy.setText(getResString(R.string.lookAtCrowdfunded));
        } else {
            // Only this default branch loads coupons. The cloud_shopping branch calls neither
            // getCoupons nor getOtherOrder, so its recommendation list is never filled.
            getCoupons(map);
        }

        // Rows exist only after getOtherOrder filled otherorderList, so position indexes that
        // list. The chosen id is passed under key "id", and this page closes.
        lv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putString("id", otherorderList.get(position).getId());
                openActivity(Ac_GroupBuyDetail.class, b);

                finish();
            }
        });
    }

    /**
     * Builds the query with encryptionString from map and the endpoint, sends a GET, and has
     * CustomCallBack parse the reply as a BaseBean holding a coupon list.
     */
    private void getCoupons(HashMap<String, String> map) {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<CouponDetail>>>() {
        }.getType();
        String strRequest = encryptionString(map, "http://api.dealsite.example/member/getcoupondetail?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.dealsite.example/member/getcoupondetail?" + strRequest, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<CouponDetail>> beanBaseBean = (BaseBean<ArrayList<CouponDetail>>) object;

                // In mail-goods mode the reply is ignored; a refresh tap there clears couponList
                // and leaves it empty.
                if (!team_type.equals("ORDER_MAILGOODS")) {
                    couponList.addAll(beanBaseBean.getData());
                    // A page of 20 or more coupons shows the load-more frame, and nothing here
                    // hides it again. For example, a first page of 20 shows it, and a following
                    // page of 5 still leaves it visible.
                    if (beanBaseBean.getData().size() >= 20)
                        coupon_loadmore_fl.setVisibility(View.VISIBLE);

                    couponAdapter.setList(couponList);

                    // 特卖结果页面中显示产品名称和总数
                    if (couponList != null && couponList.size() > 0) {
                        tv_Group_Single.setText(couponList.get(0).getTitle() + "(" + getResString(R.string.total_) + couponList.get(0).getTotal() + getResString(R.string.piece) + ")");
                        if (couponList.get(0).getIs_vouchers().equals("Y")) {
                            payresult_dyq_fl.setVisibility(View.VISIBLE);
                        } else {
                            payresult_dyq_fl.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty coupon list falls back to the cached order's product name and
                        // relabels the button to look at order info.
                        buysuccess_tips_tv.setVisibility(View.GONE);
                        tv_Group_Single.setText(orderBean.getProduct());
                        buysuccess_lookcoupons.setText(getResString(R.string.lookOrderInfo));
                    }
                    lay_refresh.setVisibility(View.VISIBLE);
                    // This runs on every successful reply, including load-more and refresh, so
                    // recommendations are fetched again and the page scrolls back to the top each
                    // time.
                    getOtherOrder();
                    lay_refresh.smoothScrollTo(0, 0);

                }

            }

        }, type));

    }

    /**
     * Fetches items for the partner id in AppConfig.buy_partnerId. A non-empty reply builds a new
     * BysuccessAdapter and shows the list with its title; otherwise both are hidden.
     */
    private void getOtherOrder() {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<RecommendBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("partnerId", AppConfig.buy_partnerId);
        String strRequest = encryptionString(map, "http://api.dealsite.example/team/partnerNearTeam", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.dealsite.example/team/partnerNearTeam?" + strRequest, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<RecommendBean>> baseBean = (BaseBean<ArrayList<RecommendBean>>) object;

                if (baseBean != null && baseBean.getData().size() > 0) {
                    otherorderList = baseBean.getData();
                    bysuccessAdapter = new BysuccessAdapter(Ac_BuySuccess.this, otherorderList);
                    tv_other.setVisibility(View.VISIBLE);
                    lv_other.setVisibility(View.VISIBLE);
                    lv_other.setAdapter(bysuccessAdapter);
                } else {
                    lv_other.setVisibility(View.GONE);
                    tv_other.setVisibility(View.GONE);

                }

            }

        }, type, false));
    }

    @Override
    public void onClick(View v) {
        // One map serves the whole switch; only the load-more and refresh cases fill it before
        // calling getCoupons.
        HashMap<String, String> map = new HashMap();
        switch (v.getId()) {
            case R.id.coupon_loadmore_fl:// 加载更多优惠券
                map.put("token", getToken());
                map.put("id", orderId);
                // lastid is the id of the last coupon already loaded, so the reply continues after
                // it and getCoupons appends it to couponList.
                map.put("lastid", couponList.get(couponList.size() - 1).getId());
                getCoupons(map);

                break;
            case R.id.buysuccess_lookcoupons:
                Bundle b = new Bundle();
                b.putString("id", orderId);

                // Mail goods opens the mail order detail; cloud_shopping opens nothing, so the tap
                // only closes this page; any other type opens the code screen with type
                // "isNeedBackToUserCentre".
                if (team_type.equals("ORDER_MAILGOODS")) {
                    openActivity(Ac_MailOrderDetail.class, b);

                } else if (team_type.equals("cloud_shopping")) {
                } else {
                    b.putString("type", "isNeedBackToUserCentre");
                    openActivity(Ac_TwodimensionalCode.class, b);
                }

                finish();
                break;
            case R.id.buysuccess_buy:
                // For cloud_shopping this page stays open under the crowdfunding screen; other
                // types go to the main screen and close this one.
                if (team_type.equals("cloud_shopping")) {
                    openActivity(Ac_Crowdfunded.class);
                } else {
                    openActivity(MainActivity.class);
                    finish();
                }
                break;
            case R.id.payresult_dyq_fl:
                // The first tap requests a voucher; once any reply has arrived, later taps open
                // the voucher list.
                if (isGetDyq) {
                    openActivity(Ac_Vouchers.class);

                } else {
                    getDyq();
                }

                break;
            case R.id.tv_refreshPayResult:// 刷新页面数据

                // The list is cleared first so the fresh first page is not appended after the old
                // one; no lastid is sent.
                couponList.clear();
                couponAdapter.setList(couponList);
                map.put("token", getToken());
                map.put("id", orderId);
                getCoupons(map);

                break;
            case R.id.tv_backBuy:    // 返回继续特卖
                openActivity(MainActivity.class);
                finish();
                break;
            // The help screen opens without finishing this page, so back returns here.
            case R.id.tv_lookingForQuestion:
                openActivity(Ac_Help.class);
                break;
            default:
                break;
        }

    }

    /**
     * Asks the server to create a voucher for orderId. With data, the three result lines become
     * one message built from the credit amount; without data the text stays unchanged, but
     * isGetDyq is still set.
     */
    private void getDyq() {

        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<VouchersBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        map.put("order_id", orderId);
        String strRequest = encryptionString(map, "http://api.dealsite.example/team/createcard?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.dealsite.example/team/createcard?" + strRequest, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<VouchersBean> beanBaseBean = (BaseBean<VouchersBean>) object;
                VouchersBean vouBean = beanBaseBean.getData();
                isGetDyq = true;
                if (vouBean != null) {
                    payresult_tv1.setText(getResString(R.string.congratulation) + vouBean.getCredit() + getResString(R.string.Yuan) + getResString(R.string.dyq));
                    payresult_tv2.setText("");
                    payresult_tv3.setText("");
                }
            }

        }, type, false));

    }

}
