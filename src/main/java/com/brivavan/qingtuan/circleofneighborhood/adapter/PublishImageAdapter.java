/*
 * Backs a RecyclerView of images chosen for a post. Each entry of a caller-owned path list is
 * loaded from storage, and taps are reported to a Handler rather than handled here. Tapping an
 * image sends what 3 with the position in arg1. Tapping the delete area removes that entry,
 * rebinds every row, then sends what 2 with the removed index. When hasAddIcon is set, the final
 * entry is drawn as a drawable resource and its delete button is hidden.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.utils.PublicUtil;

import java.util.ArrayList;

public class PublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Stored by reference, so removals made here also change the caller's list; a null list gives
	 * zero items.
	 */
	private ArrayList<String> imagePaths;
	private Context mContext;
	private Handler handler;
	private boolean hasAddIcon = false;

	public PublishImageAdapter(Context context, ArrayList<String> imagePaths, Handler handler) {
		super();
		this.imagePaths = imagePaths;
		this.mContext = context;
		this.handler = handler;
	}

	/**
	 * Swaps in a new list by reference and rebinds every row.
	 */
	public void setList(ArrayList<String> imagePaths) {
		this.imagePaths = imagePaths;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return imagePaths != null ? imagePaths.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {
		// Only positions 0 to 9 are bound, so at most ten images get content and listeners; any
		// later rows keep their inflated layout.
		if (position < getItemCount() && position <= 9) {
			CusViewHolder holder = (CusViewHolder) mHolder;
			if (hasAddIcon && position == getItemCount() - 1) {
				holder.publish_item_delete_iv.setVisibility(View.GONE);
				// This entry must hold an int resource id written as text, or parseInt throws
				// NumberFormatException.
				PublicUtil.displayFromDrawable(Integer.parseInt(imagePaths.get(position)),
						holder.publish_item_image_iv);
			} else {
				holder.publish_item_delete_iv.setVisibility(View.VISIBLE);
				PublicUtil.displayFromSDCard(imagePaths.get(position), holder.publish_item_image_iv);
			}
			holder.publish_item_image_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.arg1 = position;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			});

			holder.publish_item_delete_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured position stays usable because notifyDataSetChanged rebinds
					// every row with its new position. For example, with three images, deleting
					// index 1 leaves two and sends arg1 = 1.
					imagePaths.remove(position);
					notifyDataSetChanged();
					Message msg = Message.obtain();
					msg.arg1 = position;
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CusViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_publishimage, parent, false));

	}

	/**
	 * Holds the image, delete icon and delete tap area of one inflated row, looked up once per
	 * layout.
	 */
	public static class CusViewHolder extends RecyclerView.ViewHolder {

		public ImageView publish_item_image_iv;
		public ImageView publish_item_delete_iv;
		public RelativeLayout publish_item_delete_rl;

		public CusViewHolder(View itemView) {
			super(itemView);
			publish_item_image_iv = (ImageView) itemView.findViewById(R.id.publish_item_image_iv);
			publish_item_delete_iv = (ImageView) itemView.findViewById(R.id.publish_item_delete_iv);
			publish_item_delete_rl = (RelativeLayout) itemView.findViewById(R.id.publish_item_delete_rl);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

	}

}
