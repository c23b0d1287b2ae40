/*
 * Shows an update prompt dialog built from a caller-supplied layout and message, with two buttons.
 * onCreate inflates layoutRes, finds the two buttons and the text view by fixed ids, and wires
 * both buttons to onClick. Clicking the button with id cancel_btn1 starts UpdateService with the
 * stored URL and app name, then dismisses. The confirm button only dismisses.
 */
package com.brivavan.qingtuan.async;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

public class CustomDialog1 extends Dialog implements android.view.View.OnClickListener {

    private Button confirmBtn;
    private Button cancelBtn;
    private RadioButton myRadioButton;
    public static final int TOAST_TIME = 1000;
    private int check_count = 0;
    /**
     * Must name a layout containing confirm_btn1, cancel_btn1 and tv_neirong1, or findViewById
     * returns null and the setTextColor and setText calls in onCreate throw.
     */
    int layoutRes;// 布局文件
    Context context;
    /**
     * Only the five-argument constructor sets updateUrl and message; with the other constructors
     * both stay null.
     */
    private String updateUrl;
    private String message;
    private TextView tv_neirong;

    public CustomDialog1(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 自定义主题及布局的构造方法
     *
     * @param context
     * @param theme
     * @param resLayout
     */
    public CustomDialog1(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
    }

    public CustomDialog1(Context context, int theme, int resLayout, String message, String url) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        this.message = message;
        this.updateUrl = url;
    }

    /**
     * 自定义布局的构造方法
     *
     * @param context
     * @param resLayout
     */
    public CustomDialog1(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        confirmBtn = (Button) findViewById(R.id.confirm_btn1);
        cancelBtn = (Button) findViewById(R.id.cancel_btn1);
        tv_neirong = (TextView) findViewById(R.id.tv_neirong1);
        confirmBtn.setTextColor(0xff1e90ff);
        cancelBtn.setTextColor(0xff1e90ff);
        tv_neirong.setText(" " + message);

        // 设置确定按钮的点击监听
        confirmBtn.setOnClickListener(this);
        // 设置取消按钮的点击监听
        cancelBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.confirm_btn1:
                dismiss();
                break;
            case R.id.cancel_btn1:
                // The "app_name" and "url" extras are the values UpdateService receives with the
                // start request.
                Intent updateIntent = new Intent(context, UpdateService.class);
                updateIntent.putExtra("app_name", "shopapp");
                updateIntent.putExtra("url", updateUrl);
                context.startService(updateIntent);
                dismiss();
                break;
        }
    }
}
