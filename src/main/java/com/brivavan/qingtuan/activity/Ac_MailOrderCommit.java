/*
 * Drives the order-commit screen for a group-buy item that ships to a delivery address. It starts
 * from a goods bean or an unpaid order passed in the launching intent. It fetches the item detail
 * and its per-attribute purchase rows from the shop API, then fills the name, price, promotion
 * tags, default address and delivery-time choices. Quantity changes in the attribute list reach
 * typeHandler, which keeps totalCount, the total price and the goods JSON current. Tapping commit
 * checks the phone number, expiry and stock, posts the order and hands the result to the confirm
 * screen, while address and phone edits come back through onActivityResult and onResume.
 */
package com.brivavan.qingtuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CommitOrderTypeAdapter;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.entity.AddressBean;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.BuyGoodsBean;
import com.brivavan.qingtuan.entity.BuyGoodsMapBean;
import com.brivavan.qingtuan.entity.CommitOrderBean;
import com.brivavan.qingtuan.entity.Delivery_time;
import com.brivavan.qingtuan.entity.MailTeamOrderBean;
import com.brivavan.qingtuan.entity.OrderBean;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.brivavan.qingtuan.entity.Team_attribute;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.Base64;
import com.brivavan.qingtuan.utils.DeviceInfo;
import com.brivavan.qingtuan.utils.ValidationUtils;
import com.brivavan.qingtuan.weiget.CustomProgressDialog;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener, and onClick switches on the view id to pick the action.
 */
public class Ac_MailOrderCommit extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    @ViewInject(R.id.commit_phoneNum_tv)
    private TextView commit_phoneNum_tv;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.commit_refund_tv)
    private TextView commit_refund_tv;
    @ViewInject(R.id.commit_free_tv)
    private TextView commit_free_tv;
    @ViewInject(R.id.commit_autorefund_tv)
    private TextView commit_autorefund_tv;
    @ViewInject(R.id.commit_quikLogin_tv)
    private TextView commit_quikLogin_tv;
    @ViewInject(R.id.commit_tips_tv)
    private TextView commit_tips_tv;
    /**
     * The item being ordered, set from the "goods" extra or from the teamDetail response. Prices,
     * limits and ids are read from it, so it must be non-null before setOrderInfo, the mail-team
     * callback or the commit path run.
     */
    private RecommendBean bean;
    private RecommendBean salebean;
    /**
     * Order returned by mailTeamBuy and passed on to the confirm screen.
     */
    private CommitOrderBean orderdata;
    private CustomProgressDialog sortpd = null;

    @ViewInject(R.id.tv_totalPrice)
    private TextView tv_totalPrice;
    @ViewInject(R.id.commit_mobile_et)
    private TextView commit_mobile_et;
    @ViewInject(R.id.commit_tag_ll)
    private LinearLayout commit_tag_ll;
    /**
     * Unpaid order from the "unpay" extra; only its team id is used here, to fetch the item
     * detail.
     */
    private OrderBean OrderBean;
    @ViewInject(R.id.commit_updatemobile_fl)
    private LinearLayout updatemobile_fl;
    @ViewInject(R.id.commit_updatemobile_tv)
    private TextView commit_updatemobile_tv;
    @ViewInject(R.id.commit_addadd_tv)
    private TextView commit_addadd_tv;

    @ViewInject(R.id.commit_receiveTime_tv)
    private TextView commit_receiveTime_tv;

    @ViewInject(R.id.commit_receiveTime_rl)
    private RelativeLayout commit_receiveTime_rl;

    @ViewInject(R.id.commit_requestFail_rl)
    private RelativeLayout commit_requestFail_rl;

    /**
     * Prints at least two and at most three decimals, so a total of 37.5 shows as "37.50".
     */
    DecimalFormat df = new DecimalFormat("0.00#");
    /**
     * True when the item came as a goods extra or teamDetail reported team_type "goods". In that
     * case setOrderInfo skips adding the single quantity row and leaves the rows to
     * getMailTeamInfo.
     */
    private boolean isMailGoods = false;

    private AddressBean addressBean;
    @ViewInject(R.id.commit_receiveer_ll)
    private LinearLayout commit_receiveer_ll;
    @ViewInject(R.id.commit_receiveer_rl)
    private RelativeLayout commit_receiveer_rl;

    @ViewInject(R.id.commit_username_tv)
    private TextView commit_username_tv;
    @ViewInject(R.id.commit_address_tv)
    private TextView commit_address_tv;

    /**
     * Unit price parsed from team_price in setOrderInfo. typeHandler multiplies it by totalCount,
     * so setOrderInfo must have run before any quantity message arrives.
     */
    Float price;
    private String end_time, max_number, now_number, id;
    private final int countdown = 1;
    private int count;
    private long time = 1000;
    private long allTime = countdown * 60;
    /**
     * Per-person limit from per_number, set in onCreate; it stays -1 when per_number is empty or
     * "0".
     */
    private int maxCount = -1;
    private ActionBarView actionBarRoot;
    private CommitOrderTypeAdapter typeAdapter;


    private Long requestTime = 0l;
    // 配送时间选择
    private String delivery_time = "work_rest_day";

    /**
     * JSON array of id, name and count per attribute row, rebuilt by typeHandler and
     * Base64-encoded into the "goods" parameter. It stays empty until the first quantity message.
     */
    private String goodsJsonStr = "";
    /**
     * Rows shown by the type adapter. getMailTeamInfo replaces the whole list with the server's,
     * and the adapter sees the new list only after setList.
     */
    private ArrayList<Team_attribute> mailOrderList = new ArrayList<Team_attribute>();
    private ArrayList<Delivery_time> receiveTimeList = new ArrayList<Delivery_time>();
    /**
     * Maps a displayed delivery-time name to its id; if two entries share a name, the later id
     * wins.
     */
    private HashMap<String, String> receiveTimeMap = new HashMap<String, String>();
    /**
     * Names shown in the delivery-time dialog, in server order. It stays null until mail-team info
     * arrives, and until then tapping the receive-time row does nothing.
     */
    private String[] receiveTime = null;
    @ViewInject(R.id.commit_type_lv)
    private MyListView commit_type_lv;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Request code for the address screens. onActivityResult switches on the result code only, so
     * this value is not checked on return.
     */
    private final int ADDRESSREQCODE = 11;


    /**
     * Id of the chosen address. Empty means none: the address tap then opens the add-address
     * screen, and goodsCommit refuses to post.
     */
    private String addressId = "";

    /**
     * Records which load request the retry area should repeat; it stays empty when neither extra
     * was passed.
     */
    private  String requestTag = "";
    private final String GETMAILORDERINFO = "getmailorderinfo";
    private final String GETORDERINFO = "getorderinfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.ac_mailorder_commit);


        // Injection must follow setContentView so the annotated views can be found in the inflated
        // layout, and it must precede initView, which uses them.
        ViewUtils.inject(this);

        // Unpaid order, used only when no goods extra is present.
        this.OrderBean = (OrderBean) getIntent().getSerializableExtra("unpay");


        // The goods extra takes priority. If both extras are present, bean is set here and
        // initView takes the goods path.
        mailGoodsBean = (RecommendBean) getIntent().getSerializableExtra("goods");
        if(mailGoodsBean != null){
            isMailGoods = true;
            bean = mailGoodsBean;
        }


            // Example: per_number "5" gives maxCount 5, while "" or "0" leaves -1. parseInt throws
            // on non-numeric text.
            if (bean != null && !TextUtils.isEmpty(bean.getPer_number())
                    && !bean.getPer_number().equals("0"))
                maxCount = Integer.parseInt(bean.getPer_number());



        initActionBar();//初始化标题栏
        sortpd = CustomProgressDialog.createDialog(this);
        // Runs last because it branches on bean and OrderBean, which must already be set.
        initView();
    }



    /**
     * The "goods" extra as received; bean starts as this same object.
     */
    private RecommendBean mailGoodsBean;

    private void initView() {

        actionBarRoot = (ActionBarView) findViewById(R.id.actionBarRoot);

        actionBarRoot.getRightMenu().setVisibility(View.GONE);
        actionBarRoot.setTitleText(getResources().getString(R.string.commitOrder));


        tv_commit.setOnClickListener(this);
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        commit_quikLogin_tv.setOnClickListener(this);
        commit_receiveTime_rl.setOnClickListener(this);
        commit_receiveer_ll.setOnClickListener(this);


        commit_requestFail_rl.setOnClickListener(this);

        commit_mobile_et.setOnClickListener(this);
        commit_receiveer_rl.setOnClickListener(this);



        // The adapter is given typeHandler, which reads a BuyGoodsMapBean from msg.obj and ignores
        // messages without one.
        typeAdapter = new CommitOrderTypeAdapter(Ac_MailOrderCommit.this, mailOrderList, typeHandler);
        commit_type_lv.setAdapter(typeAdapter);

        // On the goods path the header fills at once from the passed bean while the rows load. The
        // unpaid-order path must first fetch the item, so setOrderInfo waits for that callback.
        // With neither extra, no request starts.
        if(bean != null){
            setOrderInfo();
            getMailTeamInfo(bean.getId());
            requestTag = GETMAILORDERINFO;
        }else if(OrderBean != null){
            getOrderInfo(OrderBean.getTeam_id());
            requestTag = GETORDERINFO;
        }

        // Hides the keyboard on any touch of the scroll area. Returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(commit_mobile_et);
                return false;
            }
        });
    }

    /**
     * Result of the last checkedCommit call; the commit path reads it right after calling.
     */
    private boolean commitChecked = false;

    /**
     * Sets commitChecked only when the phone text is non-empty, passes isMobile, and the current
     * time in seconds is not past end_time. Each failure shows one toast and leaves the flag
     * false. Example: end_time 1000 and now 1000 gives diff 0, which passes; now 1001 gives diff
     * 1, so the item is reported overdue.
     */
    private void checkedCommit() {
        commitChecked = false;
        CharSequence cs = commit_mobile_et.getText();
        if (cs != null && !"".equals(cs.toString())) {
            if (!ValidationUtils.isMobile(cs.toString())) {
                showToastShort(getResString(R.string.phoneNum_Error));
            } else {
                long diff = (System.currentTimeMillis() / 1000)
                        - Long.parseLong(bean.getEnd_time());
                if (diff > 0) {
                    showToastShort(getResString(R.string.theproductoverdue));
                } else {
                    commitChecked = true;
                }
            }
        } else {
            showToastShort(getResString(R.string.needbindmobile));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Retries whichever load requestTag names. With an empty tag, nothing happens.
            case R.id.commit_requestFail_rl: {
                if (requestTag.equals(GETMAILORDERINFO))
                    getMailTeamInfo(bean.getId());
                else if (requestTag.equals(GETORDERINFO))
                    getOrderInfo(OrderBean.getTeam_id());

            }
            break;

            // Users with no mobile go to the bind screen; otherwise they must first verify the old
            // number.
            case R.id.lay_binding: {

                // 绑定手机号，跳转到绑定页面
                if (TextUtils.isEmpty(getUserData().getMobile())) {
                    openActivity(Ac_ModifyPhone.class);
                } else {
                    openActivity(Ac_VerificationOldPhone.class);
                }
            }
            break;

            case R.id.commit_mobile_et: {

                // Opens the phone screens only when logged in. The "commitOrder" extra marks the
                // caller, and the action extra asks for binding when no mobile is on file.
                if (getToken() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("commitOrder", "commitOrder");
                    if (TextUtils.isEmpty(getUserData().getMobile())) {
                        intent.putExtra("action", getResString(R.string.bindingIphoneNum));
                        openActivityIntent(Ac_ModifyPhone.class, intent);
                    } else {
                        openActivityIntent(Ac_VerificationOldPhone.class, intent);
                    }

                }
            }
            break;

            case R.id.commit_updatemobile_fl: {// 跳转更改绑定手机号

                if (TextUtils.isEmpty(getUserData().getMobile())) {
                    openActivity(Ac_ModifyPhone.class);
                } else {
                    openActivity(Ac_VerificationOldPhone.class);
                }

                break;
            }

            // Both receiver views share one action. With no address id the user adds one;
            // otherwise the current address is handed to the address list. The result comes back
            // with ADDRESSREQCODE.
            case R.id.commit_receiveer_rl:
            case R.id.commit_receiveer_ll: {
                Intent intent = new Intent();
                if (TextUtils.isEmpty(addressId)) {
                    intent.setClass(this, Ac_AddHarvestAddress.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", addressBean);
                    intent.putExtras(bundle);
                    intent.setClass(this, Ac_HarvestAddress.class);
                }
                intent.putExtra("commitorder", "1");
                startActivityForResult(intent, ADDRESSREQCODE);
            }
            break;
            case R.id.commit_receiveTime_rl: {
                // The dialog lists receiveTime. A selection shows the name and stores the matching
                // id from receiveTimeMap, so the two collections must stay built from the same
                // response.
                if (receiveTime != null) {
                    MaterialDialog dialog0 = new MaterialDialog.Builder(this).title(getResString(R.string.selectReceiveTime))
                            .items(receiveTime)
                            .adapter(new ButtonItemAdapter(this, receiveTime),
                                    new MaterialDialog.ListCallback() {

                                        @Override
                                        public void onSelection(
                                                MaterialDialog dialog,
                                                View itemView, int which,
                                                CharSequence text) {
                                            commit_receiveTime_tv.setText(receiveTime[which]);
                                            delivery_time = receiveTimeMap.get(receiveTime[which]);
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
            break;
            case R.id.tv_commit:
                // Commit needs an item; without one the tap is ignored. checkedCommit must pass
                // before the stock check.
                if (bean == null)
                    break;
                checkedCommit();
                if (!commitChecked)
                    break;

                // The stock check is skipped when flv is "Y" or max_number is "0". Otherwise it
                // blocks when totalCount plus now_number exceeds max_number. Example: max 10, now
                // 8 and 3 picked gives 11 > 10, so the order is not sent.
                if (!"Y".equals(bean.getFlv()) && !bean.getMax_number().equals("0") &&("0".equals(bean.getMax_number()) || (totalCount + Integer.parseInt(bean.getNow_number())) > Integer.parseInt(bean.getMax_number()))){
                    // A non-negative remainder (2 in that example) is shown as the count still
                    // left; a negative one means sold past the limit and shows an out-of-stock
                    // toast.
                    if (Integer.parseInt(bean.getMax_number())-Integer.parseInt(bean.getNow_number()) >= 0) {
                        DisPlay("本商品仅剩" + (Integer.parseInt(bean.getMax_number()) - Integer.parseInt(bean.getNow_number()))  + "份");
                    } else {
                        showToastShort("商品库存不足  ！");
                    }
                }else {
                    // Sends the summed quantity as text, the shown phone, a fixed "android"
                    // platform tag, the device id, the address id, the delivery-time id and the
                    // Base64 goods JSON.
                    goodsCommit(id, totalCount+"",
                            commit_mobile_et.getText().toString(), "android",
                            DeviceInfo.getInstance().getDeviceId(),
                            addressId, delivery_time ,Base64.encode(goodsJsonStr.getBytes()));

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode. A RESULT_OK return must carry extras
        // with an "address" entry, because data and its bundle are read without a null check.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                Bundle bundle = data.getExtras();
                AddressBean addressBean = ((AddressBean) bundle
                        .getSerializable("address"));
                this.addressBean = addressBean;
                setAddressInfo(addressBean);
            }
            break;
            // Result code 123 reloads the mail-team rows, addresses and delivery times for the
            // current item.
            case 123:
                getMailTeamInfo(bean.getId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


            // Refreshes the phone and login UI on every resume, so changes made in the phone
            // screens show up when the user returns.
            if (getToken() != null) {
                commit_quikLogin_tv.setVisibility(View.GONE);
                updatemobile_fl.setVisibility(View.VISIBLE);
                commit_tips_tv.setText(getResString(R.string.commitorder_tip_2));
                tv_commit.setText(getResString(R.string.commitOrder));
                // Without cached user data the mobile is fetched asynchronously, and
                // requestUserInfo fills the field later.
                if (getUserData() == null) {
                    requestUserInfo();
                } else if (getUserData().getMobile() != null
                        && !"".equals(getUserData().getMobile())) {
                    // The field is not focusable, so the number can be changed only through the
                    // phone screens opened by tapping it.
                    commit_mobile_et.setFocusable(false);
                    commit_updatemobile_tv.setText(getResString(R.string.updateIphoneNum));
                    commit_mobile_et.setText(getUserData().getMobile());

                } else {
                    commit_mobile_et.setHint("");
                    commit_mobile_et.setFocusable(false);
                    commit_updatemobile_tv.setText(getResString(R.string.bindingIphoneNum));
                }
            } else {
                commit_mobile_et.setHint(getResString(R.string.inputPhone));
                updatemobile_fl.setVisibility(View.GONE);
                commit_quikLogin_tv.setVisibility(View.VISIBLE);
                commit_tips_tv.setText(getResString(R.string.commitorder_tip_1));
            }


    }

    /**
     * Copies the item's limits, name and price into the header, and hides the refund tag unless
     * allowrefund is "Y". Promotion tags are shown by letter: "M" keeps the free tag, "D" keeps
     * the auto-refund tag, and with neither the whole tag row is hidden. getPromotion and
     * getAllowrefund must be non-null here.
     */
    private void setOrderInfo() {
        end_time = bean.getEnd_time();
        max_number = bean.getMax_number();
        now_number = bean.getNow_number();
        tv_name.setText(bean.getProduct());
        tv_price.setText(bean.getTeam_price());
        price = Float.parseFloat(bean.getTeam_price());

        if(!bean.getAllowrefund().equals("Y"))
            commit_refund_tv.setVisibility(View.GONE);

        // 促销
        String promotion = bean.getPromotion();
        if (!promotion.contains("M"))
            commit_free_tv.setVisibility(View.GONE);

        if (!promotion.contains("D"))
            commit_autorefund_tv.setVisibility(View.GONE);

        if ((!promotion.contains("M"))&&(!promotion.contains("D")))
            commit_tag_ll.setVisibility(View.GONE);
        // id is the team id sent to mailTeamBuy.
        id = bean.getId();


        // Non-mail items get their single quantity row here. Mail items get their rows from
        // getMailTeamInfo.
        if (!isMailGoods)   setOneOrderData(false);
    }

    /**
     * Appends one quantity row whose surplus is the remaining stock, or "-1" when max_number is
     * "0". Example: max 10, now 3 gives "7". It appends to the current list, and from
     * getMailTeamInfo that list is the fresh, empty server list.
     */
    private void setOneOrderData(boolean isGoods) {
        Team_attribute t = new Team_attribute();
        t.setName("数量");
        String max = "";
        if("0".equals(bean.getMax_number())){
            max = "-1";
        }else{
            max = (Integer.parseInt(bean.getMax_number()) - Integer.parseInt(bean.getNow_number())) + "";
        }
        t.setSurplus_num(max);
        mailOrderList.add(t);
        typeAdapter.setList(mailOrderList, false,true);

    }

    /**
     * A null address shows the add prompt. An address missing province or area also shows the
     * prompt, but returns before addressId is set, so any earlier id stays.
     */
    private void setAddressInfo(AddressBean addressBean) {
        if (addressBean != null) {
            commit_addadd_tv.setVisibility(View.GONE);
            commit_receiveer_ll.setVisibility(View.VISIBLE);

            if (addressBean.getProvince() == null
                    || addressBean.getArea() == null) {
                commit_receiveer_ll.setVisibility(View.GONE);
                commit_addadd_tv.setVisibility(View.VISIBLE);
                return;
            }
            addressId = addressBean.getId();
            commit_username_tv.setText(addressBean.getName());
            commit_phoneNum_tv.setText(addressBean.getMobile());
            // When province equals area the area is left out. Example: province and area both "A",
            // city "B", street "C" shows "ABC"; with area "X" it shows "AXBC".
            if (addressBean.getProvince().equals(addressBean.getArea())) {
                commit_address_tv.setText(addressBean.getProvince()
                        + addressBean.getCity() + addressBean.getStreet());
            } else {
                commit_address_tv.setText(addressBean.getProvince()
                        + addressBean.getArea() + addressBean.getCity()
                        + addressBean.getStreet());
            }
        } else {
            commit_addadd_tv.setVisibility(View.VISIBLE);
            commit_receiveer_ll.setVisibility(View.GONE);
        }
    }

    /**
     * POSTs the token and stores the returned user with setUserData, so later onResume calls take
     * the cached branch. It then fills or clears the phone field the same way onResume does.
     */
    private void requestUserInfo() {
        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        RequestParams params = encryption(map, "http://api.shop.example/member/getuserinfo?", "POST");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/member/getuserinfo?", params,
                new CustomCallBack(Ac_MailOrderCommit.this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        BaseBean<UserBean> beanBaseBean = (BaseBean<UserBean>) object;
                        UserBean userBean = beanBaseBean.getData();
                        setUserData(userBean);
                        if (userBean != null && userBean.getMobile() != null
                                && !"".equals(userBean.getMobile())) {
                            commit_mobile_et.setFocusable(false);
                            commit_updatemobile_tv.setText(getResString(R.string.updateIphoneNum));
                            commit_mobile_et.setText(userBean.getMobile());
                        } else {
                            commit_mobile_et.setHint("");
                            commit_updatemobile_tv.setText(getResString(R.string.bindingIphoneNum));
                        }
                    }
                }, type, false));
    }

    /**
     * Loads the item detail for an unpaid order. An empty team id sends nothing.
     */
    private void getOrderInfo(String team_id) {
        if (!TextUtils.isEmpty(team_id)) {
            Type type = new TypeToken<BaseBean<RecommendBean>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("teamId", team_id);
            if (!TextUtils.isEmpty(getToken())) {
                map.put("token", getToken());
            }
            String param = encryptionString(map,
                    "http://api.shop.example/team/teamDetail?", "GET");
            HttpUtils httpUtils = new HttpUtils();
            Log.e("HTTP_URL", "http://api.shop.example/team/teamDetail?" + param);
            // A cache expiry of 0 keeps repeated loads, such as retries, from reusing a cached
            // response.
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/team/teamDetail?"
                            + param,
                    new CustomCallBack(this, new CustomCallBackResult() {
                        @Override
                        public void customResult(Object object) {
                            commit_requestFail_rl.setVisibility(View.GONE);
                            BaseBean<RecommendBean> baseBean = (BaseBean<RecommendBean>) object;
                            try {
                                // Replaces bean with the server copy. For a "goods" item the
                                // mail-team request goes out first, but setOrderInfo still runs
                                // right away, before that response, so the header is filled before
                                // the rows arrive.
                                bean = baseBean.getData();

                                if ("goods".equals(bean.getTeam_type())) {

                                    isMailGoods = true;

                                    getMailTeamInfo(team_id);

                                }

                                setOrderInfo();

                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    }, type));

        }
    }

    private int totalCount = 0;
    private HashMap<String, Integer> goodsMap = new HashMap<>();

    /**
     * Loads the attribute rows, delivery times and default address for a mail item, then hands the
     * rows to the adapter. Its callback reads bean, so bean must be set before the response
     * arrives.
     */
    private void getMailTeamInfo(String team_id) {
        if (!TextUtils.isEmpty(team_id)) {
            Type type = new TypeToken<BaseBean<MailTeamOrderBean>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("team_id", team_id);
            if (!TextUtils.isEmpty(getToken())) {
                map.put("token", getToken());
            }
            String param = encryptionString(map,
                    "http://api.shop.example/team/getMailTeamInfo?", "GET");
            HttpUtils httpUtils = new HttpUtils();
            Log.e("HTTP_URL", "http://api.shop.example/team/getMailTeamInfo?"
                    + param);
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.shop.example/team/getMailTeamInfo?"
                            + param,
                    new CustomCallBack(this, new CustomCallBackResult() {
                        @Override
                        public void customResult(Object object) {
                            commit_requestFail_rl.setVisibility(View.GONE);
                            BaseBean<MailTeamOrderBean> baseBean = (BaseBean<MailTeamOrderBean>) object;
                            if (baseBean != null) {
                                // Swaps in the server's row list; the adapter keeps the old list
                                // until setList below.
                                mailOrderList = baseBean.getData().getTeam_attribute();
                                receiveTimeList = baseBean.getData().getDelivery_time();
                                addressBean = baseBean.getData().getDefault_address();
                                // Builds the dialog names in server order and maps each name to
                                // its id for the selection callback.
                                receiveTime = new String[receiveTimeList.size()];
                                for (int i = 0; i < receiveTimeList.size(); i++) {
                                    String id = receiveTimeList.get(i).getId();
                                    String name = receiveTimeList.get(i).getName();
                                    receiveTimeMap.put(receiveTimeList.get(i)
                                            .getName(), receiveTimeList.get(i)
                                            .getId());
                                    receiveTime[i] = receiveTimeList.get(i)
                                            .getName();
                                }
                                // With no attribute rows the item is sold by plain quantity, so
                                // one quantity row is added.
                                if(mailOrderList.size()<1)
                                    setOneOrderData(true);

                                // With zero or one row, the unit price is shown as the total until
                                // a quantity is picked.
                                if(mailOrderList.size()<=1)
                                    tv_totalPrice.setText(bean.getTeam_price());

                                setAddressInfo(addressBean);
                                // The last adapter flag is false exactly when max_number is "0".
                                if ("0".equals(bean.getMax_number())) {
                                    typeAdapter.setList(mailOrderList, true, false);
                                } else {
                                    typeAdapter.setList(mailOrderList, true, true);
                                }
                            }
                        }
                    }, type));
        }
    }

    /**
     * Called with the per-row counts from the adapter. For each row it builds a BuyGoodsBean, sums
     * the counts into totalCount, shows price times totalCount and keeps the JSON in goodsJsonStr.
     * Rows missing from goodsMap count as 0. Example: price 12.5 and counts 2 and 1 give
     * totalCount 3 and "37.50".
     */
    private Handler typeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<BuyGoodsBean> bgbList = new ArrayList<BuyGoodsBean>();
            ArrayList<Integer> totalNumList = new ArrayList<Integer>();
            //用来计算总数量
            int totalNum = 0;
            if(msg.obj != null){
                goodsMap = ((BuyGoodsMapBean)msg.obj).getGoodsMap();
                // Walks mailOrderList rather than goodsMap, so map ids with no matching row are
                // ignored and the JSON always has one entry per shown row.
                for (int i = 0; i < mailOrderList.size(); i ++){
                    BuyGoodsBean bgb = new BuyGoodsBean();
                    Team_attribute t = mailOrderList.get(i);
                    bgb.setId(mailOrderList.get(i).getId());
                    bgb.setName(mailOrderList.get(i).getName());
                    if(goodsMap.get(t.getId()) == null){
                        bgb.setNum("0");
                        totalNumList.add(0);
                    }else{
                        bgb.setNum(goodsMap.get(t.getId())+"");
                        totalNumList.add(goodsMap.get(t.getId()));
                    }
                    bgbList.add(bgb);
                }

                for (int j = 0; j < totalNumList.size(); j ++){
                    totalNum += totalNumList.get(j);
                }

                totalCount = totalNum;
                tv_totalPrice.setText(df.format(price * totalCount));
                Gson gs = new Gson();
                 goodsJsonStr = gs.toJson(bgbList);

            }

        }
    };

    /**
     * Rejects the order when no address is chosen or when num is "" or "0", each with its own
     * toast. Otherwise it POSTs the order with the token added when present. The address check
     * reads the field addressId, which the only caller also passes as address_id.
     */
    private void goodsCommit(String id, String num, String mobile,
                             String plat, String uniq_identify, String address_id, String delivery_time,String goods) {

        if("".equals(addressId)){
            showToastShort(getResString(R.string.pleaseSelectAddress));
        } else if (!"".equals(num) && !"0".equals(num)) {
            Type type = new TypeToken<BaseBean<CommitOrderBean>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("num", num);
            map.put("mobile", mobile);
            map.put("plat", plat);
            map.put("uniq_identify", uniq_identify);
            map.put("address_id", address_id);
            map.put("delivery_time", delivery_time);
            map.put("goods", goods);
            if (!TextUtils.isEmpty(getToken())) {
                map.put("token", getToken());
            }
            RequestParams params = encryption(map,
                    "http://api.shop.example/team/mailTeamBuy", "POST");
            HttpUtils httpUtils = new HttpUtils();
            Log.e("HTTP_URL", "http://api.shop.example/team/mailTeamBuy" + params);
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://api.shop.example/team/mailTeamBuy", params,
                    new CustomCallBack(this, new CustomCallBackResult() {
                        @Override
                        public void customResult(Object object) {
                            BaseBean<CommitOrderBean> baseBean = (BaseBean<CommitOrderBean>) object;
                            try {
                                orderdata = baseBean.getData();
                                // With null data the screen stays open and nothing is shown.
                                if (orderdata != null) {
                                    // The partner id is kept in the shared AppConfig for the
                                    // payment steps that follow.
                                    AppConfig.buy_partnerId = orderdata
                                            .getPartner_id();

                                    Intent intent = new Intent();
                                    intent.putExtra("data", orderdata);
                                    intent.putExtra("team_type","ORDER_MAILGOODS" );
                                    openActivityIntent(Ac_OrderConfirm.class,
                                            intent);
                                    // Finishing removes this screen, so back from the confirm
                                    // screen does not return to an already-placed order.
                                    finish();
                                }

                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    }, type));

        } else {
            showToastShort(getResString(R.string.pleaseSelectNum));
        }
    }


    /**
     * Row adapter for the delivery-time dialog. Each position's id is the position itself, and
     * each row shows one name.
     */
    class ButtonItemAdapter extends BaseAdapter {
        private String[] mItems;
        private Context mContext;
        private Toast mToast;

        private ButtonItemAdapter(Context context, String[] items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public CharSequence getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a row only when there is no view to reuse; a reused row just gets new text.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_receivetime, null);
            }

            ((TextView) convertView.findViewById(R.id.time)).setText(mItems[position]);
            return convertView;
        }
    }

}
