package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.listener.CustomItemClickListener;
import com.brivavan.qingtuan.listener.CustomListener;

import java.util.ArrayList;

/** 全部分类：每行一个分类，点标题回调 customListener，点子分类格子回调 (行, 格子下标) */
public class MoreTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TypeListBean> list;
	private CustomItemClickListener customItemClickListener;
	private CustomListener customListener;

	public MoreTypeAdapter(Context context, ArrayList<TypeListBean> list, CustomItemClickListener customItemClickListener, CustomListener customListener) {
		this.mContext = context;
		this.list = list;
		this.customItemClickListener = customItemClickListener;
		this.customListener = customListener;
	}

	public void setList(ArrayList<TypeListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_type, parent, false);
			holder = new ViewHolder();
			holder.lay_top = convertView.findViewById(R.id.lay_top);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.gv_type = (GridView) convertView.findViewById(R.id.gv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TypeListBean bean = list.get(position);
		holder.tv_name.setText(bean.getName());
		YoungBuyApplication.imageLoader.displayImage(bean.getImgurl(), holder.img_pic, YoungBuyApplication.options);
		holder.gv_type.setAdapter(new MoreTypeGvAdapter(mContext, bean.getSubClasss()));
		holder.lay_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customListener.onClick(v, position);
			}
		});
		holder.gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				customItemClickListener.onClick(view, position, index);
			}
		});
		return convertView;
	}

	class ViewHolder {
		View lay_top;
		ImageView img_pic;
		TextView tv_name;
		GridView gv_type;
	}
}
