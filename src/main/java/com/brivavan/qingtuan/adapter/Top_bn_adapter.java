/*
 * Feeds a list view in which every row shows one DataNewsUntil deal and there is no header row, so
 * adapter positions equal datalist indexes. addAll and clearAll change the list and notify the
 * view. getView reuses recycled rows: a ListCell holder is built once per inflated view and kept
 * as its tag. Each call then rebinds all seven views from the deal at that position.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.img.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Top_bn_adapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Deal rows; getCount is its size and getItem(i) is element i, so an out-of-range position
	 * throws.
	 */
	private List<DataNewsUntil> datalist=new ArrayList<DataNewsUntil>();
	
	public Top_bn_adapter(Context context){
		this.context=context;
	}
	
	/**
	 * Appends to the list getDatalist returns, which is the one last passed to setDatalist if any,
	 * then asks the view to redraw.
	 */
	public void addAll(List<DataNewsUntil> data){
		getDatalist().addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void clearAll(){
		getDatalist().clear();
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return getDatalist().size();
	}

	@Override
	public DataNewsUntil getItem(int position) {
		
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its ListCell tag from that first pass.
		if(convertView==null){
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.frg1_adapter_list_cell, null);
			
			ListCell listCell=new ListCell((ImageView)convertView.findViewById(R.id.frg1_adap_cell_imageSmall),
					                       (TextView)convertView.findViewById(R.id.frg1_adap_cell_textTitle),
					                       (TextView)convertView.findViewById(R.id.frg1_adap_cell_textIntroduce),
					                       (TextView)convertView.findViewById(R.id.frg1_adap_cell_textGroupMoney),
					                       (TextView)convertView.findViewById(R.id.frg1_adap_cell_textMarkMoney),
					                       (TextView)convertView.findViewById(R.id.frg1_adap_cell_textNotPeople),
					                       (ImageView)convertView.findViewById(R.id.iv_biaozhi));
			convertView.setTag(listCell);
		}
		
		// Every view below is set on each call, since a recycled cell still shows the previous
		// row's values until they are overwritten.
		ListCell ui =(ListCell)convertView.getTag();
		
		DataNewsUntil datanews=getItem(position);
		 // Prints the small image URL to standard output on each bind.
		 System.out.println(datanews.get_image_small());
		 ImageLoader.getInstances().displayImage(datanews.get_image_small(), ui.getImageSmall());
	     String str3 = datanews.getProduct();
	     String str =Tools.replaceLeftBracket(str3);
	    ui.getTitle().setText(Tools.replaceRightBracket(str));
		ui.getGroupMoney().setText(Config.subZeroAndDot(datanews.getTeam_price()));
		String str2 = datanews.getTitle();
		ui.getIntroduce().setText(Tools.replaceLeftBracket(Tools.replaceRightBracket(str2)));
		// The old price gets 元, and its paint flags are reset to exactly strike-through plus
		// anti-aliasing, which also drops any other flags the TextView paint had.
		ui.getMarkMoney().setText(Config.subZeroAndDot(datanews.getMarket_price())+"元");
		ui.getMarkMoney().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ui.getNowNumPeople().setText("已售"+Config.subZeroAndDot(datanews.getNow_number()));
		// A promotion string that matches none of these three values hides the badge, so a
		// recycled cell does not keep the badge of the row it last showed. A null
		// promotion throws here.
		if(datanews.getPromotion().equals("[]")){
			ui.getIv_biaozhi().setVisibility(View.GONE);
		}else if(datanews.getPromotion().equals("[\"M\",\"D\"]")){
			ui.getIv_biaozhi().setVisibility(View.VISIBLE);
			ui.getIv_biaozhi().setImageResource(R.drawable.myy);
		}else if(datanews.getPromotion().equals("[\"D\"]")){
			ui.getIv_biaozhi().setVisibility(View.VISIBLE);
			ui.getIv_biaozhi().setImageResource(R.drawable.dtc);
		}else{
			ui.getIv_biaozhi().setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<DataNewsUntil> getDatalist() {
		return datalist;
	}

	/**
	 * Replaces the list without a notification; the view shows it after the next
	 * notifyDataSetChanged, such as the one addAll or clearAll sends.
	 */
	public void setDatalist(List<DataNewsUntil> datalist) {
		this.datalist = datalist;
	}

	/**
	 * Holder for one cell's seven views, created once per inflated row and reused through the
	 * view's tag.
	 */
	public static class ListCell{
		//图片
		private ImageView imageSmall;
		//Title
		private TextView title;
		//介绍
		private TextView introduce;
		//团购价格
		private TextView groupMoney;
		//原来价格
		private TextView markMoney;
		//当前购买人数
		private TextView  nowNumPeople;
		
		//标志
		private ImageView iv_biaozhi;

		/**
		 * Parameters are assigned to fields by name, so the group price view must come before the
		 * market price view, as the signature orders them.
		 */
		public ListCell(ImageView image, TextView title, TextView introduce, TextView groupMoney,
				TextView markMoney, TextView nowNumPeople,ImageView iv_biaozhi) {
			super();
			setImageSmall(image);
			setTitle(title);
			setIntroduce(introduce);
			setMarkMoney(markMoney);
			setGroupMoney(groupMoney);
			setNowNumPeople(nowNumPeople);
			setIv_biaozhi(iv_biaozhi);
		}

		public ImageView getIv_biaozhi() {
			return iv_biaozhi;
		}

		public void setIv_biaozhi(ImageView iv_biaozhi) {
			this.iv_biaozhi = iv_biaozhi;
		}

		public ImageView getImageSmall() {
			return imageSmall;
		}

		public void setImageSmall(ImageView imageSmall) {
			this.imageSmall = imageSmall;
		}

		public TextView getTitle() {
			return title;
		}

		public void setTitle(TextView title) {
			this.title = title;
		}

		public TextView getIntroduce() {
			return introduce;
		}

		public void setIntroduce(TextView introduce) {
			this.introduce = introduce;
		}

		public TextView getGroupMoney() {
			return groupMoney;
		}

		public void setGroupMoney(TextView groupMoney) {
			this.groupMoney = groupMoney;
		}

		public TextView getMarkMoney() {
			return markMoney;
		}

		public void setMarkMoney(TextView markMoney) {
			this.markMoney = markMoney;
		}

		public TextView getNowNumPeople() {
			return nowNumPeople;
		}

		public void setNowNumPeople(TextView nowNumPeople) {
			this.nowNumPeople = nowNumPeople;
		}

	}

}
