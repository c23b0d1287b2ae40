/*
 * Shows the summary of a reservation that was just made, taken from the LocalReservationBean
 * passed as the "data" extra, and offers a button that goes to the user's reservation list.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.LocalReservationBean;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

public class Ac_ReservationSuccess extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.tv_username)
    private TextView tv_username;

    @ViewInject(R.id.tv_num)
    private TextView tv_num;

    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;

    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;

    private Intent intent;
    private LocalReservationBean localReservationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reservation_success);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.VIPReservation));
        tv_confirm.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        // The launching intent must carry a LocalReservationBean under "data", because every line
        // below reads from it.
        localReservationBean = (LocalReservationBean) intent.getSerializableExtra("data");
        tv_shop_name.setText(localReservationBean.getTitle());
        tv_date.setText(localReservationBean.getCreate_time());
        Log.d("Dadasdadas",localReservationBean.getTitle());
        // Sex "1" appends the R.string.man suffix to the username; any other value, including an
        // empty one, appends R.string.lady.
        if (localReservationBean.getSex().equals("1")){
            tv_username.setText(localReservationBean.getUsername()+getResString(R.string.man));
        }else{
            tv_username.setText(localReservationBean.getUsername()+getResString(R.string.lady));
        }
        // Appends 位 to the count, so num "4" shows as "4位".
        tv_num.setText(localReservationBean.getNum()+"位");
        tv_mobile.setText(localReservationBean.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                // Opens the list and then finishes, so going back from the list does not return to
                // this success screen.
                openActivity(Ac_MyReservationList.class);
                finish();
                break;
        }
    }
}
