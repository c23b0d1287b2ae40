/*
 * Binds SearchBean search results into rows of the product-item layout, showing price, sold count,
 * partner address and a new-user badge. setList swaps the backing list and refreshes. getView
 * reuses rows through a ViewHolder kept in the view tag and rewrites every field on each bind, so
 * recycled rows keep no stale text or visibility. The badge shows either a reduction amount or a
 * fixed new-user label, depending on two fields of the bean.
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
import com.brivavan.qingtuan.entity.SearchBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<SearchBean> searchBeans;
    private Context mContext;

    public SearchAdapter(Context context, List<SearchBean> recommendBeans) {
        // The list is stored by reference; setList can replace it later.
        this.searchBeans = recommendBeans;
        this.mContext = context;
    }

    public void setList(List<SearchBean> recommendBeans) {
        this.searchBeans = recommendBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return searchBeans == null ? 0 : searchBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchBean shopsBean = searchBeans.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_product,
                    null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.tv_currentPrice = (TextView) convertView.findViewById(R.id.tv_currentPrice);
            holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            holder.tv_saleCount = (TextView) convertView.findViewById(R.id.tv_saleCount);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_newUser = (TextView) convertView.findViewById(R.id.tv_newUser);
            // Tagging the holder lets recycled rows skip the view lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(shopsBean.getProduct());
        // Uses the image loader held by the application class with the shared display options.
        YoungBuyApplication.imageLoader.displayImage(shopsBean.getImage(), holder.img_pic, YoungBuyApplication.options);
        holder.tv_currentPrice.setText(shopsBean.getTeam_price());
        holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中横线
        holder.tv_oldPrice.setText(shopsBean.getMarket_price() + mContext.getResources().getString(R.string.Yuan));
        // The sold count is the localized "saled" string followed directly by now_number, with no
        // separator added.
        holder.tv_saleCount.setText(mContext.getResources().getString(R.string.saled) + shopsBean.getNow_number());
        // The partner is read without a null check, so every SearchBean must carry one.
        holder.tv_content.setText(shopsBean.getPartner().getAddress());
        // A reduction shows only when the value is non-empty and not the literal "0". For example,
        // "5" gives "新用户立减5元", while "" or "0" go to the else branch.
        if (!TextUtils.isEmpty(shopsBean.getNew_user_reduce_price()) && !shopsBean.getNew_user_reduce_price().equals("0")) {
            holder.tv_newUser.setVisibility(View.VISIBLE);
            holder.tv_newUser.setText("新用户立减"+shopsBean.getNew_user_reduce_price()+"元");
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space; the newuser check below
            // can show it again.
            holder.tv_newUser.setVisibility(View.INVISIBLE);
            // Reached only when there is no reduction. A team_type of "newuser" then gets the
            // fixed exclusive label, and getTeam_type must be non-null here.
            if(shopsBean.getTeam_type().equals("newuser")){
                holder.tv_newUser.setVisibility(View.VISIBLE);
                holder.tv_newUser.setText("新用户独享");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_oldPrice, tv_currentPrice, tv_saleCount, tv_content,tv_newUser;
        ImageView img_pic;
    }
}
