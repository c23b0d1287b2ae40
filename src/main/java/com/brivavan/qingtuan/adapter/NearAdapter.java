/*
 * Lists nearby shops, each row showing the shop's name, distance, category and rating, plus an
 * inner list of its group-buy teams built from a new NearItemAdapter. A shop with three or more
 * teams shows only its first two until its "more" bar is tapped. MyOnClick then records the row
 * position in arrayList and fills the inner adapter with the full team list, and later binds of
 * that position show every team. Tapping the shop header opens the shop detail screen with its
 * partner id, and tapping a team opens the group-buy detail with that team's id.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_GroupBuyDetail;
import com.brivavan.qingtuan.activity.Ac_ShopParentDetail;
import com.brivavan.qingtuan.common.MyListView;
import com.brivavan.qingtuan.entity.NearOrderBean;
import com.brivavan.qingtuan.entity.NearTeamList;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends android.widget.BaseAdapter {
    private List<NearOrderBean> shopBeans;
    private Context mContext;
    /**
     * Scratch holder for the team list being bound; every getView overwrites it and no other
     * method reads it.
     */
    List<NearTeamList> teamchlid;
    // positions whose full team list has been expanded
    List<Integer> arrayList = new ArrayList<>();

    public NearAdapter(Context context,
                       List<NearOrderBean> reviewsBeans) {
        super();
        this.shopBeans = reviewsBeans;
        this.mContext = context;
    }

    public void setList(List<NearOrderBean> list) {
        this.shopBeans = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Copied so the inner item listener reads the outer row's position, since its own pos
        // parameter is the inner list index.
        final int preantPosition = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_near, null);
            holder.mlv_shopList = (MyListView) convertView
                    .findViewById(R.id.mlv_shopList);
            holder.v_position = convertView.findViewById(R.id.v_position);
            holder.tv_null = (TextView) convertView.findViewById(R.id.tv_null);
            holder.tv_storeName = (TextView) convertView
                    .findViewById(R.id.tv_storeName);
            holder.tv_distance = (TextView) convertView
                    .findViewById(R.id.tv_distance);
            holder.tv_storeRegional = (TextView) convertView
                    .findViewById(R.id.tv_storeRegional);
            holder.tv_storeType = (TextView) convertView
                    .findViewById(R.id.tv_storeType);
            holder.tv_lookMore = (TextView) convertView
                    .findViewById(R.id.tv_lookMore);
            holder.near_ratingbar = (RatingBar) convertView
                    .findViewById(R.id.near_ratingbar);
            holder.tv_rating = (TextView) convertView
                    .findViewById(R.id.tv_rating);
            holder.lay_top = (LinearLayout)convertView
                    .findViewById(R.id.lay_top);
            holder.lay_more = (RelativeLayout)convertView
                    .findViewById(R.id.lay_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (shopBeans.size() > 0) {
            NearOrderBean bean = shopBeans.get(position);
            holder.tv_storeName.setText(bean.getPart_title());
            if (!TextUtils.isEmpty(bean.getDistance())) {
                double distance = Double.parseDouble(bean.getDistance());
                // Distances above 1 are shown in km and others in metres, with one decimal: "12.5"
                // gives "12.5km" and "0.35" gives "350.0m". An empty distance leaves the text as
                // the recycled view last had it.
                if (distance > 1) {
                    holder.tv_distance.setText(String.format("%.1f", distance) + "km");
                } else {
                    distance = distance * 1000;
                    holder.tv_distance.setText(String.format("%.1f", distance) + "m");
                }
            }
            holder.tv_storeRegional.setText(bean.getAddress());
            holder.tv_storeRegional.setVisibility(View.GONE);
            holder.tv_rating.setText(bean.getComment_avg_num() + "分");
            holder.tv_rating.setVisibility(View.VISIBLE);
            holder.tv_storeType.setText(bean.getCate_name());
            // An empty comment_avg_num leaves the stars as they are; one that is not numeric throws here.
            if (!TextUtils.isEmpty(bean.getComment_avg_num())) {
                holder.near_ratingbar.setRating(Float.parseFloat(bean.getComment_avg_num()));
            }
            final NearItemAdapter nearItemAdapter = new NearItemAdapter(mContext);
            // getTeamList must return a non-null list, since its size picks one of the three
            // display modes below.
            teamchlid = shopBeans.get(position).getTeamList();
            int size = teamchlid.size();
            if (size < 3) {
                holder.lay_more.setVisibility(View.GONE);
                nearItemAdapter.addAll(teamchlid);
                holder.mlv_shopList.setAdapter(nearItemAdapter);

            } else if (arrayList.contains(position)) {
                holder.lay_more.setVisibility(View.GONE);
                teamchlid = shopBeans.get(position).getTeamList();
                nearItemAdapter.addAll(teamchlid);
                holder.mlv_shopList.setAdapter(nearItemAdapter);
            } else {
                // show only the first two teams until "more" is tapped
                int size1 = size - 2;
                holder.tv_lookMore.setText("更多" + size1 + "个团购");
                holder.lay_more.setVisibility(View.VISIBLE);
                teamchlid = new ArrayList<>();
                NearTeamList teamLists = shopBeans.get(position).getTeamList().get(0);
                NearTeamList teamLists1 = shopBeans.get(position).getTeamList().get(1);
                teamchlid.add(teamLists);
                teamchlid.add(teamLists1);
                nearItemAdapter.addAll(teamchlid);
                holder.mlv_shopList.setAdapter(nearItemAdapter);
            }
            holder.lay_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Ac_ShopParentDetail.class);
                    // Reads the partner id from the list current at tap time, using this bind's
                    // position.
                    intent.putExtra("id", shopBeans.get(position).getPartner_id());
                    mContext.startActivity(intent);
                }
            });
            // A new listener is built on each bind so it carries this row's position and this
            // bind's inner adapter, not those of an earlier row the view was recycled from.
            holder.lay_more.setOnClickListener(new MyOnClick(holder.mlv_shopList, holder.lay_more, position, nearItemAdapter));
            holder.mlv_shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(mContext, Ac_GroupBuyDetail.class);
                    // The inner list shows teams in their original order from index 0, so pos
                    // indexes the full team list whether the row is collapsed or expanded.
                    intent.putExtra("id", shopBeans.get(preantPosition).getTeamList().get(pos).getId());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        MyListView mlv_shopList;
        TextView tv_lookMore;
        TextView tv_storeName;
        TextView tv_distance;
        TextView tv_storeRegional;
        TextView tv_storeType;
        TextView tv_null;
        TextView tv_rating;
        LinearLayout lay_top;
        View v_position;
        RelativeLayout lay_more;
        RatingBar near_ratingbar;
    }

    /**
     * Expands one row in place: it records the position so later binds stay expanded, hides the
     * more bar, and gives the inner adapter the full team list without rebinding the outer row.
     */
    class MyOnClick implements View.OnClickListener {
        int mPostinon;
        RelativeLayout lookMore;
        ListView shopList;
        NearItemAdapter nearItemAdapter;

        MyOnClick(ListView shopList, RelativeLayout lookMore, int postion, NearItemAdapter nearItemAdapter) {
            this.lookMore = lookMore;
            this.mPostinon = postion;
            this.shopList = shopList;
            this.nearItemAdapter = nearItemAdapter;
        }

        @Override
        public void onClick(View v) {
            arrayList.add(mPostinon);
            lookMore.setVisibility(View.GONE);
            nearItemAdapter.setList(shopBeans.get(mPostinon).getTeamList());
        }
    }
}
