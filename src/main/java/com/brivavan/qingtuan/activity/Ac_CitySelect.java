/*
 * Shows the sub-areas of the stored current city in a grid and records the user's pick. onCreate
 * reads the current city. If one is stored, it requests that city's areas from the server, and
 * requestHttpList passes the parsed list to initView, which adds a whole-city entry first and
 * wires up the grid. A tap saves the chosen street into the current city, broadcasts the display
 * name and closes the screen. Without a stored city, the city list opens for a result, and
 * onActivityResult either just finishes or exits the application.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.CitySelectAdapter;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.CitySelectBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 切换地址
 */
public class Ac_CitySelect extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.gv_city)
    private GridView gv_city;
    @ViewInject(R.id.lay_root)
    private LinearLayout lay_root;
    @ViewInject(R.id.lay_change)
    private LinearLayout lay_change;
    @ViewInject(R.id.tv_currentCity)
    private TextView tv_currentCity;

    private CitySelectAdapter citySelectAdapter;
    /**
     * Holds the adapter's list with the whole-city entry at index 0, so grid positions index it
     * directly.
     */
    private List<CitySelectBean> citySelectBeans;

    private CityBean cityBean;
    /**
     * One Properties object is reused for every statistics event; each click overwrites the
     * ButtonName key before sending.
     */
    Properties prop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_city_select);
        ViewUtils.inject(this);

        prop = new Properties();

        // The city id is the only request parameter. The request is sent only when a city is
        // stored, which also keeps cityBean non-null for initView and the grid click handler.
        cityBean = getCurrentCity();
        HashMap<String, String> maps = new HashMap<String, String>();
        if (cityBean != null) {
            maps.put("city_id", cityBean.getCity_id());
        }
        overridePendingTransition(R.anim.ac_alpha_in,R.anim.ac_alpha_out);

        if (cityBean != null) {
            requestHttpList(maps);
        } else {
            // With no stored city, the city list opens with request code 0, and onActivityResult
            // decides what happens to this screen.
            openActivityForResult(Ac_CityList.class, 0);
        }
        // Tapping the root layout dismisses the screen with the same fade used on entry.
        lay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.ac_alpha_in, R.anim.ac_alpha_out);
            }
        });

        // Whenever a city is stored, the label shows getSelectCity(); a NullPointerException
        // raised here also sends the user to the city list for a result.
        try {
            if(cityBean!=null){
                if(TextUtils.isEmpty(cityBean.getSelectCity())){
                    tv_currentCity.setText(cityBean.getSelectCity());
                }else{
                    if(!TextUtils.isEmpty(cityBean.getSelectCity())){
                        tv_currentCity.setText(cityBean.getSelectCity());
                    }
                }
            }
        }catch(NullPointerException npe){
            openActivityForResult(Ac_CityList.class,0);
        }
    }

    /**
     * Changes the list received from the server: inserting "全城" at index 0 shifts every server
     * entry up by one, so position 0 means whole city and position n is server item n-1. The
     * inserted entry carries the city's own id.
     */
    private void initView(List<CitySelectBean> cityBeans) {
        CitySelectBean AcrossCity = new CitySelectBean();
        AcrossCity.setName("全城");
        AcrossCity.setId(cityBean.getCity_id());
        cityBeans.add(0,AcrossCity);
        citySelectBeans = cityBeans;
        citySelectAdapter = new CitySelectAdapter(Ac_CitySelect.this, citySelectBeans);
        gv_city.setAdapter(citySelectAdapter);
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                prop.setProperty("ButtonName", "选择商圈");
                StatService.trackCustomKVEvent(Ac_CitySelect.this, "button_click", prop);

                String name ;
                //第一个为全城
                if(position == 0){
                    name = cityBean.getSelectCity();
                    cityBean.setStreet_id("");
                    cityBean.setStreet_name("");
                    setCurrentCity(cityBean);
                }else{
                    name = cityBean.getSelectCity()+"-" + citySelectBeans.get(position).getName();
                    cityBean.setStreet_id(citySelectBeans.get(position).getId());
                    cityBean.setStreet_name(citySelectBeans.get(position).getName());
                    setCurrentCity(cityBean);
                }
                // The "CityName" broadcast is limited to this app's package and carries the
                // display name under the "city" extra.
                Intent intent = new Intent();
                intent.setAction("CityName");
                intent.putExtra("city",name);
                intent.setPackage("com.brivavan.qingtuan");
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.ac_alpha_in, R.anim.ac_alpha_out);
            }
        });

        lay_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_change:
                prop.setProperty("ButtonName", "点击切换城市");
                StatService.trackCustomKVEvent(this, "button_click", prop);

                openActivity(Ac_CityList.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the fade animation, and the key event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
           overridePendingTransition(R.anim.ac_alpha_in, R.anim.ac_alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 only closes this screen; any other result, cancel included, calls the
        // application's exit() before finishing.
        if(resultCode == 1){
            finish();
        }else{
            YoungBuyApplication.getInstance().exit();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestHttpList(HashMap maps) {
        HttpUtils httpUtils = new HttpUtils();

        // The TypeToken keeps the generic type so CustomCallBack can parse the reply into a
        // BaseBean holding a CitySelectBean list.
        Type type = new TypeToken<BaseBean<ArrayList<CitySelectBean>>>() {}.getType();
        String requestUrl = "http://api.teamdeal.example/Category/getCityList?";
        String params = encryptionString(maps, requestUrl, "GET");
        // The base URL already ends with "?", so the parameter string from encryptionString is
        // appended directly.
        String reqUrl = requestUrl + params;
        httpUtils.send(HttpRequest.HttpMethod.GET, reqUrl, new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                BaseBean<ArrayList<CitySelectBean>> baseBean = (BaseBean<ArrayList<CitySelectBean>>) object;
                // The grid is built only when both the reply and its data are non-null; otherwise
                // the screen stays empty.
                if(baseBean!=null&&baseBean.getData()!=null)
                {
                    List<CitySelectBean> citySonList = baseBean.getData();
                    initView(citySonList);
                }
            }
        },type));
    }


}
