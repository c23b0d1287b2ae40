/*
 * Feeds a list view whose first row is a header built from up to four Type entries and whose
 * remaining rows each show one DataNewsUntil deal. Callers load deals through addAll and clearAll,
 * which notify the view, and load header entries through addAll2, which does not. getView branches
 * on position. Row 0 inflates the header and lays out the Type images according to how many
 * entries there are, and each image opens AtyHD with the entry's name under the "hd" extra. Every
 * other row inflates a cell layout, wraps its views in a ListCell and fills them from datalist at
 * position minus one.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.act.AtyHD;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.Type;
import com.brivavan.qingtuan.img.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Frag1_list_adapter extends BaseAdapter {

	/**
	 * Used to inflate layouts and, from the header click handlers, to start AtyHD; setContext
	 * swaps it for later calls.
	 */
	private Context context;

	/**
	 * Deal rows; list index i is shown at adapter position i + 1 because position 0 is the header.
	 */
	private List<DataNewsUntil> datalist = new ArrayList<DataNewsUntil>();
	/**
	 * Header entries; getView has a layout branch only for sizes 0 to 4, and the click handlers
	 * index into this field when tapped, not when bound.
	 */
	private List<Type> ty = new ArrayList<>();

	public Frag1_list_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends to whatever list getDatalist returns, which is the one last passed to setDatalist if
	 * any, and asks the view to redraw.
	 */
	public void addAll(List<DataNewsUntil> data) {
		getDatalist().addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the current header list object and then keeps the caller's list object itself, so
	 * later changes the caller makes to it show up in the header. No notification is sent here;
	 * the header picks up the entries the next time getView builds position 0.
	 */
	public void addAll2(List<Type> data) {
		ty.clear();
		ty = data;
	}

	/**
	 * Removes all deals; getCount still returns 1, so the header row stays.
	 */
	public void clearAll() {
		getDatalist().clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// one extra row for the header at position 0
		return getDatalist().size() + 1;
	}

	/**
	 * Maps adapter position to datalist index by subtracting one, e.g. position 3 returns
	 * datalist.get(2); position 0 would ask for index -1 and throw, which getView avoids by
	 * building the header separately.
	 */
	@Override
	public DataNewsUntil getItem(int position) {

		return getDatalist().get(position - 1);
	}

	/**
	 * Ids are adapter positions, so the header has id 0 and a deal's id is its datalist index plus
	 * one.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every position on each call; convertView is not read.
		View V;
		if (position == 0) {
			V = LayoutInflater.from(getContext()).inflate(
					R.layout.frg1_top_bn, null);
			LinearLayout ll_z1 = (LinearLayout) V.findViewById(R.id.ll_z1);
			LinearLayout ll_z2 = (LinearLayout) V.findViewById(R.id.ll_z2);
			LinearLayout ll_z3 = (LinearLayout) V.findViewById(R.id.ll_z3);
			ImageView iv_z1 = (ImageView) V.findViewById(R.id.iv_z1);
			ImageView iv_z2 = (ImageView) V.findViewById(R.id.iv_z2);
			ImageView iv_z3 = (ImageView) V.findViewById(R.id.iv_z3);
			ImageView iv_z4 = (ImageView) V.findViewById(R.id.iv_z4);
			TextView vi_1 = (TextView) V.findViewById(R.id.iv_1);
			TextView textView = (TextView) V.findViewById(R.id.tv_zq);
			// With no header entries the ll_z1 row and the tv_zq text are hidden, and other views
			// keep the visibility the layout gives them.
			if (ty.size() == 0) {
				ll_z1.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
			} else {
				// Three entries fill iv_z1 to iv_z3 in order, hide iv_z4 and the iv_1 text, and
				// show all three rows.
				if (ty.size() == 3) {
					ImageLoader
							.getInstances()
							.displayImage(ty.get(0).getImgUrl(),
									iv_z1);
					ImageLoader
							.getInstances()
							.displayImage(ty.get(1).getImgUrl(),
									iv_z2);
					ImageLoader
							.getInstances()
							.displayImage(ty.get(2).getImgUrl(),
									iv_z3);
					// Each handler reads ty when tapped, so it uses whatever list addAll2 has
					// stored by then.
					iv_z1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AtyHD.class);
							intent.putExtra("hd", ty.get(0).getName());
							context.startActivity(intent);

						}
					});
					iv_z2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AtyHD.class);
							intent.putExtra("hd", ty.get(1).getName());
							context.startActivity(intent);

						}
					});
					iv_z3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AtyHD.class);
							intent.putExtra("hd", ty.get(2).getName());
							context.startActivity(intent);

						}
					});
					vi_1.setVisibility(View.GONE);
					iv_z4.setVisibility(View.GONE);
					ll_z1.setVisibility(View.VISIBLE);
					ll_z2.setVisibility(View.VISIBLE);
					ll_z3.setVisibility(View.VISIBLE);
					textView.setVisibility(View.VISIBLE);

				}
				// A single entry is loaded into iv_z3, while iv_z4 and iv_1 are hidden and ll_z3
				// is set to GONE.
				if (ty.size() == 1) {
					ImageLoader.getInstances().displayImage(ty.get(0).getImgUrl(), iv_z3);
					iv_z3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(0).getName());
							context.startActivity(intent);
						}
					});
					vi_1.setVisibility(View.GONE);
					iv_z4.setVisibility(View.GONE);
					ll_z1.setVisibility(View.VISIBLE);
					ll_z2.setVisibility(View.VISIBLE);
					ll_z3.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
				}
				// Two entries go to iv_z3 and iv_z4 with iv_1 shown. iv_z4 gets an image and a
				// click handler here and is set to VISIBLE.
				if (ty.size() == 2) {
					ImageLoader.getInstances().displayImage(ty.get(0).getImgUrl(), iv_z3);
					iv_z3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(0).getName());
							context.startActivity(intent);

						}
					});
					ImageLoader.getInstances().displayImage(ty.get(1).getImgUrl(), iv_z4);
					iv_z4.setOnClickListener(new View.OnClickListener() {
						@Override

						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(1).getName());
							context.startActivity(intent);
						}
					});
					vi_1.setVisibility(View.VISIBLE);
					iv_z4.setVisibility(View.VISIBLE);
					ll_z1.setVisibility(View.VISIBLE);
					ll_z2.setVisibility(View.GONE);
					ll_z3.setVisibility(View.VISIBLE);
					textView.setVisibility(View.VISIBLE);
				}
				// Four entries fill iv_z1 to iv_z4 one to one, and only iv_1 is hidden. A size
				// above four matches none of these branches, so the header keeps the layout's
				// defaults with no images or handlers.
				if (ty.size() == 4) {
					ImageLoader.getInstances().displayImage(ty.get(0).getImgUrl(), iv_z1);
					ImageLoader.getInstances().displayImage(ty.get(1).getImgUrl(), iv_z2);
					ImageLoader.getInstances().displayImage(ty.get(2).getImgUrl(), iv_z3);
					ImageLoader.getInstances().displayImage(ty.get(3).getImgUrl(), iv_z4);
					iv_z1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(0).getName());
							context.startActivity(intent);

						}
					});
					iv_z2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(1).getName());
							context.startActivity(intent);

						}
					});
					iv_z3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(2).getName());
							context.startActivity(intent);

						}
					});
					iv_z4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AtyHD.class);
							intent.putExtra("hd",ty.get(3).getName());
							context.startActivity(intent);

						}
					});
					vi_1.setVisibility(View.GONE);
					iv_z4.setVisibility(View.VISIBLE);
					ll_z1.setVisibility(View.VISIBLE);
					ll_z2.setVisibility(View.VISIBLE);
					ll_z3.setVisibility(View.VISIBLE);
					textView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Deal rows inflate the cell layout fresh each time, so no state from another row
			// carries over.
			V = LayoutInflater.from(getContext()).inflate(
					R.layout.frg1_adapter_list_cell, null);

			ListCell listCell = new ListCell(
					(ImageView) V.findViewById(R.id.frg1_adap_cell_imageSmall),
					(TextView) V.findViewById(R.id.frg1_adap_cell_textTitle),
					(TextView) V
							.findViewById(R.id.frg1_adap_cell_textIntroduce),
					(TextView) V
							.findViewById(R.id.frg1_adap_cell_textGroupMoney),
					(TextView) V
							.findViewById(R.id.frg1_adap_cell_textMarkMoney),
					(TextView) V
							.findViewById(R.id.frg1_adap_cell_textNotPeople),
					(ImageView) V.findViewById(R.id.iv_biaozhi));
			// The holder is stored as the view's tag and read straight back; ui is the same object
			// as listCell.
			V.setTag(listCell);

			ListCell ui = (ListCell) V.getTag();

			DataNewsUntil datanews = getItem(position);
			// Prints the small image URL to standard output on every bind of a deal row.
			System.out.println(datanews.get_image_small());
			ImageLoader.getInstances().displayImage(datanews.get_image_small(),
					ui.getImageSmall());
			String str3 = datanews.getProduct();
			// The product text passes through Tools.replaceLeftBracket and then
			// Tools.replaceRightBracket before it becomes the title; the introduction applies the
			// same two calls in the opposite order.
			String str = Tools.replaceLeftBracket(str3);
			ui.getTitle().setText(Tools.replaceRightBracket(str));
			ui.getGroupMoney().setText(
					Config.subZeroAndDot(datanews.getTeam_price()));
			String str2 = datanews.getTitle();
			ui.getIntroduce().setText(
					Tools.replaceLeftBracket(Tools.replaceRightBracket(str2)));
			// Market price is formatted with Config.subZeroAndDot and suffixed with 元. setFlags
			// then replaces the paint's flags with exactly strike-through plus anti-aliasing, so
			// the old price is drawn crossed out.
			ui.getMarkMoney().setText(
					Config.subZeroAndDot(datanews.getMarket_price()) + "元");
			ui.getMarkMoney().getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			ui.getNowNumPeople()
					.setText(
							"已售"
									+ Config.subZeroAndDot(datanews
									.getNow_number()));


			// Promotion is compared as an exact string. "[]" hides the badge, the two-element
			// value shows R.drawable.myy, and the single "D" value shows R.drawable.dtc. Any other
			// value leaves the badge as the freshly inflated layout has it, and a null promotion
			// throws.
			if (datanews.getPromotion().equals("[]")) {
				ui.getIv_biaozhi().setVisibility(View.GONE);
			} else if (datanews.getPromotion().equals("[\"M\",\"D\"]")) {
				ui.getIv_biaozhi().setVisibility(View.VISIBLE);
				ui.getIv_biaozhi().setImageResource(R.drawable.myy);
			} else if (datanews.getPromotion().equals("[\"D\"]")) {
				ui.getIv_biaozhi().setVisibility(View.VISIBLE);
				ui.getIv_biaozhi().setImageResource(R.drawable.dtc);
			}
		}

		return V;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Returns the live list, not a copy; addAll, clearAll, getCount and getItem all go through it.
	 */
	public List<DataNewsUntil> getDatalist() {
		return datalist;
	}
	/**
	 * Replaces the deal list without notifying the view; it is drawn after the next notification,
	 * such as the one addAll or clearAll sends.
	 */
	public void setDatalist(List<DataNewsUntil> datalist) {
		this.datalist = datalist;
	}

	/**
	 * Holds the seven views of one deal cell so getView can fill them without further lookups.
	 */
	public static class ListCell  {

		// 图片
		private ImageView imageSmall;
		// Title
		private TextView title;
		// 介绍
		private TextView introduce;
		// 团购价格
		private TextView groupMoney;
		// 原来价格
		private TextView markMoney;
		// 当前购买人数
		private TextView nowNumPeople;

		// 标志
		private ImageView iv_biaozhi;

		/**
		 * Arguments go to fields by name through the setters, so the setter order here has no
		 * effect. Callers must pass the group price view before the market price view, as the
		 * parameter list orders them.
		 */
		public ListCell(ImageView image, TextView title, TextView introduce,
						TextView groupMoney, TextView markMoney, TextView nowNumPeople,
						ImageView iv_biaozhi) {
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
