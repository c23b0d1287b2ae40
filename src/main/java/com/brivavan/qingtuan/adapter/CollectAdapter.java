/*
 * Fills favourite-product rows with title, image, prices and distance, plus a sale status worked
 * out from begin, end and current timestamps. In edit mode each row shows a check control. Checked
 * rows are tracked in selectList as position strings, changed by selectAll or by row taps, and
 * each tap passes the whole list to the supplied listener. setEditModel and selectAll only change
 * state, so rows show the change on their next redraw.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.CollectBean;
import com.brivavan.qingtuan.entity.ViewHolder;
import com.brivavan.qingtuan.listener.CustomItemLayoutClickListener;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 收藏适配器
 */
public class CollectAdapter extends BaseAdapter<CollectBean> {
    private ImageLoader imageLoader;

    private ArrayList<CollectBean> data;

    private Context context;

    private boolean isAll = false, isEdit = false;

    /**
     * Positions of checked rows, stored as strings so that remove(String) in the click handler
     * removes by value rather than by index.
     */
    private ArrayList<String> selectList;

    private CustomItemLayoutClickListener listener;

    public CollectAdapter(Context context, ArrayList<CollectBean> data, CustomItemLayoutClickListener listener) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.imageLoader = ImageLoader.getInstance();
        this.selectList = new ArrayList<>();
    }

    /**
     * Fills selectList with every position, so 3 items give "0", "1" and "2"; an empty or null
     * data list leaves it empty.
     */
    private void selectAllPosition() {
        selectList.clear();

        if (data != null && data.size() > 0) {

            for (int i = 0; i < data.size(); i++) {
                selectList.add(String.valueOf(i));
            }
        }
    }

    public void setEditModel(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Turning select-all on rebuilds the selection list with every position; turning it off
     * clears it, so the rows shown checked follow the selection.
     */
    public void selectAll(boolean isAll) {
        this.isAll = isAll;
        if (isAll) {
            selectAllPosition();
        } else {
            selectList.clear();
        }
    }

    public boolean getIsAll() {
        return isAll;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_collect_product;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        CollectBean bean = data.get(position);

        TextView tv_name = convertView.findViewById(R.id.tv_title);
        ImageView img_pic = convertView.findViewById(R.id.img_pic);
        TextView tv_currentPrice = convertView.findViewById(R.id.tv_currentPrice);
        TextView tv_oldPrice = convertView.findViewById(R.id.tv_oldPrice);
        TextView tv_saleCount = convertView.findViewById(R.id.tv_saleCount);
        TextView tv_content = convertView.findViewById(R.id.tv_content);
        TextView tv_newUser = convertView.findViewById(R.id.tv_newUser);
        TextView tv_distance = convertView.findViewById(R.id.tv_distance);
        LinearLayout lay_money = convertView.findViewById(R.id.lay_money);
        LinearLayout status_ll = convertView.findViewById(R.id.status_ll);
        RadioButton status_rb = convertView.findViewById(R.id.status_rb);

        tv_name.setText(bean.getTitle());
        status_ll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Each row's check state follows selectList.
        status_rb.setChecked(selectList.contains(String.valueOf(position)));

        imageLoader.displayImage(bean.getImage(), img_pic, YoungBuyApplication.options);

        // Sold count by default; replaced below by "未开始" or "已结束" when the sale is not running.
        tv_saleCount.setText(context.getResources().getString(R.string.saled)+ bean.getNow_number());

        // The price block shows only while the sale is running. With begin 100 and end 200, a now
        // of 50 shows "未开始" and 250 shows "已结束". A now of 150 shows the prices and keeps the sold
        // count. If any timestamp fails to parse, the error is logged and the price block's
        // visibility is left unchanged.
        try {
            long starttime = Long.parseLong(bean.getBegin_time());
            long endtime = Long.parseLong(bean.getEnd_time());
            long nowtime = Long.parseLong(bean.getNow_time());
            lay_money.setVisibility(View.GONE);

            if (starttime > nowtime) {
                tv_saleCount.setText("未开始");
            } else if (nowtime > endtime) {

                tv_saleCount.setText("已结束");
            } else {
                lay_money.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            Log.e("收藏列表的适配器异常", e.getMessage());
        }

        tv_currentPrice.setText(bean.getTeam_price());
        tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        tv_oldPrice.setText(bean.getMarket_price()+ context.getResources().getString(R.string.Yuan));

        tv_content.setText(bean.getProduct());

        // Distance is read as kilometres and shown with one decimal, so "2.5" gives "2.5km". A
        // value of 1 or less is shown in metres, so "0.5" gives "500.0m". Any failure hides the
        // label.
        try {
            tv_distance.setVisibility(View.VISIBLE);
            double distance = Double.parseDouble(bean.getDistance());
            if (distance > 1) {
                tv_distance.setText(String.format("%.1f", distance) + "km");
            } else {
                distance = distance * 1000;
                tv_distance.setText(String.format("%.1f", distance) + "m");
            }
        } catch (Exception e) {
            tv_distance.setVisibility(View.GONE);
        }

        if (bean.getTeam_type().equals("newuser")) {
            tv_newUser.setVisibility(View.VISIBLE);
        } else {

            tv_newUser.setVisibility(View.GONE);
        }

        // A tap flips the check and clears isAll, even when it completes the selection. It then
        // adds or removes this position before reporting the list.
        status_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("position == " + position);
                boolean isCheck = status_rb.isChecked();
                status_rb.setChecked(!isCheck);
                isAll = false;
                if (status_rb.isChecked()) {
                    selectList.add(String.valueOf(position));
                } else {
                    selectList.remove(String.valueOf(position));
                }
                listener.onItemLayoutClickListener(v, selectList);
            }
        });
        return convertView;
    }
}
