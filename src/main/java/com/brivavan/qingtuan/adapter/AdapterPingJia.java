/*
 * Binds DataDingDan order records to rows of the dingdan_adapter_list_cell layout for a list
 * showing total prices. getView reuses recycled rows through a ListCell holder stored in the view
 * tag, then fills the image, a bracket-cleaned title and a "总价" price line. The status label,
 * expiry line and action button all come from the global Config.show_state, compared with ==
 * against string literals, so every row in the list takes the same branch. In the "unpay" state
 * the button opens AtyNewTiJiaoDingDan with the order itself as an extra; in the "refund" state it
 * opens Ac_GrowUpDetails.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.act.AtyNewTiJiaoDingDan;
import com.brivavan.qingtuan.activity.Ac_GrowUpDetails;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.img.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AdapterPingJia extends BaseAdapter {

	/**
	 * Read only through getDatalist, so setDatalist swaps what getCount and getView use, with no
	 * notification.
	 */
	private List<DataDingDan> datalist = new ArrayList<DataDingDan>();
	private Context context;

	public AdapterPingJia(Context context) {
		this.context = context;

	}

	/**
	 * Appends the given orders and then asks the list view to rebind.
	 */
	public void addAll(List<DataDingDan> data) {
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
	public DataDingDan getItem(int position) {
		return getDatalist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflation and the six findViewById lookups run only for a new row; recycled rows reuse
		// the ListCell in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.dingdan_adapter_list_cell, null);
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
		// 赋值
		DataDingDan datanews = getItem(position);
		ImageLoader.getInstances().displayImage(datanews.get_image_small(),
				listCell.getImageSmall());
		// The product name goes through the left and then the right bracket replacement before it
		// becomes the title.
		String s = Tools.replaceLeftBracket(datanews.getProduct());
		listCell.getTitle().setText(Tools.replaceRightBracket(s));
		// Unlike the erweima-count price line elsewhere, this shows the team price alone with no
		// multiplier.
		listCell.getIntroduce().setText(
				"总价： "
						+ (Config.subZeroAndDot(getItem(position)
								.getTeam_price())) + "元");
		// The branch depends on the shared Config.show_state, not on this order, so all rows show
		// the same status.
		if (Config.show_state == "unpay") {// 未付款
			
			listCell.getDingdan_show().setText("未付款");// 支付状态
			listCell.getDingdan_kan_bn().setImageResource(
					R.drawable.dingdan_fukuan);// 设置去付款图片
			listCell.getDingdan_kan_bn().setVisibility(View.VISIBLE);
			listCell.getDingdan_kan_bn().setEnabled(true);
			// Pay click passes the DataDingDan at this position straight to the new submit-order
			// screen under "list_item1", with no network call first.
			listCell.getDingdan_kan_bn().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),
									AtyNewTiJiaoDingDan.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list_item1",
									getItem(position));
							intent.putExtras(bundle);

							getContext().startActivity(intent);

						}
					});
			// The expiry line belongs to the "N" state only and is hidden here.
			listCell.getDingdan_youxiaoqi().setVisibility(View.GONE);
		} else if (Config.show_state == "N") {// 未使用
			
			listCell.getDingdan_show().setText("未使用");
			listCell.getDingdan_kan_bn().setVisibility(View.GONE);
			// The default zone is set before building the formatter, because SimpleDateFormat
			// captures the default zone when constructed; this change affects the whole process.
			TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
			TimeZone.setDefault(tz);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// expire_time is in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
			// 1700000000 becomes 1700000000000 without int overflow.
			listCell.getDingdan_youxiaoqi().setText(
					"有效期至： "
							+ sdf.format(new Date(getItem(position)
									.getExpire_time() * 1000L)));
			listCell.getDingdan_youxiaoqi().setVisibility(View.VISIBLE);
		} else if (Config.show_state == "Y") {
			
			listCell.getDingdan_show().setText("已使用");
			// The review image is set, but the button is hidden in this state.
			listCell.getDingdan_kan_bn().setImageResource(
					R.drawable.dingdan_pingjia);
			listCell.getDingdan_kan_bn().setVisibility(View.GONE);
			listCell.getDingdan_youxiaoqi().setVisibility(View.GONE);
		} else if (Config.show_state == "refund") {// 已退款
			listCell.getDingdan_show().setText("已退款");
			listCell.getDingdan_kan_bn().setImageResource(
					R.drawable.dingdan_kan);
			listCell.getDingdan_kan_bn().setVisibility(View.VISIBLE);
			listCell.getDingdan_youxiaoqi().setVisibility(View.GONE);
			listCell.getDingdan_kan_bn().setEnabled(true);
			// Refunded orders open Ac_GrowUpDetails, passing no order data.
			listCell.getDingdan_kan_bn().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),
									Ac_GrowUpDetails.class);
							getContext().startActivity(intent);

						}
					});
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
	 * Returns the live backing list, not a copy.
	 */
	public List<DataDingDan> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DataDingDan> datalist) {
		this.datalist = datalist;
	}

	/**
	 * View holder for one order row, stored as the row view's tag by getView.
	 */
	public static class ListCell {

		private ImageView imageSmall;
		private TextView title;
		private TextView introduce;
		private TextView dingdan_show;
		private ImageView dingdan_kan_bn;// 显示图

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

		private TextView dingdan_youxiaoqi;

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

		/**
		 * The argument order must match the findViewById order in getView; swapping two TextViews
		 * would compile and silently show text in the wrong view.
		 */
		public ListCell(ImageView image, TextView title, TextView introduce,
				TextView show, TextView dingdan_youxiaoqi,
				ImageView dingdan_kan_bn) {
			super();
			setImageSmall(image);
			setTitle(title);
			setIntroduce(introduce);
			setDingdan_show(show);
			setDingdan_kan_bn(dingdan_kan_bn);
			setDingdan_youxiaoqi(dingdan_youxiaoqi);
		}

	}

}
