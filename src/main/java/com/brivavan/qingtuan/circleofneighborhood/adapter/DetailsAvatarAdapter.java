/*
 * Shows a row of round avatars from a list of NewsDtailZanInfoModel, each loaded through the
 * shared ImageLoader with the default-avatar display options. Tapping an avatar opens
 * MyLlqActivity with that entry's id as the "data" extra. The list is read again on each bind, so
 * after setDataList the caller must trigger a refresh itself.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.MyLlqActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsDtailZanInfoModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DetailsAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    private ImageLoader imageLoader;

    /**
     * May be null, which counts as zero items.
     */
    private ArrayList<NewsDtailZanInfoModel> dataList;

    private NewsModel newsModel;

    public DetailsAvatarAdapter(Context context, ArrayList<NewsDtailZanInfoModel> dataList) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        this.dataList = dataList;
    }

    /**
     * Replaces only the reference and makes no notify call, so rows change when the caller
     * notifies the adapter.
     */
    public void setDataList(ArrayList<NewsDtailZanInfoModel> dataList){
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_detailavatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions past the end of the list; a null list gives a count of zero.
        if(position < getItemCount()) {
            final NewsDtailZanInfoModel model = dataList.get(position);
            final CusViewHolder cusViewHolder = (CusViewHolder)holder;
            // An empty or null avatar URL skips the load.
            if(!TextUtils.isEmpty(model.getAvator())) {
                imageLoader.displayImage(model.getAvator(), cusViewHolder.newsdetail_avtar_riv, YoungBuyApplication.defaultAvatarOptions);
            }

            cusViewHolder.newsdetail_avtar_riv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("cusViewHolder.item_image_iv.setOnClickListener");
                    // The intent carries only the entry's id, not the whole model.
                    Intent intent = new Intent(context, MyLlqActivity.class);
                    intent.putExtra("data", model.getId());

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


        public RoundedImageView newsdetail_avtar_riv;

        public CusViewHolder(View itemView) {
            super(itemView);

            newsdetail_avtar_riv = (RoundedImageView) itemView.findViewById(R.id.newsdetail_avtar_riv);

            // This empty listener makes the whole row clickable, so taps outside the avatar are
            // taken without any action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
