/*
 * Binds DataNewsUntil entries to rows of the frg1_adapter_list_cell_hd layout, following the same
 * pattern as the other list adapter but with promotional pricing. addAll and clearAll change the
 * single backing list and notify the view. getView inflates a row once and caches its views in a
 * ListCell1 tag. On each bind it fills the image, product name, description and three prices, then
 * sets the badge from the promotion text.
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

public class Top_bn_adapter_hd extends BaseAdapter {
	private Context context;
	/**
	 * Backing list for getCount and getItem; it begins empty, and setDatalist replaces it without
	 * a redraw.
	 */
	private List<DataNewsUntil> datalist = new ArrayList<DataNewsUntil>();

	public Top_bn_adapter_hd(Context context) {
		this.context = context;
	}

	public void addAll(List<DataNewsUntil> data) {
		getDatalist().addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list and notifies, so the view shows no rows until the next addAll.
	 */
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
		// A position outside 0 to getCount()-1 makes the list's get throw
		// IndexOutOfBoundsException.
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) { // 获取数据项id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 获得每个数据项对应的组件
		if (convertView == null) {
			// Passing null as the parent inflates the row without attaching it; the tag set next
			// lets recycled rows skip the lookups.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.frg1_adapter_list_cell_hd, null);
			// Argument order must match the ListCell1 constructor: image, title, introduce,
			// groupMoney, markMoney, nowNumPeople, badge.
			convertView.setTag(new ListCell1((ImageView) convertView.findViewById(R.id.frg1_adap_cell_imageSmall1),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textTitle1),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textIntroduce1),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textGroupMoney1),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textMarkMoney1),
					(TextView) convertView.findViewById(R.id.frg1_adap_cell_textNotPeople1),
					(ImageView) convertView.findViewById(R.id.iv_biaozhi2)));

		}
		// 在convertView中填充需要显示的数据
		ListCell1 listCell = (ListCell1) convertView.getTag();

		DataNewsUntil datanews = getItem(position);

		// Prints the small-image value to standard output on each bind, then hands it to the
		// shared ImageLoader for this row's image view.
		System.out.println(datanews.get_image_small());
		ImageLoader.getInstances().displayImage(datanews.get_image_small(), listCell.getImageSmall());
		// The product name goes through replaceLeftBracket then replaceRightBracket, and the description at line 273 through replaceRightBracket
		// then replaceLeftBracket, the same as in Top_bn_adapter1.
		String a1 = Tools.replaceLeftBracket(datanews.getProduct());
		String b1 = Tools.replaceRightBracket(a1);
		listCell.getTitle().setText(b1);
		// Here the group-money view carries the lottery price as 活动价 plus the formatted price plus
		// 元, while the next lines show the team and market prices struck through.
		listCell.getGroupMoney().setText("活动价" + Config.subZeroAndDot(datanews.getLottery_price()) + "元");

		String a2 = Tools.replaceRightBracket(datanews.getTitle());
		String b2 = Tools.replaceLeftBracket(a2);
		listCell.getIntroduce().setText(b2);
		listCell.getMarkMoney().setText(Config.subZeroAndDot(datanews.getTeam_price()) + "元");
		// Both secondary prices get strike-through; setFlags replaces all paint flags, so
		// anti-aliasing is set again along with it.
		listCell.getMarkMoney().getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		listCell.getNowNumPeople().setText(Config.subZeroAndDot(datanews.getMarket_price()) + "元");
		listCell.getNowNumPeople().getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

		// Only three exact promotion strings change the badge: [] hides it, ["M","D"] shows myy
		// and ["D"] shows dtc.
		if (datanews.getPromotion().equals("[]")) {
			listCell.getIv_biaozhi().setVisibility(View.GONE);
		} else if (datanews.getPromotion().equals("[\"M\",\"D\"]")) {
			listCell.getIv_biaozhi().setVisibility(View.VISIBLE);
			listCell.getIv_biaozhi().setImageResource(R.drawable.myy);
		}

		else if (datanews.getPromotion().equals("[\"D\"]")) {
			listCell.getIv_biaozhi().setVisibility(View.VISIBLE);
			listCell.getIv_biaozhi().setImageResource(R.drawable.dtc);
		}
		return convertView;
	}

	/**
	 * Package-private holder for one row's seven views, stored as the row's tag.
	 */
	static class ListCell1 { // 内部类定义，保存每个数据项的各个组件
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

		/**
		 * Each argument goes to its own field; groupMoney and markMoney are assigned in a
		 * different order from the parameters, which changes nothing.
		 */
		public ListCell1(ImageView image, TextView title, TextView introduce, TextView groupMoney, TextView markMoney,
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
