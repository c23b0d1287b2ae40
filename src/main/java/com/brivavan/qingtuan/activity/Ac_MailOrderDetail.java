/*
 * Shows one mail-order purchase. It fetches the order detail with a GET request, fills the
 * product, option, price, time, address and status views, and decides which of the logistics and
 * refund actions to show. The order comes either as a serialized OrderBean in the data extra or as
 * a bare id extra, and the bean wins when both are present. Clicks use the loaded detail for the
 * product page and the OrderBean for logistics and refund, so those two actions do nothing when
 * only an id was passed.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.AddressBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.MailOrderDetailBean;
import com.brivavan.qingtuan.entity.OptionalModelBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Ac_MailOrderDetail extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_refund)
    private TextView tv_refund;
    @ViewInject(R.id.img_pic)
    private ImageView img_pic;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_model)
    private TextView tv_model;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.tv_buyTime)
    private TextView tv_buyTime;
    @ViewInject(R.id.tv_orderNum)
    private TextView tv_orderNum;
    @ViewInject(R.id.tv_logistics)
    private TextView tv_logistics;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_userphone)
    private TextView tv_userphone;
    @ViewInject(R.id.tv_useraddress)
    private TextView tv_useraddress;
    @ViewInject(R.id.lay_detail)
    private LinearLayout lay_detail;
    @ViewInject(R.id.lay_num)
    private LinearLayout lay_num;


    private OrderBean orderBean;
    /**
     * Defaults to empty, so the request still carries an id value when neither extra is given.
     */
    private String orderId = "";
    /**
     * Null until a response with data arrives; onClick checks it before opening the product page.
     */
    private MailOrderDetailBean mailOrderDetailBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mail_order_detail);
        ViewUtils.inject(this);


        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.order_detail));
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        if (getIntent().getStringExtra("id") != null) {
            orderId = getIntent().getStringExtra("id");
        }

        tv_logistics.setOnClickListener(this);
        tv_refund.setOnClickListener(this);
        lay_detail.setOnClickListener(this);

        requestHttp();
    }

    private void requestHttp() {

        Type type = new TypeToken<BaseBean<MailOrderDetailBean>>() {
        }.getType();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        if (orderBean != null) {
            map.put("id", orderBean.getId());
        } else {
            map.put("id", orderId);
        }

        // encryptionString returns a query string that is appended after the question mark already
        // in the URL, unlike the POST requests here that send RequestParams.
        String param = encryptionString(map, "http://api.shop.example/member/getorderdetail?", "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/member/getorderdetail?" + param, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<MailOrderDetailBean> BaseBean = (BaseBean<MailOrderDetailBean>) object;
                mailOrderDetailBean = BaseBean.getData();
                if (mailOrderDetailBean != null) {
                    tv_orderNum.setText(mailOrderDetailBean.getId());
                    // Built as name, X, count and a space for each option; for options Red with 1
                    // and Large with 2 it becomes Red X1 Large X2 with a trailing space.
                    String type = "";

                    // The quantity row is hidden when any option has no name, when the list is
                    // empty or absent, or when the only option is named 数量. get(0) cannot fail
                    // there because the list was already checked to be non-empty.
                    if (mailOrderDetailBean.getOptional_model() != null && mailOrderDetailBean.getOptional_model().size() > 0) {
                        for (OptionalModelBean m : mailOrderDetailBean.getOptional_model()) {
                            type += m.getName() + " X" + m.getNum() + " ";
                            if (null == m.getName()) {
                                lay_num.setVisibility(View.GONE);
                            }
                        }
                        if (mailOrderDetailBean.getOptional_model().size() < 2 && "数量".equals(mailOrderDetailBean.getOptional_model().get(0).getName())) {
                            lay_num.setVisibility(View.GONE);
                        }

                    } else {
                        lay_num.setVisibility(View.GONE);
                    }

                    tv_model.setText(type);
                    // Logistics is offered only when the pay state is not 0 and allowrefund is not
                    // N. It is hidden again below whenever the status text equals the
                    // applyrefunding string.
                    if (!mailOrderDetailBean.getMail_order_pay_state().equals("0") && !mailOrderDetailBean.getAllowrefund().equals("N")) {

                        tv_logistics.setVisibility(View.VISIBLE);
                    } else {
                        tv_logistics.setVisibility(View.GONE);
                    }
                    if (Ac_MailOrderDetail.this.getResources().getString(R.string.applyrefunding).equals(mailOrderDetailBean.getStatus_text())) {
                            tv_logistics.setVisibility(View.GONE);
                    }

                    tv_title.setText(mailOrderDetailBean.getTeam().getProduct());

                    // pay_time is parsed as a long before formatting, so a missing or non-numeric
                    // value throws here and the views set after this line are not filled.
                    String BuyTime = getDateFromUnix(Long.parseLong(mailOrderDetailBean.getPay_time()));
                    tv_buyTime.setText(BuyTime);
                    tv_total.setText(mailOrderDetailBean.getOrigin());
                    tv_num.setText(mailOrderDetailBean.getQuantity());
                    String url = mailOrderDetailBean.getTeam().getImage();
                    YoungBuyApplication.imageLoader.displayImage(url, img_pic);

                    // Each address field is set only when non-empty, so blank values keep the
                    // layout text. The full address is joined as province, area, city, street and
                    // zipcode with no separators, and only when the province is present.
                    if (mailOrderDetailBean.getAddress() != null) {
                        AddressBean addressBean = mailOrderDetailBean.getAddress();
                        if (!TextUtils.isEmpty(addressBean.getName())) {
                            tv_username.setText(addressBean.getName());
                        }
                        if (!TextUtils.isEmpty(addressBean.getMobile())) {
                            tv_userphone.setText(addressBean.getMobile());
                        }
                        if (!TextUtils.isEmpty(addressBean.getProvince())) {
                            tv_useraddress.setText(addressBean.getProvince() + addressBean.getArea() + addressBean.getCity() + addressBean.getStreet()+addressBean.getZipcode());
                        }

                    } else {
                        tv_useraddress.setText("暂无收货地址");
                    }

                    // The refund button depends on the passed OrderBean, not the fetched detail:
                    // it is shown unless the status is unpay, refund or applyrefund, or
                    // allowrefund is N. Without a bean its visibility stays as in the layout.
                    if (orderBean != null) {
                        if (!orderBean.getStatus().equals("unpay") && !orderBean.getStatus().equals("refund") && !orderBean.getStatus().equals("applyrefund") && !orderBean.getAllowrefund().equals("N")) {
                            tv_refund.setVisibility(View.VISIBLE);
                        } else {
                            tv_refund.setVisibility(View.GONE);
                        }
                    }
                    tv_status.setText(mailOrderDetailBean.getStatus_text());
                }
            }
        }, type));
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_detail:
                if (mailOrderDetailBean == null) {
                    break;
                }
                Intent i = new Intent(this, Ac_GroupBuyDetail.class);
                i.putExtra("id", mailOrderDetailBean.getTeam_id());
                startActivity(i);
                break;
            case R.id.tv_logistics:  // 查看物流
                // Only the order id and mail_order_pay_state are passed, with no data extra, so
                // the logistics screen reads the state as a regular order using codes 0, 1 and 2.
                if (orderBean != null) {
                    Intent intent = new Intent(this, Ac_LogisticsDetail.class);
                        intent.putExtra("id", orderBean.getId());
                    intent.putExtra("state", orderBean.getMail_order_pay_state());
                    startActivity(intent);
                }
                break;
            case R.id.tv_refund:   // 申请退款
                if (orderBean != null) {
                    Intent unuseintent = new Intent();
                    Bundle bundle = new Bundle();
                    // The order is passed under the data key, which Ac_MailRefund reads back as
                    // its OrderBean and needs for both of its requests.
                    bundle.putSerializable("data", orderBean);
                    unuseintent.putExtras(bundle);
                    openActivityIntent(Ac_MailRefund.class, unuseintent);
                }

                break;
        }
    }

}
