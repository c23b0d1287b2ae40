/*
 * Binds a list of DataNewsUntil entries to rows of the frg1_adapter_list_cell layout for an
 * AdapterView. Callers fill or empty the backing list through addAll and clearAll, and both notify
 * the view. getView inflates a row once and caches its seven child views in a ListCell tag. On
 * each bind it loads the small image through the shared ImageLoader, sets the title, description,
 * prices and distance, and picks a badge from the promotion text. The backing list and the context
 * are the state the methods share.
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

public class Top_bn_adapter1 extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list, so getCount is 0 until addAll; setDatalist swaps it without
	 * notifying the view.
	 */
	private List<DataNewsUntil> datalist = new ArrayList<DataNewsUntil>();

	public Top_bn_adapter1(Context context) {
		this.context = context;
	}

	/**
	 * Appends every entry in order, keeping duplicates, then asks the view to redraw.
	 */
	public void addAll(List<DataNewsUntil> data) {
		getDatalist().addAll(data);
		notifyDataSetChanged();
	}

	public void clearAll() {
		getDatalist().clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { // 返回数据项数目
		return getDatalist().size();
	}

	@Override
	public DataNewsUntil getItem(int position) { // 获取数据项
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) { // 获取数据项id
		// The id is just the position, so it changes when entries are inserted ahead of it or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 获得每个数据项对应的组件
		// Only a new row is inflated and looked up; a recycled convertView already carries its
		// ListCell tag, so every setter below must overwrite whatever the previous item left.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.frg1_adapter_list_cell, null);
			// The views are passed in the ListCell constructor's order (image, title, introduce,
			// groupMoney, markMoney, nowNumPeople, badge); swapping two of them would put text in
			// the wrong view.
			convertView.setTag(new ListCell((ImageView) convertView.findViewById(R.id.frg1_adap_cell_imageSmall),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textTitle),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textIntroduce),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textGroupMoney),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textMarkMoney),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textNotPeople),
					(ImageView) convertView.findViewById(R.id.iv_biaozhi)));

		}
		// 在convertView中填充需要显示的数据
		ListCell listCell = (ListCell) convertView.getTag();

		DataNewsUntil datanews = getItem(position);

		System.out.println(datanews.get_image_small());
		ImageLoader.getInstances().displayImage(datanews.get_image_small(), listCell.getImageSmall());
		// The product name goes through Tools.replaceLeftBracket then Tools.replaceRightBracket, and the description at line 80
		// goes through the same two calls in the reverse order.
		String a1 = Tools.replaceLeftBracket(datanews.getProduct());
		String b1 = Tools.replaceRightBracket(a1);
		listCell.getTitle().setText(b1);
		listCell.getGroupMoney().setText(Config.subZeroAndDot(datanews.getTeam_price()));

		String a2 = Tools.replaceRightBracket(datanews.getTitle());
		String b2 = Tools.replaceLeftBracket(a2);
		listCell.getIntroduce().setText(b2);
		listCell.getMarkMoney().setText(Config.subZeroAndDot(datanews.getMarket_price()) + "元");
		// setFlags replaces all paint flags with anti-aliasing plus strike-through, so the market
		// price is drawn crossed out and still smooth.
		listCell.getMarkMoney().getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		// The range value is shown as a distance, e.g. a range of 350 becomes 距离350米.
		listCell.getNowNumPeople().setText("距离" + datanews.getRange() + "米");
		// The promotion is compared as exact text: ["M","D"] shows the myy badge and ["D"] shows
		// the dtc badge, while ["D","M"] matches neither and falls to the last branch.
		if (datanews.getPromotion().equals("[]")) {
			listCell.getIv_biaozhi().setVisibility(View.GONE);
		} else if (datanews.getPromotion().equals("[\"M\",\"D\"]")) {
			listCell.getIv_biaozhi().setVisibility(View.VISIBLE);
			listCell.getIv_biaozhi().setImageResource(R.drawable.myy);
		}

		else if (datanews.getPromotion().equals("[\"D\"]")) {
			listCell.getIv_biaozhi().setVisibility(View.VISIBLE);
			listCell.getIv_biaozhi().setImageResource(R.drawable.dtc);
		} else {
			// Any other promotion hides the badge, so a recycled row does not keep its earlier one.
			listCell.getIv_biaozhi().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holder for one row's views, kept as the row's tag so getView skips findViewById on recycled
	 * rows.
	 */
	public static class ListCell { // 内部类定义，保存每个数据项的各个组件
		private ImageView iv_biaozhi;
		private ImageView imageSmall;
		private TextView title;
		private TextView introduce;
		private TextView groupMoney;
		private TextView markMoney;
		private TextView nowNumPeople;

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

		public ListCell(ImageView image, TextView title, TextView introduce, TextView groupMoney, TextView markMoney,
				TextView nowNumPeople, ImageView iv_biaozhi) {
			setImageSmall(image);
			setTitle(title);
			setIntroduce(introduce);
			setMarkMoney(markMoney);
			setGroupMoney(groupMoney);
			setNowNumPeople(nowNumPeople);
			setIv_biaozhi(iv_biaozhi);
		}

		public TextView getNowNumPeople() {
			return nowNumPeople;
		}

		public void setNowNumPeople(TextView nowNumPeople) {
			this.nowNumPeople = nowNumPeople;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<DataNewsUntil> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DataNewsUntil> datalist) {
		this.datalist = datalist;
	}
}
