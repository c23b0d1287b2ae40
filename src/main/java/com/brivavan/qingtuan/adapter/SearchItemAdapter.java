/*
 * Renders TeamListBean deals as rows of the nearby-item layout, and SearchTypeAdapter uses it as
 * the inner list for each store's deals. The one-argument constructor leaves the list null, so
 * rows appear only after setList, which also calls notifyDataSetChanged. Each bind fills the
 * image, title, sale count and prices, then sets the promotion markers and a discount label. Every
 * visibility is set both ways so a recycled row keeps nothing from an earlier deal.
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
import com.brivavan.qingtuan.entity.TeamListBean;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {
    private List<TeamListBean> shopBeans;
    private Context mContext;

    /**
     * Leaves shopBeans null, so getCount reports zero until setList supplies a list.
     */
    public SearchItemAdapter(Context context) {
        this.mContext = context;
    }

    public SearchItemAdapter(Context context, List<TeamListBean> reviewsBean) {
        this.shopBeans = reviewsBean;
        this.mContext = context;
    }

    public void setList(List<TeamListBean> reviewsBean) {
        this.shopBeans = reviewsBean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return shopBeans == null ? 0 : shopBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return shopBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int positon, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Read before the recycle check; positions come from the list view and stay below
        // getCount.
        final  TeamListBean teamListBean = shopBeans.get(positon);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_item_near, null);
            holder.iv_shopImage = (ImageView) view.findViewById(R.id.iv_shopImage);
            holder.tv_shopTitle = (TextView) view.findViewById(R.id.tv_shopTitle);
            holder.tv_shopPrice = (TextView) view.findViewById(R.id.tv_shopPrice);
            holder.tv_saleNum = (TextView) view.findViewById(R.id.tv_saleNum);
            holder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            holder.tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);

            holder.img_tip = (ImageView) view.findViewById(R.id.img_tip);
            holder.tv_tips = (TextView) view.findViewById(R.id.tv_tips);

            // The holder rides on the view tag so recycled rows reuse the lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The shared application image loader fetches the picture asynchronously with the common
        // display options.
        YoungBuyApplication.imageLoader.displayImage(teamListBean.getImage(), holder.iv_shopImage,YoungBuyApplication.options);
        holder.tv_shopTitle.setText(teamListBean.getProduct());
        holder.tv_saleNum.setText(teamListBean.getNow_number());
        holder.tv_shopPrice.setText(teamListBean.getTeam_price());
        // Strikes through the market price, set on every bind since rows are recycled.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // The market price is followed by the localized currency string, e.g. "99" plus that
        // suffix.
        holder.tv_market_price.setText(teamListBean.getMarket_price()+mContext.getResources().getString(R.string.Yuan));

        //打标
        if(teamListBean.getPromotion().contains("Q")){
            // The promotion string is tested by letter: "Q" shows the text tip and, below, "D"
            // shows the image tip. So "QD" shows both and "" shows neither; getPromotion must be
            // non-null.
            holder.tv_tips.setVisibility(View.VISIBLE);
        }else{
            holder.tv_tips.setVisibility(View.GONE);
        }

        if(teamListBean.getPromotion().contains("D")){
            holder.img_tip.setVisibility(View.VISIBLE);
        }else{
            holder.img_tip.setVisibility(View.GONE);
        }


        // An activity name takes priority and shows white on the filled red drawable. Without one,
        // a "newuser" team type gets red text on the outlined drawable, and otherwise the label is
        // hidden.
        if (TextUtils.isEmpty(teamListBean.getActivities_name())) {
        //如果是新用户专享 跟普通的区分
        if(teamListBean.getTeam_type().equals("newuser")){
            holder.tv_discount.setText("新用户专享");
            holder.tv_discount.setVisibility(View.VISIBLE);
            // Text color and background are set in both visible branches, because a recycled view
            // may still carry the other style.
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.tec0011));
            holder.tv_discount.setBackgroundResource(R.drawable.red_shape_border);
            }else{
                holder.tv_discount.setVisibility(View.GONE);
            }
        } else {
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(teamListBean.getActivities_name());
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_discount.setBackgroundResource(R.drawable.red_shape_borders);

        }

        return view;
    }


    class ViewHolder {
        ImageView iv_shopImage,img_tip;
        TextView tv_shopTitle, tv_shopPrice, tv_saleNum, tv_discount;
        TextView tv_market_price,tv_tips;//市场价格
    }
}
