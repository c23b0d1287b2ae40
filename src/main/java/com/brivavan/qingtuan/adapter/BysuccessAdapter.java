/*
 * Binds recommended group-buy products to item_home_product rows: title, current price,
 * struck-through market price with a currency suffix, sold count, description and an image loaded
 * through the application's shared image loader. A badge shows the new-user discount amount, or,
 * when there is none, a new-user-only label for products whose team type is "newuser". Row views
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.RecommendBean;

import java.util.List;

public class BysuccessAdapter extends BaseAdapter {

	private List<RecommendBean> shopBeans;
	private Context mContext;



	public BysuccessAdapter(Context ctx, List<RecommendBean> reviewsBeans) {
		this.shopBeans = reviewsBeans;
		this.mContext = ctx;

	}
	public void setList(List<RecommendBean> list) {
		this.shopBeans = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if (shopBeans == null) {
			return 0;
		} else {
			return shopBeans.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return shopBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The bean is a local, so each call binds only its own row's product.
		RecommendBean bean = shopBeans.get(position);
		ViewHolder holder;
		
		// Only a new row inflates the layout and looks up its children; recycled rows take the
		// cached holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_product, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_currentPrice = (TextView) convertView.findViewById(R.id.tv_currentPrice);
			holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			holder.tv_saleCount = (TextView) convertView.findViewById(R.id.tv_saleCount);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_newUser = (TextView) convertView.findViewById(R.id.tv_newUser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(bean.getProduct());
		holder.tv_currentPrice.setText(bean.getTeam_price());

		// The strike-through is set on every bind, so recycled rows keep it too.
		holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Market price and sold count are shown as stored strings with resource text appended or
		// prefixed, with no number formatting.
		holder.tv_oldPrice.setText(bean.getMarket_price()+mContext.getResources().getString(R.string.Yuan));
		holder.tv_saleCount.setText(mContext.getResources().getString(R.string.saled)+bean.getNow_number());
		holder.tv_content.setText(bean.getTitle());

		// The image is loaded through the application's static loader with its shared options into
		// the current row's ImageView.
		YoungBuyApplication.imageLoader.displayImage(bean.getImage(), holder.img_pic, YoungBuyApplication.options);

		// No discount means null, empty or "0"; the badge then goes INVISIBLE, keeping its space,
		// unless team_type is "newuser". For example a reduce price of "5" shows "新用户立减5元", while
		// "0" with team_type "newuser" shows "新用户独享".
		if (TextUtils.isEmpty(bean.getNew_user_reduce_price()) || bean.getNew_user_reduce_price().equals("0")){
			holder.tv_newUser.setVisibility(View.INVISIBLE);

			if (bean.getTeam_type().equals("newuser")){
				holder.tv_newUser.setVisibility(View.VISIBLE);
				holder.tv_newUser.setText("新用户独享");
			}

		} else {
			holder.tv_newUser.setVisibility(View.VISIBLE);
			holder.tv_newUser.setText("新用户立减"+bean.getNew_user_reduce_price()+"元");

		}

		
		return convertView;
	}





	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
        TextView tv_name,tv_content;
		ImageView img_pic;

        TextView tv_saleCount,tv_currentPrice,tv_oldPrice,tv_newUser;
	}

}
