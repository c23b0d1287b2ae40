/*
 * Holds a row whose item view is itself a RecyclerView and fills it with a nested list of news
 * items. Each bind creates a new CommunityHomeNewsAdapter and layout manager for the given list.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivavan.qingtuan.circleofneighborhood.adapter.CommunityHomeNewsAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;

import java.util.ArrayList;

public class HomeNewsViewHolder extends RecyclerView.ViewHolder {
	private CommunityHomeNewsAdapter communityHomeNewsAdapter;
	RecyclerView mRecyclerView;
	private Context context;
	public HomeNewsViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		// The item view must be a RecyclerView; any other view makes this cast throw.
		mRecyclerView = (RecyclerView) itemView;
	}
	public void bindViewHoler(ArrayList<NewsModel> newsList) {
		newsList.size();
		communityHomeNewsAdapter = new CommunityHomeNewsAdapter(context, newsList);
		mRecyclerView.setLayoutManager(new SyLinearLayoutManager(context));
		mRecyclerView.setAdapter(communityHomeNewsAdapter);
	}
}
