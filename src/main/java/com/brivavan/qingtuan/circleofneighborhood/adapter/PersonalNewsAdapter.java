/*
 * Lists a user's posts as RecyclerView rows inflated from llq_item_person. Each row shows only the
 * post title, and tapping it opens NewsDetailsActivity with the post's id. The list is held by
 * reference, swapped through setList with a full rebind, and a null list counts as zero rows.
 * There is a single view type, so every holder is this file's CusViewHolder.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Context passed to this adapter's constructor.
     */
    private Context mContext;
    private ImageLoader imageLoader = null;
    private ArrayList<NewsModel> arrayList;

    public PersonalNewsAdapter(Context context, ArrayList<NewsModel> dataList) {
        this.arrayList = dataList;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void setList(ArrayList<NewsModel> dataList) {
        this.arrayList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows, so onBindViewHolder never reads it.
        return arrayList != null ? arrayList.size() : 0;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position < getItemCount()) {
            // The cast holds because onCreateViewHolder only ever creates CusViewHolder.
            CusViewHolder cusViewHolder = (CusViewHolder) holder;
            final NewsModel newsModel = arrayList.get(position);
            //设置内容
            cusViewHolder.llq_item_person_content_tv.setText(newsModel.getTitle());


            // The listener is replaced on each bind, so a recycled row opens the post it now
            // shows; the id goes under the "data" extra.
            cusViewHolder.llq_item_person_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("data", newsModel.getId());
                    mContext.startActivity(intent);
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout params from the XML apply and
        // RecyclerView adds the view itself.
        return new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_person, parent, false));
    }


    /**
     * Caches the post row's views; onBindViewHolder uses only the title text and the clickable row
     * layout.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {
        public ImageView home_item_row_1_iv;
        public RecyclerView home_item_row_2_rv, home_item_row_3_rv;
        public TextView llq_item_person_content_tv, llq_item_person_date_large_tv, llq_item_person_date_smalle_tv, llq_item_person_imagepic_tv;
        public LinearLayout llq_item_person_imagepicnum_ll;
        public RelativeLayout llq_item_person_rl;
        public RecyclerView llq_item_person_image_rv;

        public CusViewHolder
                (View itemView) {
            super(itemView);
            llq_item_person_content_tv = (TextView) itemView.findViewById(R.id.llq_item_person_content_tv);
            llq_item_person_date_smalle_tv = (TextView) itemView.findViewById(R.id.llq_item_person_date_smalle_tv);
            llq_item_person_date_large_tv = (TextView) itemView.findViewById(R.id.llq_item_person_date_large_tv);
            llq_item_person_imagepic_tv = (TextView) itemView.findViewById(R.id.llq_item_person_imagepic_tv);
            llq_item_person_imagepicnum_ll = (LinearLayout) itemView.findViewById(R.id.llq_item_person_imagepicnum_ll);
            llq_item_person_image_rv = (RecyclerView) itemView.findViewById(R.id.llq_item_person_image_rv);
            llq_item_person_rl = (RelativeLayout) itemView.findViewById(R.id.llq_item_person_rl);


        }
    }
}
