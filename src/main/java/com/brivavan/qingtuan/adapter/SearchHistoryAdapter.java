/*
 * Shows past search keywords, one per row, each row being a single TextView held in a ViewHolder
 * kept in the view tag. setList replaces the backing list and calls notifyDataSetChanged. A null
 * list shows no rows.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.SearchHistoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    private ArrayList<SearchHistoryBean> searchHistoryBeans;
    private Context mContext;
    private ImageLoader imageLoader;

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryBean> productSonBeans) {
        // Stored by reference; the caller's list is the one displayed.
        this.searchHistoryBeans = productSonBeans;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(ArrayList<SearchHistoryBean> productSonBeans) {
        this.searchHistoryBeans = productSonBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchHistoryBeans == null ? 0 : searchHistoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return searchHistoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view only asks for positions below getCount, so the list is non-null whenever
        // this runs.
        final SearchHistoryBean productSonBean = searchHistoryBeans.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
            holder.tv_keyWord = (TextView) convertView.findViewById(R.id.tv_keyWord);


            // Tagging the holder lets a recycled row skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row still shows the keyword of the row it last
        // displayed.
        holder.tv_keyWord.setText(productSonBean.getKeyWord());
        return convertView;
    }

    class ViewHolder {
        TextView tv_keyWord;

    }


}
