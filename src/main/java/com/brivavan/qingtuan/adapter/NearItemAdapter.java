/*
 * Shows NearTeamList entries as rows inflated from item_item_near. The caller's list is held by
 * reference: addAll and setList both swap it and notify the widget to redraw, and a null list
 * counts as zero rows. Each getView call reuses or inflates a row and keeps its child views in a
 * ViewHolder tag. It then picks a badge from the activity name or team type, loads the image
 * through the application-wide loader, and fills the title, sold count, team price and a
 * struck-through market price.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.NearTeamList;

import java.util.List;

public class NearItemAdapter extends BaseAdapter {

    /**
     * May be null when the one-argument constructor is used; getCount then reports 0.
     */
    private List<NearTeamList> shopBeans;
    private Context mContext;
    /**
     * Overwritten by each getView call with the current row's holder, so it only refers to the row
     * being bound.
     */
    private ViewHolder holder = null;

    public NearItemAdapter(Context c) {
        mContext = c;
    }

    public NearItemAdapter(Context c, List<NearTeamList> reviewsBeans) {
        this.shopBeans = reviewsBeans;
        mContext = c;
    }

    /**
     * Replaces the list instead of appending, the same as setList.
     */
    public void addAll(List<NearTeamList> NearTeamLists) {
        this.shopBeans = NearTeamLists;
        notifyDataSetChanged();
    }

    public void setList(List<NearTeamList> NearTeamLists) {
        this.shopBeans = NearTeamLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopBeans == null ? 0 : shopBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shopBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row and caches its children only when no recycled view is offered; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_item_near, null);
            holder.iv_shopImage = (ImageView) convertView.findViewById(R.id.iv_shopImage);
            holder.tv_shopTitle = (TextView) convertView.findViewById(R.id.tv_shopTitle);
            holder.tv_shopPrice = (TextView) convertView.findViewById(R.id.tv_shopPrice);
            holder.tv_saleNum = (TextView) convertView.findViewById(R.id.tv_saleNum);
            holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (shopBeans == null) {
            return convertView;
        }
        final NearTeamList bean = shopBeans.get(position);
        // The badge has three outcomes. A non-empty activity name shows that name in white on the
        // filled red drawable. Otherwise team type "newuser" shows 新用户专享 in the tec0011 colour on
        // the bordered drawable, and any other type hides the badge. Each visible case sets text,
        // colour and background itself because a recycled row may carry the other style.
        if (TextUtils.isEmpty(bean.getActivities_name())){
            // getTeam_type() must be non-null whenever the activity name is empty, since equals is
            // called on it.
            if (bean.getTeam_type().equals("newuser")){
                holder.tv_discount.setText("新用户专享");
                holder.tv_discount.setVisibility(View.VISIBLE);
                holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.tec0011));
                holder.tv_discount.setBackgroundResource(R.drawable.red_shape_border);

            }else{
                holder.tv_discount.setVisibility(View.GONE);
            }

        }else{
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(bean.getActivities_name());
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_discount.setBackgroundResource(R.drawable.red_shape_borders);
        }


        //设置图片
        YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.iv_shopImage, YoungBuyApplication.options);
        holder.tv_shopTitle.setText(bean.getProduct());
        holder.tv_saleNum.setText(bean.getNow_number());
        holder.tv_shopPrice.setText(bean.getTeam_price());
        // 设置划线
        holder.tv_market_price.setText(bean.getMarket_price() + mContext.getResources().getString(R.string.Yuan));
        // setFlags replaces the paint's whole flag set with strike-through alone; every row gets
        // it, so recycled rows never need it removed.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so rebinding a recycled row needs no
     * lookups.
     */
    class ViewHolder {
        ImageView iv_shopImage;
        TextView tv_shopTitle;
        TextView tv_shopPrice;
        TextView tv_saleNum;
        TextView tv_discount;
        TextView tv_tips;
        TextView tv_market_price;

    }

}
