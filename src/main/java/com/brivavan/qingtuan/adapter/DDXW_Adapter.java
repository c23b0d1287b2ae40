/*
 * Shows order-related product entries as list rows. Each row has a thumbnail, title and intro text
 * with brackets rewritten by Tools, a group price, a struck-through market price in 元, and a sold
 * count. addAll adds entries and clearAll drops them, and each refreshes the view afterwards.
 * Every read and change of the list goes through getDatalist, so a list passed to setDatalist is
 * the one counted, read and changed from then on. getView inflates a row once, keeps its six child
 * views in a ListCell set as the tag, and rebinds every field from the DataDingDanXiangQing at
 * that position.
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

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataDingDanXiangQing;
import com.brivavan.qingtuan.img.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DDXW_Adapter
 * @Description: 订单相关的adpter
 */
public class DDXW_Adapter extends BaseAdapter {
	/**
	 * Starts empty. setDatalist replaces it without refreshing the view.
	 */
	private List<DataDingDanXiangQing> datalist = new ArrayList<DataDingDanXiangQing>();
	private Context context;
	
	public DDXW_Adapter(Context context){
		super();
		this.context = context;
	}

	public void addAll(List<DataDingDanXiangQing> list){
		getDatalist().addAll(list);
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
	public DataDingDanXiangQing getItem(int position) {
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a freshly inflated row gets a new ListCell. A recycled row already carries one in
		// its tag, and the cast below relies on that.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.frg1_adapter_list_cell, null);
			// The argument order must follow the ListCell constructor: image, title, intro, group
			// price, market price, sold count. Swapping two TextViews would put text in the wrong
			// view with no error.
			ListCell listcell = new ListCell(
					(ImageView)convertView.findViewById(R.id.frg1_adap_cell_imageSmall),
					(TextView)convertView.findViewById(R.id.frg1_adap_cell_textTitle),
					(TextView)convertView.findViewById(R.id.frg1_adap_cell_textIntroduce),
					(TextView)convertView.findViewById(R.id.frg1_adap_cell_textGroupMoney),
					(TextView)convertView.findViewById(R.id.frg1_adap_cell_textMarkMoney),
					(TextView)convertView.findViewById(R.id.frg1_adap_cell_textNotPeople));
			convertView.setTag(listcell);
		}
		ListCell listCell = (ListCell) convertView.getTag();
		DataDingDanXiangQing datanews = this.getItem(position);

		// Writes the thumbnail address to standard output on every bind, before the image load
		// starts.
		System.out.println(datanews.get_image_small());
		ImageLoader.getInstances().displayImage(datanews.get_image_small(),listCell.getImageSmall());

		// Title text is built by applying replaceLeftBracket then replaceRightBracket to the product; the intro applies replaceRightBracket then
		// replaceLeftBracket to the title. The order is kept as written.
		String productLeft = Tools.replaceLeftBracket(datanews.getProduct());
		listCell.getTitle().setText(Tools.replaceRightBracket(productLeft));
		// Both prices go through Config.subZeroAndDot, but only the market price gets the 元
		// suffix.
		listCell.getGroupMoney().setText(Config.subZeroAndDot(datanews.getTeam_price()));
		String titleRight = Tools.replaceRightBracket(datanews.getTitle());
		listCell.getIntroduce().setText(Tools.replaceLeftBracket(titleRight));
		listCell.getMarkMoney().setText(Config.subZeroAndDot(datanews.getMarket_price())+"元");
		// setFlags replaces all of the text paint's flags with strike-through plus anti-aliasing.
		// The paint belongs to the reused view, so the flags are set again on every bind.
		listCell.getMarkMoney().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		// Prefixes the sold count with 已售, and string concatenation turns whatever getNow_number
		// returns into text.
		listCell.getNowNumPeople().setText("已售"+datanews.getNow_number());
		return convertView;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<DataDingDanXiangQing> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DataDingDanXiangQing> datalist) {
		this.datalist = datalist;
	}

	/**
	 * Caches the six row views so binding avoids repeated findViewById. The constructor stores
	 * each view through its setter, and it sets the market price before the group price, which is
	 * the reverse of the argument order and has no effect.
	 */
	public static class ListCell{
		private ImageView imageSmall;
		private TextView title;
		private TextView introduce;
		private TextView groupMoney;
		private TextView markMoney;
		private TextView nowNumPeople;
		
		public ListCell(ImageView image,TextView title,TextView introduce,TextView groupMoney,TextView markMoney,TextView nowNumPeople){
			setImageSmall(image);
			setTitle(title);
			setIntroduce(introduce);
			setMarkMoney(markMoney);
			setGroupMoney(groupMoney);
			setNowNumPeople(nowNumPeople);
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
