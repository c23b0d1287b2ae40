/*
 * Shows category entries (TypeListBean) with a name, an icon and an arrow when the entry has
 * subclasses, and highlights entries whose select flag is set. setList replaces the backing list
 * and refreshes. The highlight follows each bean's isSelect at bind time, so a change to that flag
 * shows after the next refresh. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopTypeListAdapter extends BaseAdapter {
    private List<TypeListBean> typeListBeans;
    private Context mContext;
    private ImageLoader imageLoader;

    public ShopTypeListAdapter(Context context, List<TypeListBean> productSonBeans) {
        this.typeListBeans = productSonBeans;
        this.mContext = context;
        // ImageLoader.getInstance returns the library's single shared loader.
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(List<TypeListBean> productSonBeans) {
        this.typeListBeans = productSonBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return typeListBeans == null ? 0 : typeListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return typeListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TypeListBean productSonBean = typeListBeans.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_type, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.lay_root = (LinearLayout) convertView.findViewById(R.id.lay_root);

            // The holder rides on the view tag so recycled rows skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(productSonBean.getName());
        // The arrow shows only for a non-null, non-empty subclass list. Otherwise it is INVISIBLE,
        // not GONE, so it keeps its space and names line up across rows.
        if (productSonBean.getSubClasss() != null && productSonBean.getSubClasss().size() != 0) {
            holder.img_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.img_arrow.setVisibility(View.INVISIBLE);
        }
        // Text color and background are set in both branches so a recycled row that was selected
        // loses its highlight.
        if (productSonBean.isSelect()) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.t32b9aa));
            holder.lay_root.setBackgroundColor(mContext.getResources().getColor(R.color.tf2f2f2));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.t666666));
            holder.lay_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The icon loads asynchronously with the application-wide display options.
        imageLoader.displayImage(productSonBean.getImgurl(), holder.img_pic, YoungBuyApplication.options);
        return convertView;
    }


    class ViewHolder {
        TextView tv_name;
        ImageView img_pic, img_arrow;
        LinearLayout lay_root;
    }


}
