/*
 * Shows the member's growth value as a level from V1 to V6, with a progress bar between two level
 * icons. onCreate starts requestHttp, whose GET reply carries the growth as a string. The callback
 * parses that string and passes it to setExperience. setExperience picks the level band, sizes the
 * bar and fills the four scale labels through gettv_ExperienceFlag. Tapping the detail row opens
 * Ac_Integral_Detail.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.GrowUpBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 成长值页面
 */
public class Ac_GrowUp extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.iv_begin_icon)
    private ImageView iv_begin_icon;
    @ViewInject(R.id.iv_end_icon)
    private ImageView iv_end_icon;
    @ViewInject(R.id.ll_Experience)
    private LinearLayout ll_Experience;
    @ViewInject(R.id.v_Experience)
    private View v_Experience;
    @ViewInject(R.id.tv_ExperienceFlagOne)
    private TextView tv_ExperienceFlagOne;
    @ViewInject(R.id.tv_ExperienceFlagTwo)
    private TextView tv_ExperienceFlagTwo;
    @ViewInject(R.id.tv_ExperienceFlagThree)
    private TextView tv_ExperienceFlagThree;
    @ViewInject(R.id.tv_ExperienceFlagFour)
    private TextView tv_ExperienceFlagFour;
    @ViewInject(R.id.ll_growthValue_detail)
    private LinearLayout ll_growthValue_detail;
    @ViewInject(R.id.tv_GrowthValue)
    private TextView tv_GrowthValue;
    @ViewInject(R.id.tv_MemberGrade)
    private TextView tv_MemberGrade;

    /**
     * Latest reply data; it is set only in the request callback and is null before that.
     */
    private GrowUpBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_growup);
        ViewUtils.inject(this);
        // The request starts before initView. The views its callback touches are already injected
        // by ViewUtils.inject.
        requestHttp();
        initView();
    }

    public void initView(){
        initActionBar();
        actionBarView.setTitleText(getResString(R.string.growUp));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        ll_growthValue_detail.setOnClickListener(this);
    }

    /**
     * Each band has a top value (300, 1000, 3000, 10000, 30000 or 100000) that sets the bar width
     * as num / top of ll_Experience's width. Example: 500 falls in the 1000 band, so a 600 px
     * track gives 500 / 1000 * 600 = 300 px, and the labels read 250, 500, 750, 1000.
     */
    public void setExperience(float num){
        // The int cast drops the fraction, so 12.9 shows as 12.
        tv_GrowthValue.setText((int) num + "");
        // Stays 0 when no branch matches, as with NaN, which gives a zero-width bar.
        float wt = 0;
        if (num < 301){
            // getWidth returns 0 before ll_Experience has been laid out, which would make the bar
            // zero wide whatever num is.
            wt = num / 300 * ll_Experience.getWidth();
            tv_MemberGrade.setText("V1");
            gettv_ExperienceFlag(300);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_one);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_two);
        }else if (num > 300 && num < 1001){
            wt = num / 1000 * ll_Experience.getWidth();
            tv_MemberGrade.setText("V2");
            gettv_ExperienceFlag(1000);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_two);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_three);
        }else if (num > 1000 && num < 3001 ){
            wt = num / 3000 * ll_Experience.getWidth();
            tv_MemberGrade.setText("V3");
            gettv_ExperienceFlag(3000);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_three);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_four);
        }else if (num > 3000 && num < 10001){
            wt = num / 10000 * ll_Experience.getWidth();
            tv_MemberGrade.setText("V4");
            gettv_ExperienceFlag(10000);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_four);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_five);
        }else if (num > 10000 && num < 30001){
            wt = num / 30000 * ll_Experience.getWidth();
            tv_MemberGrade.setText("V5");
            gettv_ExperienceFlag(30000);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_five);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_six);
        }else if (num > 3000){
            tv_MemberGrade.setText("V6");
            gettv_ExperienceFlag(100000);
            iv_begin_icon.setBackgroundResource(R.drawable.icon_grade_six);
            iv_end_icon.setBackgroundResource(R.drawable.icon_grade_six);
            wt = num / 100000 * ll_Experience.getWidth();
        }

        // The cast assumes v_Experience sits in a LinearLayout. The new width takes effect through
        // setLayoutParams, which requests a fresh layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_Experience.getLayoutParams();
        layoutParams.width = (int) wt ;
        v_Experience.setLayoutParams(layoutParams);

    }

    /**
     * Labels the track at quarter marks of the band top; for 300 that is 75, 150, 225 and 300,
     * with the int cast dropping any fraction.
     */
    public void gettv_ExperienceFlag(int num){


        int num1 = (int) (num * 0.25);
        int num2 = (int) (num * 0.5);
        int num3 = (int) (num * 0.75);

        tv_ExperienceFlagOne.setText(num1 + "");
        tv_ExperienceFlagTwo.setText(num2 + "");
        tv_ExperienceFlagThree.setText(num3 + "");
        tv_ExperienceFlagFour.setText(num + "");
    }

    private void requestHttp() {
        String url = "http://api.tuangou.example/member/getgrowth?";
        Log.d("url",url);
        Type instanceType = new TypeToken<BaseBean<GrowUpBean>>(){}.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // The helper's result is appended after the trailing "?" of url to form the GET address,
        // and the token is the only entry in the map.
        String params = encryptionString(map, "http://api.tuangou.example/member/getgrowth?", "GET");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url + params, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object obj) {
                BaseBean<GrowUpBean> getBean = (BaseBean<GrowUpBean>) obj;
                bean = getBean.getData();
                // parseFloat throws if growth is null or not numeric, and setExperience is then
                // never reached.
                setExperience(Float.parseFloat(bean.getGrowth()));

            }
        }, instanceType));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_growthValue_detail:
                openActivity(Ac_Integral_Detail.class);
                break;
        }
    }
}
