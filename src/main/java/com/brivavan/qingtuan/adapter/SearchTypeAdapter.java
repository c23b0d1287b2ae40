/*
 * Builds the store-grouped search results. Each row is a store with name, distance, category and
 * rating, and its deals sit in an embedded MyListView driven by a new SearchItemAdapter. A store
 * with more than two deals is cut to the first two plus a "more" bar; tapping the bar sets the
 * bean's select flag, so later binds show every deal. Taps on the store header go to
 * CustomListener with the row position. Taps on a deal go to CustomItemClickListener with the row
 * position and the deal's index in that row. The expanded state lives on the beans of the list
 * passed in.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.SearchTypeBean;
import com.brivavan.qingtuan.entity.TeamListBean;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchTypeBean> searchTypeBeans;


    private CustomListener customListener;
    private CustomItemClickListener customItemClickListener;

    /**
     * Both listeners are called from click handlers without null checks, so callers must pass
     * non-null ones.
     */
    public SearchTypeAdapter(Context context, List<SearchTypeBean> reviewsBean, CustomListener customListener, CustomItemClickListener customItemClickListener) {
        this.mContext = context;
        this.searchTypeBeans = reviewsBean;
        this.customListener = customListener;
        this.customItemClickListener = customItemClickListener;

    }

    public void setList(List<SearchTypeBean> reviewsBean) {
        this.searchTypeBeans = reviewsBean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return searchTypeBeans == null ? 0 : searchTypeBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return searchTypeBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // If the list is null or empty, nothing is bound and null is returned for the row.
        if (searchTypeBeans != null && searchTypeBeans.size() != 0) {
            ViewHolder holder;
            final SearchTypeBean searchTypeBean = searchTypeBeans.get(position);

            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_near, null);
                holder.mlv_shopList = (MyListView) view.findViewById(R.id.mlv_shopList);

                holder.tv_storeName = (TextView) view.findViewById(R.id.tv_storeName);

                holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);

                holder.tv_storeRegional = (TextView) view.findViewById(R.id.tv_storeRegional);

                holder.tv_storeType = (TextView) view.findViewById(R.id.tv_storeType);

                holder.tv_lookMore = (TextView) view.findViewById(R.id.tv_lookMore);

                holder.near_ratingbar = (RatingBar) view.findViewById(R.id.near_ratingbar);

                holder.lay_top = (LinearLayout) view.findViewById(R.id.lay_top);

                holder.tv_rating = (TextView) view.findViewById(R.id.tv_rating);
                holder.lay_more = (RelativeLayout) view.findViewById(R.id.lay_more);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_storeName.setText(searchTypeBean.getPart_title());

            if (!TextUtils.isEmpty(searchTypeBean.getDistance())) {
                holder.tv_distance.setVisibility(View.VISIBLE);
                // The distance is rounded to two decimals and then parsed back, formatted in
                // Locale.US so that parseDouble reads it in any locale. For example, "0.4567"
                // becomes 0.46, which shows as "460.0m"; "1.234" shows as
                // "1.23km".
                double distance = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(searchTypeBean.getDistance())));
                // Only values strictly above 1 print in km, using double's own text form, e.g. 1.5
                // gives "1.5km". Exactly 1.00 takes the meter branch and shows "1000.0m".
                if (distance > 1) {
                    holder.tv_distance.setText(distance + "km");
                } else {
                    double meter = distance * 1000;
                    // Kilometers become meters with one decimal, e.g. 0.25 gives "250.0m"; this
                    // format call uses the device's default locale.
                    String disMeter = String.format("%.1f", meter) + "m";
                    holder.tv_distance.setText(disMeter);
                }
            } else {
                holder.tv_distance.setVisibility(View.GONE);
            }
            // The regional field is hidden for every row in this adapter.
            holder.tv_storeRegional.setVisibility(View.GONE);
            holder.tv_storeType.setText(searchTypeBean.getCate_name());

            if (!TextUtils.isEmpty(searchTypeBean.getComment_avg_num())) {
                holder.tv_rating.setVisibility(View.VISIBLE);
                // The average is shown followed by the localized score suffix.
                holder.tv_rating.setText(searchTypeBean.getComment_avg_num() + mContext.getResources().getString(R.string.score));
            } else {
                holder.tv_rating.setVisibility(View.GONE);
            }
            // A missing, empty or non-numeric score leaves the rating bar as it is.
            try {
                holder.near_ratingbar.setRating(Float.parseFloat(searchTypeBean.getComment_avg_num()));
            } catch (NullPointerException | NumberFormatException o) {

            }

            // A new listener is set on each bind and captures this bind's position, so a recycled
            // header reports the store it currently shows.
            holder.lay_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customListener.onClick(v, position);
                }
            });
            //组合分页适配
            final List<TeamListBean> teamListsAll = searchTypeBean.getTeamList();
            // Two deals or fewer are shown in full with no more bar; getTeamList must be non-null.
            if (teamListsAll.size() <= 2) {
                holder.lay_more.setVisibility(View.GONE);
                // A new inner adapter is made on every bind and stored in the shared
                // searchItemAdapter field, replacing whatever the previous bind left there.
                searchItemAdapter = new SearchItemAdapter(mContext);
                holder.mlv_shopList.setAdapter(searchItemAdapter);
                searchItemAdapter.setList(searchTypeBean.getTeamList());

            } else {
                // isSelect is the store's expanded flag, which only the more-bar click below sets
                // to true in this adapter.
                if (searchTypeBeans.get(position).isSelect()) {
                    holder.lay_more.setVisibility(View.GONE);
                    searchItemAdapter = new SearchItemAdapter(mContext);
                    holder.mlv_shopList.setAdapter(searchItemAdapter);
                    searchItemAdapter.setList(searchTypeBean.getTeamList());
                } else {
                    holder.lay_more.setVisibility(View.VISIBLE);
                    // The hidden count is the total minus the two shown, e.g. 5 deals give
                    // "更多3个团购".
                    holder.tv_lookMore.setText("更多" + (searchTypeBeans.get(position).getTeamList().size() - 2 )+ "个团购");
                    // A separate two-item list means the inner adapter only ever holds the first
                    // two deals while the store is collapsed.
                    List<TeamListBean> teamListBeans = new ArrayList<TeamListBean>();
                    for (int i = 0; i < 2; i++) {
                        teamListBeans.add(searchTypeBean.getTeamList().get(i));
                    }
                    searchItemAdapter = new SearchItemAdapter(mContext);
                    holder.mlv_shopList.setAdapter(searchItemAdapter);
                    searchItemAdapter.setList(teamListBeans);

                }
            }

            holder.lay_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the store expanded and fills the inner adapter held in the field with
                    // every deal. notifyDataSetChanged then rebinds the rows, so this store takes
                    // the isSelect branch and its more bar is hidden.
                    searchTypeBeans.get(position).setIsSelect(true);
                    searchItemAdapter.setList(searchTypeBean.getTeamList());
                    notifyDataSetChanged();
                }
            });

            holder.mlv_shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                    // Passes the outer store position together with the deal's index inside it, so
                    // the receiver can find the deal with getTeamList().get(childPosition).
                    customItemClickListener.onClick(view, position, childPosition);
                }
            });

        } else {
            view = null;
        }
        return view;
    }


    class ViewHolder {
        TextView tv_storeName, tv_distance, tv_storeRegional, tv_storeType, tv_lookMore, tv_rating;
        MyListView mlv_shopList;
        RatingBar near_ratingbar;
        LinearLayout lay_top;
        RelativeLayout lay_more;

    }

    /**
     * Read by the more-bar listener; each getView reassigns it, so it refers to the adapter built
     * in the latest bind.
     */
    SearchItemAdapter searchItemAdapter;
}
