/*
 * Binds a list item whose whole view is a RecyclerView, filling it with posts through
 * PersonalNewsAdapter and a linear layout.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivavan.qingtuan.circleofneighborhood.adapter.PersonalNewsAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;

import java.util.ArrayList;

public class PersonalViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    RecyclerView mRecyclerView;
    private PersonalNewsAdapter personalNewsAdapter;

    public PersonalViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The item view must be a RecyclerView, or this cast throws ClassCastException.
        mRecyclerView = (RecyclerView) itemView;
    }

    public void bindViewHoler(ArrayList<NewsModel> newsList) {
        newsList.size();
        // Each bind creates a new adapter and layout manager for the given list.
        personalNewsAdapter = new PersonalNewsAdapter(context, newsList);
        mRecyclerView.setLayoutManager(new SyLinearLayoutManager(context));
        mRecyclerView.setAdapter(personalNewsAdapter);
    }
}
