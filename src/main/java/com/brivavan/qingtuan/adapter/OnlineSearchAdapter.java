/*
 * Lists search suggestions, one text row per OnlineSearchBean, inflated from item_search_history.
 * The caller's list is held by reference, and setList swaps it and redraws. getView reuses a
 * recycled row's ViewHolder and writes the bean's suggestion into its single text view.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.OnlineSearchBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OnlineSearchAdapter extends BaseAdapter {

    /**
     * Null is allowed and reads as zero rows in getCount.
     */
    private ArrayList<OnlineSearchBean> onlineSearchBeans;
    private ImageLoader imageLoader;
    private Context mContext;

    public OnlineSearchAdapter(Context c, ArrayList<OnlineSearchBean> productSonBeans) {
        this.onlineSearchBeans = productSonBeans;
        mContext = c;
        imageLoader = ImageLoader.getInstance();
    }


    /**
     * Swaps the reference rather than copying, so later changes to r show after the next redraw.
     */
    public void setList(ArrayList<OnlineSearchBean> r) {
        onlineSearchBeans = r;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return onlineSearchBeans == null ? 0 : onlineSearchBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return onlineSearchBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OnlineSearchBean bean = onlineSearchBeans.get(position);

        // Only a fresh row needs inflating and its text view looked up; a recycled row brings its
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
            holder.tv_keyWord = (TextView) convertView.findViewById(R.id.tv_keyWord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_keyWord.setText(bean.getSuggestion());
        return convertView;
    }

    class ViewHolder {
        TextView tv_keyWord;
    }

}
