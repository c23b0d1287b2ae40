/*
 * Turns a list of DiscountOrderModel entries into rows inflated from item_discountorder for a list
 * widget. The adapter holds only a reference to the caller's list. addAll and setList swap that
 * reference and notify observers, and the widget then calls getCount and getView. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, then fills the image, title, discount
 * label, rating and sales count from the entry at that position.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.DiscountOrderModel;

import java.util.List;

public class NearDiscountAdapter extends BaseAdapter {

    /**
     * May be null when the one-argument constructor is used; getCount then reports 0, so no rows
     * are requested.
     */
    private List<DiscountOrderModel> shopBeans;
    private Context mContext;
    /**
     * Shared across calls: each getView overwrites it with the current row's holder, so it is only
     * meaningful during that call.
     */
    private ViewHolder holder = null;

    public NearDiscountAdapter(Context c) {
        mContext = c;
    }

    public NearDiscountAdapter(Context c, List<DiscountOrderModel> reviewsBeans) {
        this.shopBeans = reviewsBeans;
        mContext = c;
    }

    /**
     * This replaces the list rather than appending to it, exactly like setList, so pass the full
     * list to show.
     */
    public void addAll(List<DiscountOrderModel> DiscountOrderModels) {
        this.shopBeans = DiscountOrderModels;
        notifyDataSetChanged();
    }

    public void setList(List<DiscountOrderModel> DiscountOrderModels) {
        this.shopBeans = DiscountOrderModels;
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
        // The position doubles as the id, so ids shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated, each child is
        // looked up once and the holder is stored in the tag; otherwise the tagged holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discountorder, null);
            holder.iv_shopImage = (ImageView) convertView.findViewById(R.id.iv_shopImage);
            holder.tv_shopTitle = (TextView) convertView.findViewById(R.id.tv_shopTitle);
            holder.tv_shopPrice = (TextView) convertView.findViewById(R.id.tv_shopPrice);
            holder.tv_saleNum = (TextView) convertView.findViewById(R.id.tv_saleNum);
            holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            holder.discount_tv = (TextView) convertView.findViewById(R.id.discount_tv);
            holder.tv_rating = (TextView) convertView.findViewById(R.id.tv_rating);
            holder.near_ratingbar = (RatingBar) convertView.findViewById(R.id.near_ratingbar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row comes back unbound only when the list is null, which getCount already reports as
        // zero rows.
        if (shopBeans == null) {
            return convertView;
        }
        final DiscountOrderModel bean = shopBeans.get(position);
        YoungBuyApplication.imageLoader.displayImage(bean.getImages(), holder.iv_shopImage, YoungBuyApplication.options);
        holder.tv_shopTitle.setText(bean.getPart_title()); //设置标题
        // getDiscount() must return a non-null object here, and a non-empty ratio that is not
        // numeric makes parseFloat throw.
        String discount=bean.getDiscount().getRatio();
        // With an empty ratio the label is cleared. A ratio of "0.85" shows as "8.5折".
        if (!TextUtils.isEmpty(discount)){
            holder.discount_tv.setText((Float.parseFloat(discount)*10)+"折");
        } else {
            holder.discount_tv.setText("");
        }


        // The same average string drives both the text and the star bar, e.g. "4.5" shows 4.5 and
        // sets the bar to 4.5; it must parse as a float.
        String rationg=bean.getComment_avg_num();
        if (!TextUtils.isEmpty(rationg)){
            holder.tv_rating.setText(rationg);
            holder.near_ratingbar.setRating(Float.parseFloat(bean.getComment_avg_num()));
        }

        // A null or empty sales count shows as "0".
        holder.tv_saleNum.setText(TextUtils.isEmpty(bean.getSnum()) ? "0" : bean.getSnum());
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_shopImage;
        TextView tv_shopTitle;
        TextView tv_shopPrice;
        TextView tv_saleNum;
        TextView tv_discount;
        TextView tv_tips;
        TextView tv_market_price;
        TextView discount_tv;
        TextView tv_rating;
        RatingBar near_ratingbar;

    }

}
