/*
 * Binds a list of PinJia review records to rows of the item1 layout. Callers fill the backing list
 * through addAll and clearAll, which both trigger a refresh. getView inflates a row only when none
 * is recycled, caches its child views in a Cell stored as the row's tag, and then sets the reply,
 * text, rating, date, row number and pictures from the entry at that position. Pictures take one
 * of three forms: hidden, a single image that opens Ac_Image on click, or a grid backed by a new
 * Adapter9. The single-image preview hands its bitmap to Ac_Image through the static
 * Adapter9.tempSelectBitmap1 list, not through the Intent.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.datautil.PinJia;
import com.brivavan.qingtuan.img.ImageLoader;
import com.brivavan.qingtuan.activity.Ac_Image;
import com.brivavan.qingtuan.photo.util.ImageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterMorePingjia extends BaseAdapter {
	TextView xingming;
	TextView time1;
	RatingBar rb_xing1;
	TextView comment;
	LinearLayout ll_huifu;
	TextView huifu;
	Button bt_hf;
	/**
	 * Backing list read by getCount, getItem and getView; getDatalist hands out this same
	 * instance, so outside changes to it are seen without any refresh call.
	 */
	private List<PinJia> list = new ArrayList<PinJia>();
	private Context context;

	public AdapterMorePingjia(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Appends after the current entries, then notifies the view so it re-reads getCount and
	 * rebinds visible rows.
	 */
	public void addAll(List<PinJia> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public List<PinJia> getDatalist() {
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
		// The id is just the position, so it changes when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its Cell tag, so the inflate and findViewById lookups run
		// once per row view, not once per bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item1,
					null);
			convertView.setTag(new Cell(
					(TextView) convertView.findViewById(R.id.xingming),
					(TextView) convertView.findViewById(R.id.time),
					(RatingBar) convertView.findViewById(R.id.rb_xing1),
					(TextView) convertView.findViewById(R.id.comment),
					(LinearLayout) convertView.findViewById(R.id.ll_huifu),
					(TextView) convertView.findViewById(R.id.huifu),
					(GridView) convertView.findViewById(R.id.gv_tu),
					(ImageView) convertView.findViewById(R.id.iv_tu)));
		}

		// Every branch below sets the visibility of the reply block, grid and single image, so
		// content left from the row's previous entry does not show through.
		final Cell cell = (Cell) convertView.getTag();
		// 评论设置
		if ("".equals(list.get(position).getPartner_content())
				|| "null".equals(list.get(position).getPartner_content())) {
			cell.getLl_huifu().setVisibility(View.GONE);// 设置不显示

		} else {
			cell.getLl_huifu().setVisibility(View.VISIBLE);// 显示评论

			cell.getHuifu().setText(list.get(position).getPartner_content());

		}
		cell.getComment().setText(list.get(position).getContent());
		// comment_num arrives as a string and is parsed as the star count, e.g. "4" gives 4.0
		// stars; a non-numeric string makes parseFloat throw NumberFormatException.
		cell.getRb_xing1()
				.setRating(
						Float.parseFloat(list.get(position).getComment_num()));
		// Sets the process-wide default time zone; SimpleDateFormat takes the default zone when it
		// is constructed, so this must come before the next line.
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// create_time holds seconds since the epoch as a string and is multiplied by 1000 for
		// Date's milliseconds, e.g. "1000000000" formats as 2001-09-09; an empty or "null" value
		// shows a no-time label instead.
		if (list.get(position).getCreate_time().equals("")
				|| list.get(position).getCreate_time().equals("null")) {
			cell.getTime().setText("无时间");
		} else {
			cell.getTime()
					.setText(
							sdf.format(new Date(Long.parseLong(list.get(
									position).getCreate_time()) * 1000)));
		}

		// Shows the 1-based row number, e.g. position 0 shows "1".
		cell.getXingming().setText(String.valueOf(position + 1));
		// is_pic "N" hides both picture views; otherwise exactly one picture uses the single
		// ImageView, and any other count, including zero, goes to the grid.
		if (list.get(position).getIs_pic().equals("N")) {
			cell.getGridView().setVisibility(View.GONE);
			cell.getImageView().setVisibility(View.GONE);
		} else if (list.get(position).getPic().size() == 1) {
			cell.getGridView().setVisibility(View.GONE);
			cell.getImageView().setVisibility(View.VISIBLE);
			ImageLoader.getInstances().displayImage(
					list.get(position).getPic().get(0).getImg(),
					cell.getImageView());
			// The listener is replaced on every bind, so a recycled row never keeps the previous
			// entry's click action.
			cell.getImageView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 预览大图
					ImageItem is = new ImageItem();
					// Cleared first so the preview screen receives only this one bitmap, taken
					// from whatever the ImageView is showing at click time.
					Adapter9.tempSelectBitmap1.clear();
					Bitmap bitmap = ((BitmapDrawable) cell.getImageView()
							.getDrawable()).getBitmap();
					is.setBitmap(bitmap);
					Adapter9.tempSelectBitmap1.add(is);
					Intent intent = new Intent(context,
							Ac_Image.class);
					context.startActivity(intent);
				}
			});
		} else {
			cell.getGridView().setVisibility(View.VISIBLE);
			cell.getImageView().setVisibility(View.GONE);
			// Grid height follows the picture count: up to 3 gives 220, 4 to 6 gives 440, more
			// than 6 gives 660; with 7 pictures the first check sets 440 and the second overrides
			// it with 660. The cast needs the grid's parent to be a LinearLayout.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cell
					.getGridView().getLayoutParams(); // 取GridView当前的布局参数
			if (list.get(position).getPic().size() > 3) {
				linearParams.height = 440;// 控件的高强制设成440
				cell.getGridView().setLayoutParams(linearParams); // 使设置好的布局参数应用到GridView
			}
			if (list.get(position).getPic().size() > 6) {
				linearParams.height = 660;// 控件的高强制设成660
				cell.getGridView().setLayoutParams(linearParams); // 使设置好的布局参数应用到GridView
			}
			if (list.get(position).getPic().size() < 4) {
				linearParams.height = 220;// 控件的高强制设成220
				cell.getGridView().setLayoutParams(linearParams); // 使设置好的布局参数应用到GridView
			}
			// A fresh Adapter9 is built on every bind from this entry's picture list.
			Adapter9 adapter9 = new Adapter9(context, list.get(position)
					.getPic());
			cell.getGridView().setAdapter(adapter9);
		}
		return convertView;
	}

	/**
	 * View holder kept as the row's tag, giving getView direct access to the eight child views
	 * without repeated lookups.
	 */
	public static class Cell {
		private TextView xingming;
		private TextView time;
		private RatingBar rb_xing1;
		private TextView comment;
		private LinearLayout ll_huifu;
		private TextView huifu;
		private GridView gridView;
		private ImageView imageView;

		public Cell(TextView xingming, TextView time, RatingBar rb_xing1,
				TextView comment, LinearLayout ll_huifu, TextView huifu,
				GridView gridView, ImageView imageView) {
			super();
			this.xingming = xingming;
			this.time = time;
			this.rb_xing1 = rb_xing1;
			this.comment = comment;
			this.ll_huifu = ll_huifu;
			this.huifu = huifu;
			this.gridView = gridView;
			this.imageView = imageView;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public GridView getGridView() {
			return gridView;
		}

		public void setGridView(GridView gridView) {
			this.gridView = gridView;
		}

		public LinearLayout getLl_huifu() {
			return ll_huifu;
		}

		public void setLl_huifu(LinearLayout ll_huifu) {
			this.ll_huifu = ll_huifu;
		}

		public TextView getHuifu() {
			return huifu;
		}

		public void setHuifu(TextView huifu) {
			this.huifu = huifu;
		}

		public TextView getXingming() {
			return xingming;
		}

		public void setXingming(TextView xingming) {
			this.xingming = xingming;
		}

		public TextView getTime() {
			return time;
		}

		public void setTime(TextView time) {
			this.time = time;
		}

		public RatingBar getRb_xing1() {
			return rb_xing1;
		}

		public void setRb_xing1(RatingBar rb_xing1) {
			this.rb_xing1 = rb_xing1;
		}

		public TextView getComment() {
			return comment;
		}

		public void setComment(TextView comment) {
			this.comment = comment;
		}

	}

}
