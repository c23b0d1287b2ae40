/*
 * Adapts a list of SupportTypeBean entries to grid cells that show each bean's name and image
 * resource, with the text colour picked by the bean's type. Cells are inflated from
 * item_gv_support and recycled through a ViewHolder kept in the view's tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.SupportTypeBean;

import java.util.ArrayList;

/**
 * 退款方式列表
 * 
 */
public class SupportGridAdapter extends android.widget.BaseAdapter {
	private ArrayList<SupportTypeBean> supportTypeBeans;
	private LayoutInflater inflater;
	private Context mContext;

	public SupportGridAdapter(Context mContext, ArrayList<SupportTypeBean> supportTypeBeans) {
		this.supportTypeBeans = supportTypeBeans;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return supportTypeBeans == null ? 0 : supportTypeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 退款方式的实体类
		final SupportTypeBean supportTypeBean = supportTypeBeans.get(position);

		ViewHolder holder;
		// A new cell is inflated only when no recycled view is offered; its children are looked up
		// once and kept in the tag, so a rebind skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_support, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_refund.setText(supportTypeBean.getName());

		holder.image.setBackgroundResource(supportTypeBean.getImgId());

		// 类型为 "X" 时使用灰色文字
		if (supportTypeBean.getType().equals("X")) {
			// Both branches set a colour, so a recycled cell never keeps the colour of its
			// previous bean; getType() must be non-null or equals throws.
			holder.tv_refund.setTextColor(mContext.getResources().getColor(R.color.tb4b4b4));
		} else {
			holder.tv_refund.setTextColor(mContext.getResources().getColor(R.color.t65c07a));
		}

		return convertView;
	}

	public class ViewHolder {
		private ImageView image;
		private TextView tv_refund;

	}

}
