/*
 * Binds DataDingDan order records to rows of the dingdan_adapter_list_cell layout, reusing
 * recycled rows through a ListCell holder kept in the view tag. Each row shows the small image, a
 * title with brackets replaced by Tools, and a price that carries a multiplier when the order has
 * erweima entries. The status label, expiry line and action button come from the global
 * Config.show_state, compared with == against string literals, so every row in the list shares the
 * same state. In the "unpay" state the button shows a progress dialog, runs NetGetYanzheng for the
 * order's type and team id, and on success opens AtyTiJiaoDingDan with the returned ZhuangTai. In
 * the "refund" state the button opens Ac_GrowUpDetails.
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
import com.brivavan.qingtuan.act.AtyTiJiaoDingDan;
import com.brivavan.qingtuan.activity.Ac_GrowUpDetails;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataDingDan;
import com.brivavan.qingtuan.datautil.ZhuangTai;
import com.brivavan.qingtuan.img.ImageLoader;
import com.brivavan.qingtuan.net.NetGetYanzheng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

		public class AdapterNewDingDan extends BaseAdapter {

			/**
			 * Every access goes through getDatalist, so setDatalist changes what getCount and
			 * getView read; setDatalist itself does not notify the view.
			 */
			private List<DataDingDan> datalist = new ArrayList<DataDingDan>();
			private Context context;
			/**
			 * Holds the dialog from the most recent pay click; the network callbacks dismiss
			 * whichever dialog this field holds at the moment they run.
			 */
			private CustomProgressDialog pd = null;

			public AdapterNewDingDan(Context context) {
				this.context = context;

			}

			/**
			 * Appends and then notifies, so the list view rebinds with the new count.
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				// Inflates only when no recycled row is passed in; the six child views are looked
				// up once and stored as the tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.dingdan_adapter_list_cell, null);
					convertView.setTag(new ListCell((ImageView) convertView
							.findViewById(R.id.frg1_adap_cell_imageSmall),
							(TextView) convertView
									.findViewById(R.id.frg1_adap_cell_textTitle),
							(TextView) convertView
									.findViewById(R.id.frg1_adap_cell_textIntroduce),
							(TextView) convertView
									.findViewById(R.id.dingdan_show),
							(TextView) convertView
									.findViewById(R.id.dingdan_youxiaoqi),
							(ImageView) convertView
									.findViewById(R.id.dingdan_kan_bn)));
				}
				ListCell listCell = (ListCell) convertView.getTag();
				// 赋值
				final DataDingDan datanews = getItem(position);
				ImageLoader.getInstances().displayImage(
						datanews.get_image_small(), listCell.getImageSmall());
				// The product name passes through both bracket replacements, left first and then
				// right, before it is shown as the title.
				String s = Tools.replaceLeftBracket(datanews.getProduct());
				listCell.getTitle().setText(Tools.replaceRightBracket(s));

				datanews.getErweimaList().size();
				// With no erweima entries the price line ends in "元"; otherwise the entry count is
				// appended, e.g. three entries give "…元×3".
				if (datanews.getErweimaList().size() == 0) {
					listCell.getIntroduce().setText(
							"价格： "
									+ (Config.subZeroAndDot(getItem(position)
											.getTeam_price())) + "元");
				} else {
					listCell.getIntroduce().setText(
							"价格： "
									+ (Config.subZeroAndDot(getItem(position)
											.getTeam_price())) + "元×"
									+ datanews.getErweimaList().size());
				}
				// The branch is picked by the shared Config.show_state, not by any field of this
				// order, so all rows take the same branch.
				if (Config.show_state == "unpay") {// 未付款
					listCell.getDingdan_show().setText("未付款");// 支付状态
					listCell.getDingdan_kan_bn().setImageResource(
							R.drawable.dingdan_fukuan);// 设置去付款图片
					listCell.getDingdan_kan_bn().setVisibility(View.VISIBLE);
					listCell.getDingdan_kan_bn().setEnabled(true);
					// A new listener is set on each bind, so the click always uses this row's
					// position.
					listCell.getDingdan_kan_bn().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// The dialog is shown before the request and dismissed in both
									// the success and the failure callback.
									pd = CustomProgressDialog
											.createDialog(context);
									pd.show();
									// The verification request is built from this order's type and
									// team id, read again through getItem(position) when the click
									// happens.
									new NetGetYanzheng(getItem(position)
											.getType(), getItem(position)
											.getTeamID(),
											new NetGetYanzheng.SuccessCallBack() {

												@Override
												public void onSuccess(
														ZhuangTai datanews) {

													// The callback's datanews parameter is the ZhuangTai
													// returned by the request and shadows the outer
													// order of the same name.
													pd.dismiss();

													Intent intentT = new Intent(
															context,
															AtyTiJiaoDingDan.class);
													Bundle bundle = new Bundle();
													// The server result, not the order, is passed under
													// the key "list_item1" to the submit-order screen.
													bundle.putSerializable(
															"list_item1",
															datanews);
													intentT.putExtras(bundle);

													context.startActivity(intentT);

												}

											}, new NetGetYanzheng.FailCallBack() {

												@Override
												public void onFail(int code,
														String err) {
													// Every failure code dismisses the dialog, and no
													// screen is opened.
													pd.dismiss();
													switch (code) {
													case 3:
														break;
													case 4:

														break;
													case 6:
														break;
													case 7:
														break;
													case 2:

													}
												}

											});

								}

							});
					// The expiry line is shown only in the "N" state, so it is hidden here.
					listCell.getDingdan_youxiaoqi().setVisibility(View.GONE);
				} else if (Config.show_state == "N") {// 未使用
					listCell.getDingdan_show().setText("未使用");
					listCell.getDingdan_kan_bn().setVisibility(View.GONE);
					// Sets the process-wide default zone before the formatter is built, because
					// SimpleDateFormat captures the default zone at construction.
					TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
					TimeZone.setDefault(tz);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// expire_time is in seconds; the 1000L makes the product a long even if the
					// getter returns an int, e.g. 1700000000 gives 1700000000000 ms instead of
					// overflowing int.
					listCell.getDingdan_youxiaoqi().setText(
							"有效期至： "
									+ sdf.format(new Date(getItem(position)
											.getExpire_time() * 1000L)));
					listCell.getDingdan_youxiaoqi().setVisibility(
							View.VISIBLE);
				} else if (Config.show_state == "Y") {
					// The button gets the review image but stays hidden in this state.
					listCell.getDingdan_show().setText("已使用");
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
			 * Returns the live list, not a copy.
			 */
			public List<DataDingDan> getDatalist() {
				return datalist;
			}

			public void setDatalist(List<DataDingDan> datalist) {
				this.datalist = datalist;
			}

			/**
			 * View holder for one order row; getView casts the row's tag back to this type.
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
				 * The parameter order here must match the findViewById order in getView, since
				 * every argument is a plain View subtype with no other check.
				 */
				public ListCell(ImageView image, TextView title,
						TextView introduce, TextView show,
						TextView dingdan_youxiaoqi, ImageView dingdan_kan_bn) {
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
