/*
 * Feeds a list view with rated reviews: each DataYiPingJia in the adapter's list becomes one row
 * showing product text, a loaded image, a star rating, the review text and an optional date.
 * Callers fill the list through addAll or clear, and both refresh the view. getView inflates a row
 * only once and keeps its five child views in a Cell stored as the view's tag. On every call,
 * whether the row is new or recycled, it rebinds all five views from the item at that position.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.datautil.DataYiPingJia;
import com.brivavan.qingtuan.img.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AdapterYiPingJia extends BaseAdapter{
	private Context context;
	/**
	 * Starts empty and belongs to the adapter. setList swaps in the caller's list without
	 * refreshing the view, and after that addAll and clear change the caller's list directly.
	 */
	private List<DataYiPingJia> list = new ArrayList<DataYiPingJia>();
	public void addAll(List<DataYiPingJia> list2){
		list.addAll(list2);
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		list.clear();
		this.notifyDataSetChanged();
	}
	
	public AdapterYiPingJia(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataYiPingJia getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and the findViewById lookups run only for a new row. A recycled row reuses the
		// Cell held in its tag, so each view below must be fully reset, not just set when data is
		// present.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_yipingjia_cell1, null);
			Cell cell = new Cell(
					(TextView) convertView.findViewById(R.id.yipingjia_product),
					(ImageView) convertView.findViewById(R.id.yipingjia_image),
					(RatingBar) convertView.findViewById(R.id.yipingjia_xing),
					(TextView) convertView.findViewById(R.id.yipingjia_coment),
					(TextView) convertView.findViewById(R.id.pingjia_riqi)
					);
			convertView.setTag(cell);
		}
		Cell cell = (Cell) convertView.getTag();
		cell.getYipingjia_product().setText(getItem(position).getProduct());
		ImageLoader.getInstances().displayImage(getItem(position).getImage(), cell.getYipingjia_image());
		// The rating arrives as a string, so "4.5" gives four and a half stars. A non-numeric
		// string throws NumberFormatException out of getView.
		cell.getYipingjia_xing().setRating(Float.parseFloat((getItem(position).getComment_num())));
		cell.getYipingjia_coment().setText(getItem(position).getContent());
		// These lines change the default time zone of the whole process, not just this row, and
		// they run on every bind. The formatter created next takes that default, so dates print in
		// Shanghai time.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");    
		TimeZone.setDefault(tz);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The literal text "null" marks a missing date and hides the date view. Any other value
		// must be a whole number, or parseLong throws.
		if("null".equals(getItem(position).getCreate_time())){
			cell.getYipingjia_riqi().setVisibility(View.GONE);
		}else{
			// recycled cells may have been hidden before
			cell.getYipingjia_riqi().setVisibility(View.VISIBLE);
			// The stored time is in seconds while Date expects milliseconds, so it is multiplied
			// by 1000; for example, 1500 becomes 1500000.
			long time = Long.parseLong(getItem(position).getCreate_time());
			cell.getYipingjia_riqi().setText("评论日期:"+sdf.format(new Date(time*1000)));
		}
		return convertView;
	}

	
	public List<DataYiPingJia> getList() {
		return list;
	}

	public void setList(List<DataYiPingJia> list) {
		this.list = list;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Holds the five child views found once per inflated row, so rebinding skips findViewById.
	 * getView only reads them through the getters and never calls the setters.
	 */
	private static class Cell{
		private TextView yipingjia_riqi;
		private TextView yipingjia_product;
		private ImageView yipingjia_image;
		private RatingBar yipingjia_xing;
		private TextView yipingjia_coment;
		public Cell(TextView yipingjia_product, ImageView yipingjia_image,
				RatingBar yipingjia_xing, TextView yipingjia_coment,TextView yipingjia_riqi) {
			super();
			this.yipingjia_product = yipingjia_product;
			this.yipingjia_image = yipingjia_image;
			this.yipingjia_xing = yipingjia_xing;
			this.yipingjia_coment = yipingjia_coment;
			this.yipingjia_riqi=yipingjia_riqi;
		}
		
		public TextView getYipingjia_riqi() {
			return yipingjia_riqi;
		}

		public void setYipingjia_riqi(TextView yipingjia_riqi) {
			this.yipingjia_riqi = yipingjia_riqi;
		}

		public TextView getYipingjia_product() {
			return yipingjia_product;
		}
		public void setYipingjia_product(TextView yipingjia_product) {
			this.yipingjia_product = yipingjia_product;
		}
		public ImageView getYipingjia_image() {
			return yipingjia_image;
		}
		public void setYipingjia_image(ImageView yipingjia_image) {
			this.yipingjia_image = yipingjia_image;
		}
		public RatingBar getYipingjia_xing() {
			return yipingjia_xing;
		}
		public void setYipingjia_xing(RatingBar yipingjia_xing) {
			this.yipingjia_xing = yipingjia_xing;
		}
		public TextView getYipingjia_coment() {
			return yipingjia_coment;
		}
		public void setYipingjia_coment(TextView yipingjia_coment) {
			this.yipingjia_coment = yipingjia_coment;
		}
	}
}
