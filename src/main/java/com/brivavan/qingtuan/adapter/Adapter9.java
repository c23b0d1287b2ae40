/*
 * Shows a grid of Pic images through ImageLoader. On a tap, it fills the public static
 * tempSelectBitmap1 list with one bitmap per image, starting at the tapped one and wrapping
 * around, and then starts the Ac_Image activity. The constructor keeps the caller's list by
 * reference, so addAll and clearAll change that list too.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.img.ImageLoader;
import com.brivavan.qingtuan.activity.Ac_Image;
import com.brivavan.qingtuan.photo.util.ImageItem;
import com.brivavan.qingtuan.photo.util.Pic;

import java.util.ArrayList;
import java.util.List;

/**
 *         功能:显示图片列表,点击后进入图库浏览的适配器
 */
public final class Adapter9 extends BaseAdapter {
	private Context context;
	private List<Pic> list = new ArrayList<Pic>();
	/**
	 * Static, so it outlives any adapter instance; each tap clears it before refilling it.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap1 = new ArrayList<ImageItem>();

	public Adapter9(Context context, List<Pic> pic) {
		this.context = context;
		this.list = pic;
	}

	public void addAll(List<Pic> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public List<Pic> getDatalist() {
		return list;
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
		}

		final ImageView item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageLoader.getInstances().displayImage(list.get(position).getImg(), item_grida_image);

		item_grida_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tempSelectBitmap1.clear();
				// 从被点击的图片开始,循环收集所有图片的位图
				for (int i = 0; i < list.size(); i++) { 

					int j;

					if (position + i < list.size()) {

						j = position + i;
					} else {

						j = position + i - list.size();
					}
					// Each bitmap is read from the tapped view's drawable right after image j is
					// loaded into it, and the tapped image is loaded back after each capture. The
					// cast requires that drawable to be a BitmapDrawable.
					ImageLoader.getInstances().displayImage(list.get(j).getImg(), item_grida_image);

					ImageItem takePhoto = new ImageItem();
					Bitmap bitmap = ((BitmapDrawable) item_grida_image.getDrawable()).getBitmap();
					takePhoto.setBitmap(bitmap);
					tempSelectBitmap1.add(takePhoto);

					ImageLoader.getInstances().displayImage(list.get(position).getImg(), item_grida_image);

				}
				Intent intent = new Intent(context, Ac_Image.class);
				context.startActivity(intent);
			}

		});
		return convertView;
	}

}
