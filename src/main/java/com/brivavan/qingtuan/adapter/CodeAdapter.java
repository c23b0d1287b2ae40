/*
 * Shows a RecyclerView list of participation codes with one text row per CrowdfundedCodeModel,
 * drawing winning codes in a highlight colour. setlist swaps the whole list and redraws it.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.entity.CrowdfundedCodeModel;

import java.util.ArrayList;

/**
 * 参与详情参与码列表适配器
 */

public class CodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CrowdfundedCodeModel> codeList;

    private Context context;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView code_tv;
        /**
         * Captured right after inflation, before any bind changes the colour, so a recycled row
         * that last showed a winning code can be reset.
         */
        private final ColorStateList defaultColors;

        public ViewHolder(View itemView) {
            super(itemView);
            this.code_tv = (TextView) itemView.findViewById(R.id.code_tv);
            this.defaultColors = this.code_tv.getTextColors();
        }
    }

    public CodeAdapter(Context context, ArrayList<CrowdfundedCodeModel> codeList) {
        this.context = context;
        this.codeList = codeList;
        Log.e("CodeAdapter", "codeList = = " + codeList.size());
    }

    /**
     * Replaces the list and redraws every row; a null list counts as empty.
     */
    public void setlist(ArrayList<CrowdfundedCodeModel> codeList) {
        this.codeList = codeList;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("CodeAdapter", "onCreateViewHolderonCreateViewHolder");
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_code, viewGroup ,false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Log.e("CodeAdapter", "codeList.get = " + codeList.get(position).getCloud_code());
        CrowdfundedCodeModel code = codeList.get(position);
        viewHolder.code_tv.setText(codeList.get(position).getCloud_code());
        // Winning codes are coloured; other codes get the layout's original colour back.
        if ("1".equals(code.getIs_winning())) {
            viewHolder.code_tv.setTextColor(context.getResources().getColor(R.color.tf6416c));
        } else {
            viewHolder.code_tv.setTextColor(viewHolder.defaultColors);
        }
    }

    /**
     * A null list gives zero rows.
     */
    public int getItemCount() {
        Log.e("CodeAdapter", "codeList.size = " + (codeList != null ? codeList.size() : 0));
        if (codeList != null) {
            return codeList.size();
        }
        return 0;
    }
}
