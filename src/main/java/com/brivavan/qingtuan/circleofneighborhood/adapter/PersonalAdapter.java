/*
 * Shows a personal page as exactly two RecyclerView rows. Position 0 is a header with the avatar
 * and username of the first NewsModel, and position 1 is a PersonalViewHolder that receives the
 * whole news list. getItemViewType returns the position itself, so each row's view type equals its
 * index, and onCreateViewHolder picks the layout by comparing that type with
 * ITEM_VIEW_TYPE_HEADER.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.PersonalViewHolder;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context passed to this adapter's constructor.
     */
    private Context mContext;
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    private ImageLoader imageLoader = null;
    private Handler handler;
    private ArrayList<NewsModel> dataList;

    public PersonalAdapter(Context context, ArrayList<NewsModel> paramArrayList) {
        this.dataList = paramArrayList;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(ArrayList<NewsModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whatever the list size, so an empty list still produces both rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes type 0 the header and type 1 the list row; any other
        // position would also get a non-zero type and therefore a PersonalViewHolder.
        return position;
    }

    public boolean isHeader(int position) {
        return position == ITEM_VIEW_TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout; any other type builds a PersonalViewHolder
        // around item_recyclerview and also hands it the adapter's context.
        return viewType == ITEM_VIEW_TYPE_HEADER ? new CusViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_personalheader, parent, false)) : new PersonalViewHolder(
                mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getItemCount()) {
            if (holder instanceof CusViewHolder) {
                // The header is filled only when the list has at least one entry; at position 0
                // this reads dataList.get(0). With an empty list, the header's views keep their
                // layout defaults.
                if(dataList.size()>0){
                    LogUtils.e("CusViewHolderCusViewHolderCusViewHolder == " + dataList.get(position).getUsername());
                    CusViewHolder cusViewHolder = (CusViewHolder)holder;
                    imageLoader.displayImage(dataList.get(position).getAvatar(), cusViewHolder.person_avatar, YoungBuyApplication.options);
                    cusViewHolder.person_username_tv.setText(dataList.get(position).getUsername());

                }
            }
            if (holder instanceof PersonalViewHolder) {
                PersonalViewHolder personalViewHolder = (PersonalViewHolder)holder;
                // The second row passes the full list, not one entry, to
                // PersonalViewHolder.bindViewHoler.
                personalViewHolder.bindViewHoler(dataList);
            }
        }
    }

    /**
     * Holds the header's background, avatar and username views; this adapter sets only the avatar
     * and the name.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {
        public View person_bg;
        public RoundedImageView person_avatar;
        public TextView person_username_tv;

        public CusViewHolder(View itemView) {
            super(itemView);
            person_avatar = (RoundedImageView) itemView.findViewById(R.id.person_avatar);
            person_bg = itemView.findViewById(R.id.person_bg);
            person_username_tv = (TextView) itemView.findViewById(R.id.person_username_tv);
        }
    }
}
