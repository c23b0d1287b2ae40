/*
 * Binds a list of DataDaiPingJia orders to rows that all show the same awaiting-review status, the
 * same icon and a hidden validity text. Each row also shows its order's image, cleaned product
 * title and total price. addAll and clearAll change the backing list and refresh the view, while
 * setDatalist swaps the list without notifying, so the caller must trigger a refresh. Each row's
 * child views are looked up once at inflation and cached in a ListCell tag, which getView reads
 * back on every bind.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataDaiPingJia;
import com.brivavan.qingtuan.img.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *         功能:处理一个代评价的订单的适配器
 */
public class AdapterDaiPingJia extends BaseAdapter {

	/**
	 * Starts empty, so the adapter can be used before any data is added; getCount returns 0 until
	 * then.
	 */
	private List<DataDaiPingJia> datalist = new ArrayList<DataDaiPingJia>();

	private Context context;

	public AdapterDaiPingJia(Context context) {
		this.context = context;
	}

	public void addAll(List<DataDaiPingJia> data) {
		getDatalist().addAll(data);
		notifyDataSetChanged();
	}

	public void clearAll() {
		getDatalist().clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDatalist().size();
	}

	@Override
	public DataDaiPingJia getItem(int position) {
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.dingdan_adapter_list_cell, null);
			// The holder is attached only when a row is first inflated and recycled rows reuse it,
			// so the tag must always be a ListCell.
			convertView.setTag(new ListCell(
					(ImageView) convertView
							.findViewById(R.id.frg1_adap_cell_imageSmall),
					(TextView) convertView
							.findViewById(R.id.frg1_adap_cell_textTitle),
					(TextView) convertView
							.findViewById(R.id.frg1_adap_cell_textIntroduce),
					(TextView) convertView.findViewById(R.id.dingdan_show),
					(TextView) convertView.findViewById(R.id.dingdan_youxiaoqi),
					(ImageView) convertView.findViewById(R.id.dingdan_kan_bn)));
		}

		ListCell listCell = (ListCell) convertView.getTag();

		DataDaiPingJia datanews = getItem(position);
		ImageLoader.getInstances().displayImage(datanews.getImage(),
				listCell.getImageSmall());
		String str = datanews.getProduct();
		// Both bracket replacements from Tools are applied to the product text, left first, before
		// it becomes the title.
		str = Tools.replaceLeftBracket(str);
		listCell.getTitle().setText(Tools.replaceRightBracket(str));
		listCell.getIntroduce().setText(
				"总价： " + Config.subZeroAndDot(getItem(position).getOrigin()) + "元");
		// These three values are the same for every row, whatever the order holds.
		listCell.getDingdan_show().setText("待评价");
		listCell.getDingdan_kan_bn().setImageResource(R.drawable.dingdan_pingjia);
		listCell.getDingdan_youxiaoqi().setVisibility(View.GONE);
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<DataDaiPingJia> getDatalist() {
		return datalist;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, unlike addAll and
	 * clearAll.
	 */
	public void setDatalist(List<DataDaiPingJia> datalist) {
		this.datalist = datalist;
	}

	/**
	 * View holder for one row: the six child views are looked up once at inflation and then
	 * reached through getters.
	 */
	public static class ListCell {
		private ImageView imageSmall;
		private TextView title;
		private TextView introduce;
		
		private TextView dingdan_show;
		private TextView dingdan_youxiaoqi;
		private ImageView dingdan_kan_bn;

		public ListCell(ImageView image, TextView title, TextView introduce,
				TextView dingdan_show,TextView dingdan_youxiaoqi, ImageView dingdan_kan_bn) {
			setImageSmall(image);
			setTitle(title);
			setIntroduce(introduce);
			setDingdan_show(dingdan_show);
			setDingdan_kan_bn(dingdan_kan_bn);
			setDingdan_youxiaoqi(dingdan_youxiaoqi);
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

		public TextView getDingdan_show() {
			return dingdan_show;
		}

		public void setDingdan_show(TextView dingdan_show) {
			this.dingdan_show = dingdan_show;
		}

		public TextView getDingdan_youxiaoqi() {
			return dingdan_youxiaoqi;
		}

		public void setDingdan_youxiaoqi(TextView dingdan_youxiaoqi) {
			this.dingdan_youxiaoqi = dingdan_youxiaoqi;
		}

		public ImageView getDingdan_kan_bn() {
			return dingdan_kan_bn;
		}

		public void setDingdan_kan_bn(ImageView dingdan_kan_bn) {
			this.dingdan_kan_bn = dingdan_kan_bn;
		}
	}

}
