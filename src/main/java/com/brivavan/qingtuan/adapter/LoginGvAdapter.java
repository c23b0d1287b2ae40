/*
 * Binds each login option's drawable id and label into the image-and-text row.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OtherLoginBean;
import com.brivavan.qingtuan.entity.ViewHolder;

import java.util.List;

/** 第三方登录入口：图标与名称 */
public class LoginGvAdapter extends BaseAdapter<OtherLoginBean> {
	public LoginGvAdapter(Context context, List<OtherLoginBean> list) {
		super(context, list, R.layout.item_image_text);
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// The icon is a local resource id, so no image loading is involved.
		OtherLoginBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.img_pic)).setImageResource(bean.getImgId());
		setText(convertView, R.id.tv_name, bean.getText());
		return convertView;
	}
}
