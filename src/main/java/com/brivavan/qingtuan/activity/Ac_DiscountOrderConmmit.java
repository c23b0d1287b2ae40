/*
 * Computes the payable amount for a discount order as the user types, then submits the order and
 * moves on to order confirmation. The DiscountOrderModel in the "data" extra supplies the partner
 * title, partner id and discount ratio. Two text watchers recompute the totals through setPrice on
 * every edit, and focus listeners reformat each field with the inage_Yuan prefix. formatString
 * strips that prefix, so later parsing still works. The pay button needs a token and then calls
 * orderCommit, whose callback stores the returned partner id in AppConfig and opens
 * Ac_OrderConfirm.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.DiscountOrderModel;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.DeviceInfo;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;

public class Ac_DiscountOrderConmmit extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in init and used again by setPrice for the ratio and by orderCommit for
     * the partner id.
     */
    private DiscountOrderModel discountOrderModel;

    @ViewInject(R.id.discount_addorsub_iv)
    private ImageView discount_addorsub_iv;
    @ViewInject(R.id.discount_discount_tv)
    private TextView discount_discount_tv;//折扣
    @ViewInject(R.id.discount_consumeamount_et)
    private EditText discount_consumeamount_et;//消费金额
    @ViewInject(R.id.discount_withoutdiscountamount_rl)
    private RelativeLayout discount_withoutdiscountamount_rl;//不打折金额 可以展开、缩回
    @ViewInject(R.id.discount_withoutdiscountamount_rl1)
    private RelativeLayout discount_withoutdiscountamount_rl1;//不打折金额
    @ViewInject(R.id.discount_withoutdiscountamount_et)
    private EditText discount_withoutdiscountamount_et;//不打折金额
    @ViewInject(R.id.discount_discountamount_tv)
    private TextView discount_discountamount_tv;//已优惠金额
    @ViewInject(R.id.discount_confirmamount_tv)
    private TextView discount_confirmamount_tv;//应付金额
    @ViewInject(R.id.discount_paythebill_bt)
    private Button discount_paythebill_bt;//买单

    /**
     * Starts false, so the first click on the toggle row shows the no-discount row and switches
     * the arrow to its selected icon.
     */
    private boolean withoutAmountIsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ordercommit_discount);
        ViewUtils.inject(Ac_DiscountOrderConmmit.this);
        init();
    }

    private void init() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        // The ratio is shown multiplied by ten with the zhe string appended, so a ratio of "0.8"
        // is displayed as "8.0" followed by that text.
        discountOrderModel = (DiscountOrderModel) getIntent().getSerializableExtra("data");
        if (discountOrderModel != null) {
            actionBarView.setBackText(discountOrderModel.getPart_title());

            String radio = discountOrderModel.getDiscount().getRatio();
            if (!TextUtils.isEmpty(radio))
                discount_discount_tv.setText(Float.parseFloat(radio) * 10 + getString(R.string.zhe));
        }
        setListener();
    }

    private void setListener() {

        discount_consumeamount_et.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The no-discount field may still hold the prefix from an earlier reformat, so it
                // is stripped before setPrice parses it.
                String withoutAmount = formatString(discount_withoutdiscountamount_et.getText().toString());
                // A non-empty amount restyles the pay button as active; clearing the field greys
                // it out and passes two empty strings, which blanks the saving and shows a payable
                // of 0.00.
                if (!TextUtils.isEmpty(s)){
                    setPrice(formatString(s.toString()), withoutAmount);
                    discount_paythebill_bt.setBackgroundResource(R.drawable.selector_bill);
                    discount_paythebill_bt.setTextColor(getResources().getColor(R.color.white));
                }else {
                    discount_paythebill_bt.setTextColor(getResources().getColor(R.color.t999999));
                    discount_paythebill_bt.setBackgroundResource(R.drawable.shape_ed_radius10);
                    setPrice("","");
                }

            }
        });

        discount_withoutdiscountamount_et.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits to the no-discount field recompute against whatever amount is in the
                // consumption field; an empty field counts as zero.
                String totalPrice = formatString(discount_consumeamount_et.getText().toString());
                if (!TextUtils.isEmpty(s))
                    setPrice(totalPrice, formatString(s.toString()));
                else
                    setPrice(totalPrice, "");
            }
        });
        //格式化 消费金额
        discount_consumeamount_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the text is rewritten as the prefix, a space and two decimals,
                // so "12.5" becomes the prefix plus " 12.50". That setText fires the text watcher
                // again, which strips the prefix before recomputing; text that will not parse is
                // left as typed.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(discount_consumeamount_et.getText())) {
                        String totalAmount = discount_consumeamount_et.getText().toString();
                        try {
                            discount_consumeamount_et.setText(getString(R.string.inage_Yuan) + " " + df.format(Float.parseFloat(formatString(totalAmount))));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        });

        //格式化 不打折金额
        discount_withoutdiscountamount_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Works the same way as the consumption field: the text is reformatted only on
                // focus loss and only when it parses as a float.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(discount_withoutdiscountamount_et.getText())) {
                        String withoutAmount = discount_withoutdiscountamount_et.getText().toString();
                        try {
                            discount_withoutdiscountamount_et.setText(getString(R.string.inage_Yuan) + " " + df.format(Float.parseFloat(formatString(withoutAmount))));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        });

        discount_withoutdiscountamount_rl.setOnClickListener(this);
        discount_paythebill_bt.setOnClickListener(this);
    }

    /**
     * 去掉文字中的 价格标志 ¥和空格
     */
    private String formatString(String orgi) {
        // Null or empty input returns "" so callers can test with TextUtils.isEmpty. Otherwise
        // every copy of the prefix and every space is removed, for example the prefix plus "
        // 12.50" becomes "12.50".
        if (TextUtils.isEmpty(orgi))
            return "";

        return orgi.replaceAll(getString(R.string.inage_Yuan), "").replaceAll(" ", "");
    }

    /**
     * 计算应付金额、优惠金额等...
     */
    private void setPrice(String orgiTotalPrice, String withoutPrice) {
        // Removes the prefix (with any spaces inside it dropped) a second time, so callers may
        // pass either raw or already stripped text.
        String orgiTotal = orgiTotalPrice.replaceAll(getString(R.string.inage_Yuan).replaceAll(" ", ""), "");
        String without = withoutPrice.replaceAll(getString(R.string.inage_Yuan).replaceAll(" ", ""), "");

        float total = 0;//消费额
        float withoutTotal = 0;//不打折金额
        float ration = 1;//折扣率
        // An empty ratio or a ratio of "0" keeps ration at 1, so the payable amount equals the
        // consumption amount and the saving is 0.00.
        String showRation = discountOrderModel.getDiscount().getRatio();
        if (!TextUtils.isEmpty(showRation) && !"0".equals(showRation))
            ration = Float.parseFloat(showRation);

        if (!TextUtils.isEmpty(orgiTotal)) {//不为空
            // If the consumption amount will not parse, total stays 0. If only the no-discount
            // amount fails, total keeps its value and withoutTotal falls back to 0.
            try {
                total = Float.parseFloat(orgiTotal);
                if(!TextUtils.isEmpty(without))
                    withoutTotal = Float.parseFloat(without);
            } catch (NumberFormatException e) {
                withoutTotal = 0;
            }

            // The saving is total minus the payable amount. With total 100, no-discount 20 and
            // ratio 0.8, the payable is (100-20)*0.8+20 = 84, so this shows "-" plus the prefix
            // and " 16.00".
            discount_discountamount_tv.setText("-" + getString(R.string.inage_Yuan) + " " + df.format(total - ((total - withoutTotal) * ration + withoutTotal)));
        }else{
            discount_discountamount_tv.setText("");
        }

        // The discount ratio applies only to the part above the no-discount amount; this line is
        // written even when the consumption field is empty, showing 0.00.
        discount_confirmamount_tv.setText(getString(R.string.inage_Yuan) + " " + df.format((total - withoutTotal) * ration + withoutTotal));
    }

    /**
     * Always formats two decimals, padding with zeros, so 16 is shown as "16.00". It is an
     * instance field, so it exists before onCreate runs any formatting.
     */
    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_withoutdiscountamount_rl://不打折金额

                // Each click flips the flag and sets the row visibility and the arrow icon from
                // it, so the two always stay in step.
                withoutAmountIsShow = !withoutAmountIsShow;
                discount_withoutdiscountamount_rl1.setVisibility(withoutAmountIsShow ? View.VISIBLE : View.GONE);
                discount_addorsub_iv.setBackgroundResource(withoutAmountIsShow ? R.drawable.icon_zhankai_sel : R.drawable.icon_zhankai_nor);

                break;
            case R.id.discount_paythebill_bt://买单

                // Without a token the login screen opens instead, and nothing is submitted.
                if (TextUtils.isEmpty(getToken())) {
                    openActivity(Ac_Login.class);
                } else {
                    orderCommit();//提交订单
                }

                break;
        }
    }

    /**
     * 提交订单
     */
    private void orderCommit() {
        Type type = new TypeToken<BaseBean<CommitOrderBean>>() {}.getType();

        // The request parameters are token, partner id, the stripped consumption amount, the
        // no-discount amount (defaulting to "0"), the mobile number when user data exists,
        // platform and device id.
        HashMap<String, String> PARAMS = new HashMap<>();
        PARAMS.put("token", getToken());

        if (discountOrderModel != null) {
            PARAMS.put("id", discountOrderModel.getPartner_id());
            PARAMS.put("price", formatString(discount_consumeamount_et.getText().toString()));//消费额

            String fix = formatString(discount_withoutdiscountamount_et.getText().toString());//不打折金额
            if (TextUtils.isEmpty(fix))
                fix = "0";

            PARAMS.put("fixed", fix);

            // When there is no user data the login screen is opened and mobile is left out of the
            // parameters.
            if (getUserData() == null) {
                openActivity(Ac_Login.class);
            } else {
                PARAMS.put("mobile", getUserData().getMobile());
            }
            PARAMS.put("plat", "android");
            PARAMS.put("uniq_identify", DeviceInfo.getInstance().getDeviceId());

            // The parameter map goes through BaseActivity's encryption with the same endpoint and
            // method that send uses below.
            RequestParams params = encryption(PARAMS, "http://api.dealsite.example/discount/okbuy", "POST");
            HttpUtils utils = new HttpUtils();
            // A cache expiry of 0 keeps a repeated submission from being answered out of the HTTP
            // cache.
            utils.configCurrentHttpCacheExpiry(0);
            utils.send(HttpRequest.HttpMethod.POST, "http://api.dealsite.example/discount/okbuy", params, new CustomCallBack(this, new CustomCallBackResult() {
                @Override
                public void customResult(Object object) {
                    BaseBean<CommitOrderBean> baseResultBean = (BaseBean<CommitOrderBean>) object;
                    CommitOrderBean orderdata;
                    try {
                        LogUtils.e("orderdataorderdata == " + baseResultBean.getData());


                        orderdata = baseResultBean.getData();

                        // Only a non-null result moves on. It records the returned partner id
                        // globally and opens Ac_OrderConfirm with the result, the original model
                        // and the team_type "order_discount", then closes this screen. A null
                        // result leaves the user here.
                        if (orderdata != null) {
                            AppConfig.buy_partnerId = orderdata.getPartner_id();

                            Intent i = new Intent();
                            i.putExtra("data", orderdata);
                            i.putExtra("discountOrderData", discountOrderModel);
                            i.putExtra("team_type", "order_discount");

                            openActivityIntent(Ac_OrderConfirm.class, i);

                            finish();
                        }
                    } catch (ClassCastException ex) {
                        ex.printStackTrace();
                    }
                }
            }, type, true));
        }
    }

}
