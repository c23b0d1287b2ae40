/*
 * Declares, as fields only, the views of a payment-result activity: four buttons, two relative
 * layouts, two linear layouts, one list view and three text views. It sets no layout and has no
 * methods.
 */
package com.brivavan.qingtuan.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;

public class Ac_PayResult extends BaseActivity {


    /**返回团购*/
    private Button bt_backtuangou;
    /**继续购物*/
    private Button bt_jixugouwu;
    /**刷新结果*/
    private Button bt_shuaxinjieguo;
    /**查看我的清团券*/
    private Button bt_chakanqingtuanjuan;
    /**常见问题*/
    private RelativeLayout rl_changjianwenti;
    /**客服*/
    private RelativeLayout rl_kefu;
    private LinearLayout include1;
    private LinearLayout include2;
    private ListView lv_qingtuanjuan;
    /**商品名称*/
    private TextView tv_shangpinmingcheng;
    private TextView tv_totleqingtuan;
    private TextView tv_zhifuxiangqing;
}
