/*
 * Lets the user apply for a refund on an order passed in as the data extra. initData builds the
 * refund-way and reason lists from string resources, then requestHttpList fetches the refundable
 * amount and order numbers for that order and fills the remaining lists. Confirm requires at least
 * one selected reason or non-blank feedback before requestHttp posts the refund; on success it
 * broadcasts two Comment updates and opens Ac_RefundDetail. The reason list, its adapter and
 * orderBean are shared by the click handlers and both requests, so initData must run before any of
 * them.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.OrderNumAdapter;
import com.brivavan.qingtuan.adapter.RefundContentAdapter;
import com.brivavan.qingtuan.adapter.RefundReasonAdapter;
import com.brivavan.qingtuan.adapter.RefundWayAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.OrderNumBean;
import com.brivavan.qingtuan.entity.RefundBean;
import com.brivavan.qingtuan.entity.RefundContentBean;
import com.brivavan.qingtuan.entity.RefundReasonBean;
import com.brivavan.qingtuan.entity.RefundWayBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

public class Ac_Refund extends BaseActivity implements View.OnClickListener {
    /**
     * Order received through the data extra; its id keys both requests, so both need it non-null.
     */
    private OrderBean orderBean;
    @ViewInject(R.id.lv_refundContent)
    private MyListView lv_refundContent;
    private ArrayList<RefundContentBean> refundContentBeans;
    private RefundContentAdapter refundContentAdapter;
    @ViewInject(R.id.lv_orderNum)
    private MyListView lv_orderNum;
    @ViewInject(R.id.lv_refundWay)
    private MyListView lv_refundWay;
    @ViewInject(R.id.lay_refundWay)
    private LinearLayout lay_refundWay;
    @ViewInject(R.id.lay_num)
    private LinearLayout lay_num;
    private OrderNumAdapter orderNumAdapter;
    private ArrayList<OrderNumBean> orderNumBeans;
    private ArrayList<RefundWayBean> refundWayBeans;
    private RefundWayAdapter refundWayAdapter;
    @ViewInject(R.id.lv_reason)
    private MyListView lv_reason;
    private ArrayList<RefundReasonBean> refundReasonBeans;
    private RefundReasonAdapter refundReasonAdapter;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    private String[] refundWayArray;
    private String[] refundReasonArray;
    @ViewInject(R.id.et_feedback)
    private EditText et_feedback;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.tv_refundText)
    private TextView tv_refundText;
    /**
     * Sent unchanged as the type field of the refund request; nothing on this screen changes it.
     */
    private String type = "2";
    private String[] refundWayHintArray;
    @ViewInject(R.id.tv_refund_text)
    private TextView tv_refund_text;
    /**
     * The isGoods string extra; only the exact value Y hides the selection sections.
     */
    private String isGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_refund);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        isGoods=getIntent().getStringExtra("isGoods");

        // For isGoods Y, the number, refund-way, reason and feedback sections are hidden; the
        // refund amount list and the confirm button stay visible.
        if(!TextUtils.isEmpty(isGoods)&&isGoods.equals("Y")){
            lay_num.setVisibility(View.GONE);
            tv_refundText.setVisibility(View.GONE);
            lay_refundWay.setVisibility(View.GONE);
            tv_reason.setVisibility(View.GONE);
            tv_refund_text.setVisibility(View.GONE);
            lv_reason.setVisibility(View.GONE);
            et_feedback.setVisibility(View.GONE);

        }


        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.refunding));
        tv_confirm.setOnClickListener(this);
        // Toggles the tapped reason. A deselect is undone, with the atLeastOne toast, when no
        // reason would remain selected, so once a reason is picked at least one stays picked.
        // Example: with only B selected, tapping B clears it, the count comes out 0, and B is set
        // back.
        lv_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RefundReasonBean refundReasonBean = refundReasonBeans.get(position);
                if (refundReasonBean.isSelect()) {//取消选中
                    refundReasonBean.setIsSelect(false);
                    int k = 0;
                    for (int i = 0; i < refundReasonBeans.size(); i++) {
                        if (refundReasonBeans.get(i).isSelect()) {
                            k++;
                        }
                    }

                    if (k == 0) {
                        refundReasonBean.setIsSelect(true);
                        showToastShort(getResString(R.string.atLeastOne));
                    }
                } else {
                    refundReasonBean.setIsSelect(true);
                }
                // The adapter is handed the same list again to redraw the changed flags.
                refundReasonAdapter.setList(refundReasonBeans);
            }
        });

        lv_refundWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }


    private void initData() {
        // Cast from the serializable extra; requestHttpList below calls getId on it.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        refundContentBeans = new ArrayList<>();
        refundContentAdapter = new RefundContentAdapter(Ac_Refund.this, refundContentBeans);
        lv_refundContent.setAdapter(refundContentAdapter);

        refundWayBeans = new ArrayList<>();
        refundWayArray = getResources().getStringArray(R.array.refundWay);
        refundWayHintArray = getResources().getStringArray(R.array.refundWayHint);

        // One entry per refund-way title, with the first preselected; refundWayHintArray must hold
        // at least as many entries as refundWayArray, since the same index reads both.
        for (int i = 0; i < refundWayArray.length; i++) {
            RefundWayBean refundWayBean = new RefundWayBean();
            if (i == 0) {
                refundWayBean.setIsSelect(true);
            } else {
                refundWayBean.setIsSelect(false);
            }
            refundWayBean.setTitle(refundWayArray[i]);
            refundWayBean.setExplain(refundWayHintArray[i]);
            refundWayBeans.add(refundWayBean);
        }
        refundWayAdapter = new RefundWayAdapter(Ac_Refund.this, refundWayBeans);
        lv_refundWay.setAdapter(refundWayAdapter);

        refundReasonBeans = new ArrayList<>();
        refundReasonArray = getResources().getStringArray(R.array.refundReason);
        // Reason entries get only a title; their starting selection flag is whatever
        // RefundReasonBean defaults to.
        for (int i = 0; i < refundReasonArray.length; i++) {
            RefundReasonBean refundReasonBean = new RefundReasonBean();
            refundReasonBean.setTitle(refundReasonArray[i]);
            refundReasonBeans.add(refundReasonBean);
        }
        refundReasonAdapter = new RefundReasonAdapter(Ac_Refund.this, refundReasonBeans);
        lv_reason.setAdapter(refundReasonAdapter);

        // Started last, once refundContentBeans and its adapter exist, because the reply appends
        // to them.
        requestHttpList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                int k = 0;
                for (int i = 0; i < refundReasonBeans.size(); i++) {
                    if (refundReasonBeans.get(i).isSelect()) {
                        k++;
                    }
                }

                // Spaces are stripped before the emptiness check, so feedback made only of spaces
                // does not count. No reason together with blank feedback shows refundReasonError;
                // either one alone is enough.
                if (k == 0 && TextUtils.isEmpty(et_feedback.getText().toString().replaceAll(" ", ""))) {
                    showToastShort(getResString(R.string.refundReasonError));
                } else {
                    requestHttp();
                }
                break;

        }
    }


    /**
     * Posts the token and order id to putapplyrefund. A non-empty coupon list in the reply gets
     * its first entry preselected and fills the order-number list; a null or empty list hides that
     * section, whatever isGoods was. The refund amount is appended as one content row, e.g. a
     * refund_money of 25.5 shows as 25.5 followed by the Yuan text.
     */
    private void requestHttpList() {
        java.lang.reflect.Type type = new TypeToken<BaseBean<RefundBean>>() {
        }.getType();

        HttpUtils http = new HttpUtils();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("id", orderBean.getId());

        RequestParams param = encryption(map, "http://api.shop.example/member/putapplyrefund", HttpRequest.HttpMethod.POST.name());
        http.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/putapplyrefund", param
                , new CustomCallBack(Ac_Refund.this, new CustomCallBackResult() {

                    @Override
                    public void customResult(Object object) {
                        BaseBean<RefundBean> baseBean = (BaseBean<RefundBean>) object;
                        orderNumBeans = baseBean.getData().getCoupon();
                        if (orderNumBeans == null || orderNumBeans.size() == 0) {
                            lv_orderNum.setVisibility(View.GONE);
                            lay_num.setVisibility(View.GONE);
                        } else {
                            orderNumBeans.get(0).setIsSelect(true);
                            orderNumAdapter = new OrderNumAdapter(Ac_Refund.this, orderNumBeans);
                            lv_orderNum.setAdapter(orderNumAdapter);
                        }

                        RefundContentBean refundContentBean = new RefundContentBean();
                        refundContentBean.setContent(baseBean.getData().getRefund_money() + getResString(R.string.Yuan));
                        refundContentBeans.add(refundContentBean);
                        refundContentAdapter.setList(refundContentBeans);
                    }
                }, type));
    }

    /**
     * Posts the refund with token, order id, type, and a reason string built from each selected
     * title followed by a comma, then the feedback text. Example: reasons A and C selected with
     * feedback late give A,C,late; no reasons and feedback late give just late.
     */
    private void requestHttp() {
        java.lang.reflect.Type type = new TypeToken<BaseBean<String>>() {
        }.getType();
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("id", orderBean.getId());
        map.put("type", this.type);
        String reason="";
        for(int i=0;i<refundReasonBeans.size();i++){
            if(refundReasonBeans.get(i).isSelect()){
                reason=reason+refundReasonBeans.get(i).getTitle()+",";
            }
        }

        map.put("reason", reason+et_feedback.getText().toString());
        RequestParams requestParams = encryption(map, "http://api.shop.example/member/putdorefund"
                , HttpRequest.HttpMethod.POST.name());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/putdorefund", requestParams
                , new CustomCallBack(Ac_Refund.this, new CustomCallBackResult() {

                    @Override
                    public void customResult(Object object) {
                        // Two Comment broadcasts within this package carry comment 0 and then 4;
                        // the detail screen then opens with the order id and the same order bean,
                        // and this screen is not finished.
                        Intent intent = new Intent();
                        intent.setPackage("com.brivavan.qingtuan");
                        intent.setAction("Comment");
                        intent.putExtra("comment", "0");
                        sendBroadcast(intent);

                        Intent intent2 = new Intent();
                        intent2.setPackage("com.brivavan.qingtuan");
                        intent2.setAction("Comment");
                        intent2.putExtra("comment", "4");
                        sendBroadcast(intent2);

                        Intent intent3 = new Intent();
                        intent3.putExtra("id", orderBean.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", orderBean);
                        intent3.putExtras(bundle);
                        intent3.setClass(Ac_Refund.this, Ac_RefundDetail.class);
                        startActivity(intent3);
                    }
                }, type));
    }


}
