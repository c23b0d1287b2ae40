/*
 * Shows the pictures of one NewsModel as thumbnails loaded through the shared ImageLoader. A tap
 * opens ImageDetailsActivity with the whole model and the tapped index. The list is taken straight
 * from the model's getPicture(), so the model and the list always describe the same post.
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

public class SmallImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<String> dataList;
	private ImageLoader imageLoader;
	private NewsModel newsModel;

	/**
	 * newsModel must be non-null because its picture list is read here; a null picture list simply
	 * yields zero items.
	 */
	public SmallImageListAdapter(Context context, NewsModel newsModel) {
		super();
		this.context = context;
		this.newsModel = newsModel;
		imageLoader = ImageLoader.getInstance();
		this.dataList = newsModel.getPicture();
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must notify before the new pictures
	 * appear.
	 */
	public void setDataList(NewsModel newsModel) {
		this.dataList = newsModel.getPicture();
		this.newsModel = newsModel;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return new CusViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_smallimage, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {

		if (position < getItemCount()) {
			final String imageUrl = dataList.get(position);
			CusViewHolder cusViewHolder = (CusViewHolder) mHolder;
			// Empty URLs are not passed to the loader.
			if (!TextUtils.isEmpty(imageUrl)) {
				imageLoader.displayImage(imageUrl, cusViewHolder.item_image_iv, YoungBuyApplication.options);
			}
			cusViewHolder.item_image_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.e("cusViewHolder.item_image_iv.setOnClickListener");
					Intent intent = new Intent(context, ImageDetailsActivity.class);
					// The model is sent whole under "data" alongside the index, so the detail
					// screen receives every picture, not just the tapped one.
					intent.putExtra("data", newsModel);
					// The index travels as a string, for example position 2 becomes "2".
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

	/**
	 * Holds the single thumbnail view of an inflated row.
	 */
	public static class CusViewHolder extends RecyclerView.ViewHolder {

		public ImageView item_image_iv;

		public CusViewHolder(View itemView) {
			super(itemView);
			item_image_iv = (ImageView) itemView.findViewById(R.id.item_image_iv);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

	}

}
