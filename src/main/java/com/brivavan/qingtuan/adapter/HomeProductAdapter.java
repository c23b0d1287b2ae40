/*
 * Renders recommended group-buy products as rows of R.layout.item_home_product and opens
 * Ac_GroupBuyDetail for the tapped product. getView fills text and image, a struck-through old
 * price, promotion markers, a distance label, and one label chosen from the activity name or team
 * type. setList replaces the list, while addList appends a page to it.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_GroupBuyDetail;
import com.brivavan.qingtuan.entity.RecommendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeProductAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecommendBean> recommendBeans;
    /**
     * Shared across calls; getView reassigns it to the current row's holder before use.
     */
    private ViewHolder holder = null;
    private ImageLoader imageLoader;

    public HomeProductAdapter(Context context, List<RecommendBean> recommendBeans) {
        this.recommendBeans = recommendBeans;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(List<RecommendBean> list) {
        this.recommendBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommendBeans == null ? 0 : recommendBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.recommendBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends into the current list object itself, so the list handed to the constructor or
     * setList grows too; that list must be non-null and must support addAll.
     */
    public void addList(List<RecommendBean> list) {
        recommendBeans.addAll(list);
        notifyDataSetChanged();

    }


    @Override
    public View getView(final int position, View view1, ViewGroup parent) {
        final RecommendBean bean = this.recommendBeans.get(position);

        if (view1 == null) {
            holder = new ViewHolder();
            // LayoutInflater的服务,用于读取xml文件中的布局文件
            view1 = LayoutInflater.from(mContext).inflate(R.layout.item_home_product, null);
            // 初始化hodler
            holder.tv_name = (TextView) view1.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) view1.findViewById(R.id.img_pic);
            holder.tv_currentPrice = (TextView) view1.findViewById(R.id.tv_currentPrice);
            holder.tv_oldPrice = (TextView) view1.findViewById(R.id.tv_oldPrice);
            holder.tv_saleCount = (TextView) view1.findViewById(R.id.tv_saleCount);
            holder.tv_content = (TextView) view1.findViewById(R.id.tv_content);
            holder.tv_newUser = (TextView) view1.findViewById(R.id.tv_newUser);
            holder.tv_distance = (TextView) view1.findViewById(R.id.tv_distance);
            holder.img_tip = (ImageView) view1.findViewById(R.id.img_tip);
            holder.tv_tips = (TextView) view1.findViewById(R.id.tv_tips);
            holder.rootlayout = (LinearLayout) view1.findViewById(R.id.rootlayout);
            view1.setTag(holder);

        } else {
            holder = (ViewHolder) view1.getTag();

        }
        //一级信息填充
        holder.tv_name.setText(bean.getProduct());
        imageLoader.displayImage(bean.getImage(), holder.img_pic, YoungBuyApplication.options);
        holder.tv_currentPrice.setText(bean.getTeam_price());
        // Crosses out the market price on every bind; that text also gets the Yuan string resource
        // appended.
        holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_oldPrice.setText(bean.getMarket_price() + mContext.getResources().getString(R.string.Yuan));
        holder.tv_saleCount.setText(mContext.getResources().getString(R.string.saled) + bean.getNow_number());
        holder.tv_content.setText(bean.getTitle());

        // Promotion is searched for "Q" and "D" independently, so a value containing both shows
        // both markers; getPromotion must be non-null.
        if (bean.getPromotion().contains("Q"))
            holder.tv_tips.setVisibility(View.VISIBLE);
        else
            holder.tv_tips.setVisibility(View.GONE);
        if(bean.getPromotion().contains("D")){
           holder.img_tip.setVisibility(View.VISIBLE);
        }else {
            holder.img_tip.setVisibility(View.GONE);
        }
        //标签距离
        try {
            holder.tv_distance.setVisibility(View.VISIBLE);
            // A null distance (NullPointerException) or non-numeric text (NumberFormatException)
            // is caught below, and the label is hidden.
            double distance = Double.parseDouble(bean.getDistance());
            // Values above 1 show as km with one decimal, e.g. "2.36" gives "2.4km"; 1 or less is
            // converted to metres, e.g. "0.25" gives "250.0m" and exactly "1" gives "1000.0m".
            if (distance > 1){
                holder.tv_distance.setText(String.format("%.1f", distance) + "km");
            }else{
                distance*=1000;
                holder.tv_distance.setText(String.format("%.1f", distance) + "m");
            }
        } catch (Exception e) {
            holder.tv_distance.setVisibility(View.GONE);
        }

        //标签种类
        if (TextUtils.isEmpty(bean.getActivities_name())) {
            // With no activity name, team_type picks the label: "newuser" uses fixed text,
            // "newguser" uses a string resource, and anything else hides it; team_type must be
            // non-null here.
            if (bean.getTeam_type().equals("newuser")) {
                holder.tv_newUser.setText("新用户专享");
                holder.tv_newUser.setVisibility(View.VISIBLE);
            } else if (bean.getTeam_type().equals("newguser")) {
                holder.tv_newUser.setText(mContext.getString(R.string.newGUser));
                holder.tv_newUser.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newUser.setVisibility(View.GONE);
            }
            // Colour and background are set in both branches because a recycled row may still
            // carry the other branch's style.
            holder.tv_newUser.setTextColor(mContext.getResources().getColor(R.color.tec0011));
            holder.tv_newUser.setBackgroundResource(R.drawable.red_shape_border);
        } else {
            holder.tv_newUser.setVisibility(View.VISIBLE);
            holder.tv_newUser.setText(bean.getActivities_name());
            holder.tv_newUser.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_newUser.setBackgroundResource(R.drawable.red_shape_borders);
        }

        // This handler captures the final bean of this bind rather than looking up by position, so
        // it opens the product the row showed when it was last bound.
        holder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Ac_GroupBuyDetail.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });

        return view1;
    }


    class ViewHolder {
        TextView tv_name, tv_currentPrice, tv_oldPrice, tv_saleCount, tv_content, tv_newUser, tv_tips, tv_distance;
        ImageView img_pic, img_tip;
        LinearLayout rootlayout;
    }
}
