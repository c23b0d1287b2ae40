/*
 * Shows a fixed three-row balance menu (withdraw, transaction details, withdraw records) built in
 * setBanLanceList and bound to BalanCeAdapter. The position of a tapped row selects the activity
 * to open, so the row order in banLanceList and the case numbers in the click switch must stay in
 * step.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.BalanCeAdapter;
import com.brivavan.qingtuan.entity.BanLanceBean;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class Ac_Balance extends BaseActivity {

    @ViewInject(R.id.lv_balance)
    ListView lv_balance;
    public RelativeLayout ll_head_leftmenu;
    /**
     * Built once in onCreate; each row holds an icon resource id and a label.
     */
    List<BanLanceBean> banLanceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_balance);
        ViewUtils.inject(this);
        initActionBar();
        actionBarView.setTitleText(getResources().getString(R.string.myBalance));
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        // Must run after ViewUtils.inject, which fills lv_balance from its ViewInject annotation.
        setBanLanceList();
    }

    /**
     * 初始化数据
     */
    public void setBanLanceList() {
        banLanceList = new ArrayList<BanLanceBean>();
        BanLanceBean banLanceBean1 = new BanLanceBean();
        BanLanceBean banLanceBean2 = new BanLanceBean();
        BanLanceBean banLanceBean3 = new BanLanceBean();
        banLanceBean1.setImg(R.drawable.icon_withdraw);
        banLanceBean1.setContent(getResources().getString(R.string.withdraw));
        banLanceBean2.setImg(R.drawable.icon_transaction);
        banLanceBean2.setContent(getResources().getString(R.string.transaction));
        banLanceBean3.setImg(R.drawable.icon_withdraw_recordl);
        banLanceBean3.setContent(getResources().getString(R.string.withdraw_record));
        // The order of these adds sets list positions 0, 1 and 2, which the click switch below
        // relies on.
        banLanceList.add(banLanceBean1);
        banLanceList.add(banLanceBean2);
        banLanceList.add(banLanceBean3);
        BalanCeAdapter balanCeAdapter = new BalanCeAdapter(banLanceList, this);
        lv_balance.setAdapter(balanCeAdapter);
        lv_balance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions map to Ac_WithDraw, Ac_TransactionDetail and Ac_WithDraw_Record; any
                // other position opens nothing.
                switch (position) {
                    case 0:
                        Intent intent0 = new Intent(Ac_Balance.this, Ac_WithDraw.class);
                        startActivity(intent0);
                        break;

                    case 1:
                        Intent intent = new Intent(Ac_Balance.this, Ac_TransactionDetail.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(Ac_Balance.this, Ac_WithDraw_Record.class);
                        startActivity(intent1);
                        break;
                }
            }
        });
    }
}
