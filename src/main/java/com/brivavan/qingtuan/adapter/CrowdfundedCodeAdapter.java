/*
 * Shows a fixed header view at position 0, then one row per key of a LinkedHashMap in insertion
 * order. Each row shows the key as its time label and a nested four-column grid of that key's
 * CrowdfundedCodeModel list through CodeAdapter. Only setList builds timeList, the key list that
 * binding indexes by. setList must therefore run before any non-header row is bound. getItemCount
 * counts from codeMap, so both must come from the same map.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.entity.CrowdfundedCodeModel;
import com.brivavan.qingtuan.entity.CrowdfundedModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CrowdfundedCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final View header;
    private final String TAG = "CrowdfundedCodeAdapter";
    private ArrayList<CrowdfundedCodeModel> dataList;
    private ArrayList<String> timeList;
    /**
     * The key order of this map sets the row order below the header.
     */
    private LinkedHashMap<String, ArrayList<CrowdfundedCodeModel>> codeMap;
    public Context context;
    private CrowdfundedModel crowdfundedModel;

    public CrowdfundedCodeAdapter(Context context1, View headerView, LinkedHashMap<String, ArrayList<CrowdfundedCodeModel>> codeMap1, CrowdfundedModel crowdfundedModel1) {
        context = context1;
        codeMap = codeMap1;
        header = headerView;
        crowdfundedModel = crowdfundedModel1;
    }

    /**
     * Rebuilds the key list from the map. For example, a map with two keys gives rows at positions
     * 1 and 2 after the header.
     */
    public void setList(LinkedHashMap<String, ArrayList<CrowdfundedCodeModel>> codeMap) {
        this.codeMap = codeMap;
        timeList = new ArrayList<>();
        for (String key : codeMap.keySet()) {
            timeList.add(key);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // View type 0 reuses the single header view given to the constructor. Every other row
        // inflates item_crowdfundedcode attached to the RecyclerView's layout params.
        return viewType == 0 ? new ViewHolder(header) : new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_crowdfundedcode, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Position 0 is the header and gets no binding. With a non-null header, position 3 reads
        // timeList index 2.
        if (0 != position) {
            int positon = position;
            if (null != header) {
                positon = position - 1;
            }
            Log.e(TAG, "timeList.get(positon) == " + timeList.get(positon));
            viewHolder.time_tv.setText(timeList.get(positon));
            // Each bind creates a new grid layout manager and a new CodeAdapter for that key's
            // list.
            viewHolder.code_rv.setLayoutManager(new MyGridLayoutManager(context, 4));
            CodeAdapter codeAdapter = new CodeAdapter(context, codeMap.get(timeList.get(positon)));
            viewHolder.code_rv.setAdapter(codeAdapter);
            codeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        Log.e(TAG, "codeMap.size() == " + (null != codeMap ? codeMap.size() : 0));
        // The extra 1 accounts for the header. A null map gives 0 items, so the header is not
        // shown either.
        return null != codeMap ? codeMap.size() + 1 : 0;
    }

    /**
     * Also wraps the header. For the header, findViewById returns null when its layout lacks these
     * ids, which is harmless because position 0 is never bound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time_tv;
        public RecyclerView code_rv;

        public ViewHolder(View paramView) {
            super(paramView);

            time_tv = (TextView) paramView.findViewById(R.id.time_tv);
            code_rv = (RecyclerView) paramView.findViewById(R.id.code_rv);

        }
    }
}
