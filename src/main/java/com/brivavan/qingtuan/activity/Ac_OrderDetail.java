/*
 * Shows one order, passed as a serializable OrderBean in the "data" extra, together with its
 * coupon tickets fetched from the server. onCreate fills the header from orderBean through
 * initView. onResume then decides whether the refund entry is shown and reloads the ticket list
 * each time the screen comes back to the foreground. The two clickable rows lead either to the
 * deal's detail screen or to one of two refund screens, chosen by whether the order is for goods.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.OrderListAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.TicketDetailsBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class Ac_OrderDetail extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.img_pic)
    private ImageView img_pic;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.tv_orderNum)
    private TextView tv_orderNum;
    @ViewInject(R.id.tv_buyTime)
    private TextView tv_buyTime;
    // 申请退款布局
    @ViewInject(R.id.lay_applyRefund)
    private LinearLayout lay_applyRefund;
    // 查看详情
    @ViewInject(R.id.lay_detail)
    private LinearLayout lay_detail;
    @ViewInject(R.id.lv_tickets)
    private MyListView lv_tickets;
    /**
     * Set once in initView from the intent. onResume, getCoupondetail and onClick all read it, so
     * it must be set before onResume runs.
     */
    private OrderBean orderBean;
    //消费券列表
    List<TicketDetailsBean> ticketDetailslist = new ArrayList<>();
    OrderListAdapter orderListAdapter;
    private String orderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_detail);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        // orderType is read again from the "type" extra on every resume.
        orderType = getIntent().getStringExtra("type");
        Log.e("Ac_OrderDetail", "orderType == " + orderType);
        // The refund entry is shown only for unused orders whose allowrefund flag is "Y"; any
        // other type or flag hides it.
        if (orderType.equals("unuse") && orderBean.getAllowrefund().equals("Y")) {
            lay_applyRefund.setVisibility(View.VISIBLE);
        } else {
            lay_applyRefund.setVisibility(View.GONE);
        }

        // Tickets are fetched again on every resume, so the list is re-read whenever the screen
        // comes back into view.
        getCoupondetail(true);
        super.onResume();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.order_detail));
        lay_applyRefund.setOnClickListener(this);
        lay_detail.setOnClickListener(this);

        Resources res = getResources();

        // Read here rather than in onResume, because onResume depends on it and onCreate runs
        // first.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");

        if (orderBean != null) {
            tv_title.setText(orderBean.getTitle());
            // Quantity and price are joined with localized unit strings. For example, quantity 2
            // shows as 2 followed by the piece string, and origin 58 shows as the Total string,
            // then 58, then the Yuan string.
            tv_count.setText(orderBean.getQuantity() + res.getString(R.string.piece));
            tv_total.setText(res.getString(R.string.Total) + orderBean.getOrigin() + res.getString(R.string.Yuan));
            tv_orderNum.setText(orderBean.getId());
            // create_time must be a numeric string, because Long.parseLong throws
            // NumberFormatException otherwise; the number is then formatted by getDateFromUnix.
            String expire_time = getDateFromUnix(Long.parseLong(orderBean.getCreate_time()));
            tv_buyTime.setText(expire_time);
            YoungBuyApplication.imageLoader.displayImage(orderBean.getImage(), img_pic, YoungBuyApplication.options);
        }
        // ticketDetailslist starts empty, so the adapter has a list before the first response
        // arrives; each response replaces it.
        orderListAdapter = new OrderListAdapter(this, ticketDetailslist);
        lv_tickets.setAdapter(orderListAdapter);
    }

    //获取可用、不可用、过期的消费券详情
    public void getCoupondetail(boolean isNeed) {
        // Sends the token and order id to getcoupondetail with cache expiry 0; isNeed is passed
        // straight to CustomCallBack.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        Type type = new TypeToken<BaseBean<ArrayList<TicketDetailsBean>>>() {
        }.getType();

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("token", getToken());
        maps.put("id", orderBean.getId());
        String params = encryptionString(maps, "http://api.tuangou.example/member/getcoupondetail?", "GET");

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.tuangou.example/member/getcoupondetail?" + params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<TicketDetailsBean>> baseBean = (BaseBean<ArrayList<TicketDetailsBean>>) object;
                // The response list replaces the field reference and is given to the adapter in
                // full.
                ticketDetailslist = baseBean.getData();
                orderListAdapter.setList(ticketDetailslist);
            }
        }, type, isNeed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_detail:
                Intent intent = new Intent(Ac_OrderDetail.this, Ac_GroupBuyDetail.class);
                intent.putExtra("id", orderBean.getTeam_id());
                startActivity(intent);
                break;
            case R.id.lay_applyRefund:
                Intent unuseintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", orderBean);
                unuseintent.putExtras(bundle);
                // Orders for goods (is_goods "Y") go to the mail refund screen and others go to
                // the plain refund screen; both receive the whole OrderBean under "data".
                if (orderBean.getIs_goods().equals("Y")) {
                    openActivityIntent(Ac_MailRefund.class, unuseintent);
                } else {
                    openActivityIntent(Ac_Refund.class, unuseintent);
                }
                break;
        }
    }
}
