/*
 * Fills a picture grid for one NewsModel, binding each picture URL to an ImageView through the
 * shared ImageLoader. Tapping a picture opens ImageDetailsActivity with the whole model and the
 * tapped position as a String, so that screen can start at that picture. CommunityHomeNewsAdapter
 * builds a new instance for every bound row.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.ImageDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    private ImageLoader imageLoader;

    /**
     * The model's own picture list, not a copy; null means no items.
     */
    private ArrayList<String> dataList;

    private NewsModel newsModel;

    public ImageListAdapter(Context context, NewsModel newsModel) {
        this.context = context;
        this.newsModel = newsModel;
        imageLoader = ImageLoader.getInstance();
        this.dataList = newsModel.getPicture();
    }

    /**
     * Replaces the list and the model together, so taps pass the model the URLs came from. No
     * notify call is made, so the caller refreshes the grid.
     */
    public void setDataList(NewsModel newsModel){
        dataList =  newsModel.getPicture();
        this.newsModel = newsModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(position < getItemCount()) {
            // A null entry, like an empty one, skips the load.
            String imageUrl = dataList.get(position);
            final CusViewHolder cusViewHolder = (CusViewHolder)holder;
            if(!TextUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, cusViewHolder.item_image_iv, YoungBuyApplication.options);
            }

            cusViewHolder.item_image_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("cusViewHolder.item_image_iv.setOnClickListener");
                    Intent intent = new Intent(context, ImageDetailsActivity.class);
                    intent.putExtra("data", newsModel);
                    // position is captured at bind time and sent as a String; the third picture
                    // gives "2".
                    intent.putExtra("index", position + "");

                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    public static class CusViewHolder extends RecyclerView.ViewHolder {


        public ImageView item_image_iv;

        public CusViewHolder(View itemView) {
            super(itemView);
            item_image_iv = (ImageView)itemView.findViewById(R.id.item_image_iv);

            // This empty listener makes the whole cell clickable, while only the ImageView's
            // listener opens the viewer.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
