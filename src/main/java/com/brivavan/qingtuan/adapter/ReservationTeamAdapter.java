/*
 * Binds a list of TeamBean deals into rows of the shared product-item layout for an Android list.
 * setList swaps the list and addList extends it; both call notifyDataSetChanged, so the list view
 * asks again for getCount and getView. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. It then fills the title, image, current price and struck-through market price, and
 * hides the sale-count and content fields.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.TeamBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReservationTeamAdapter extends BaseAdapter {
    private List<TeamBean> recommendBeans;
    private Context mContext;
    /**
     * Holds the holder of whichever row was bound last; getView overwrites it on every call, so it
     * carries nothing from one row to the next.
     */
    private ViewHolder holder = null;
    private ImageLoader imageLoader;

    public ReservationTeamAdapter(Context context, List<TeamBean> recommendBeans) {
        // Kept by reference, not copied, so changes the caller makes to this list appear after the
        // next notifyDataSetChanged.
        this.recommendBeans = recommendBeans;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(ArrayList<TeamBean> recommendBeans) {
        this.recommendBeans = recommendBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return recommendBeans == null ? 0 : recommendBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay tied to the same deal while the list
        // order is unchanged.
        return position;
    }


    /**
     * 添加集合
     *
     * @param mlist
     */
    public void addList(ArrayList<TeamBean> mlist) {
        // Appends in place to the current list, so the current list must be non-null and
        // modifiable, and the caller's list object grows too.
        recommendBeans.addAll(mlist);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamBean shopsBean = recommendBeans.get(position);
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
            // Caching the holder on the row lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(shopsBean.getProduct());
        // Universal Image Loader fetches the image asynchronously into img_pic, using the
        // application-wide display options.
        imageLoader.displayImage(shopsBean.getImage(), holder.img_pic, YoungBuyApplication.options);
        holder.tv_currentPrice.setText(shopsBean.getTeam_price());
        // setFlags replaces the paint's flag set with the strike-through flag, and it runs on
        // every bind, so recycled rows get it as well.
        holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_oldPrice.setText(shopsBean.getMarket_price() + mContext.getResources().getString(R.string.Yuan));
        // GONE rather than INVISIBLE, so these two fields of the shared layout take up no space in
        // this list.
        holder.tv_saleCount.setVisibility(View.GONE);
        holder.tv_content.setVisibility(View.GONE);


        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_oldPrice, tv_currentPrice, tv_saleCount, tv_content;
        ImageView img_pic;
    }


}
