/*
 * Lists the codes the user holds for one period of a crowdfunded item. init reads the
 * CrowdfundedModel passed as the "data" extra and fills a header view with its title, period and
 * paid count. It then hands the header, codeMap and model to the adapter before getCode runs.
 * getCode asks the server for the codes of that item id and period, groups them by formatted
 * purchase time into codeMap, and pushes the map to the adapter.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.CrowdfundedCodeAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CrowdfundedCodeModel;
import com.brivavan.qingtuan.entity.CrowdfundedModel;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我的号码
 */
public class Ac_MyCrowdfundedCode extends BaseActivity {

    @ViewInject(R.id.code_lv)
    private RecyclerView code_lv;

    private TextView title_tv;
    private TextView times_tv;
    private TextView timesofjoin_tv;

    private final String TAG = Ac_MyCrowdfundedCode.class.getSimpleName();

    private ArrayList<CrowdfundedCodeModel> dataList = new ArrayList<>();
    /**
     * Keys are formatted purchase times. LinkedHashMap keeps the groups in the order their first
     * code arrived in the response, and the adapter receives them in that order.
     */
    private LinkedHashMap<String, ArrayList<CrowdfundedCodeModel>> codeMap = new LinkedHashMap<>();
    private CrowdfundedCodeAdapter crowdfundedCodeAdapter;

    /**
     * Both stay empty strings when no "data" extra is given, and in that case they are sent as tid
     * and pn unchanged.
     */
    private String id = "";//商品的id
    private String pn = "";//第几期
    private CrowdfundedModel crowdfundedModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycrowdfundedcode);
        ViewUtils.inject(this);
        initActionBar();
        init();
    }

    private void init() {
        actionBarView.setTitleText("我的号码");
        //左边
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        code_lv.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with code_lv as parent but not attached. Its text fields are
        // looked up here so they can be filled before the header is handed to the adapter.
        View header = LayoutInflater.from(this).inflate(R.layout.item_mycode_header, code_lv, false);
        title_tv = (TextView) header.findViewById(R.id.title_tv);
        times_tv = (TextView) header.findViewById(R.id.times_tv);
        timesofjoin_tv = (TextView) header.findViewById(R.id.timesofjoin_tv);
        // Without the extra, the header stays unfilled and crowdfundedModel is null when it is
        // passed to the adapter.
        if (getIntent().getSerializableExtra("data") != null) {
            crowdfundedModel = (CrowdfundedModel) getIntent().getSerializableExtra("data");

            id = crowdfundedModel.getOrder_team_id();
            pn = crowdfundedModel.getOrder_now_periods_number();

            title_tv.setText(crowdfundedModel.getTeam_product());
            times_tv.setText("(第" + crowdfundedModel.getOrder_now_periods_number() + "期)");
            timesofjoin_tv.setText(crowdfundedModel.getOrder_pay_count() + "");
        }

        crowdfundedCodeAdapter = new CrowdfundedCodeAdapter(this, header, codeMap, crowdfundedModel);

        code_lv.setAdapter(crowdfundedCodeAdapter);
        getCode();
    }

    private void getCode() {

        HttpUtils httpUtils = new HttpUtils();
        Type type = new TypeToken<BaseBean<ArrayList<CrowdfundedCodeModel>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("tid", id);
        map.put("pn", pn);
        String urlStr = "http://api.shopsite.example/CloudShoping/view_cloud_shopping_code?";
        String params = encryptionString(map, urlStr, "GET");
        httpUtils.send(HttpRequest.HttpMethod.GET,
                urlStr + params,
                new CustomCallBack(this, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object object) {
                        BaseBean<ArrayList<CrowdfundedCodeModel>> beanBaseBean = (BaseBean<ArrayList<CrowdfundedCodeModel>>) object;
                        // A null data field leaves both the map and the adapter untouched.
                        if (beanBaseBean.getData() != null) {
                            ArrayList<CrowdfundedCodeModel> dataList = beanBaseBean.getData();

                            Log.e(TAG, "dataList = " + dataList.size());
                            for (int i = 0; i < dataList.size(); i++) {
                                // The value must parse as a number of seconds; Double.parseDouble
                                // throws on a null or non-numeric value.
                                String openTime = dataList.get(i).getCreate_microtime();//购买时间Microtime时间戳

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
                                //秒级时间戳转为毫秒后格式化
                                String time = format.format(Long.valueOf((long) (Double.parseDouble(openTime) * 1000)));

                                // Codes whose times format to the same string, down to the
                                // millisecond, share one group. A new time first gets a fresh
                                // list, so both branches end with the code appended to its group.
                                if (codeMap.containsKey(time)) {
                                    ArrayList<CrowdfundedCodeModel> exitList = codeMap.get(time);
                                    exitList.add(dataList.get(i));
                                    codeMap.put(time, exitList);
                                } else {
                                    codeMap.put(time, new ArrayList<CrowdfundedCodeModel>());
                                    ArrayList<CrowdfundedCodeModel> exitList = codeMap.get(time);
                                    exitList.add(dataList.get(i));
                                    codeMap.put(time, exitList);
                                }
                            }
                            Log.e(TAG, "codeMap = " + codeMap.size());

                            // The adapter receives the same map object it was constructed with,
                            // now holding the grouped codes.
                            crowdfundedCodeAdapter.setList(codeMap);
                        }
                    }
                }, type));
    }
}
