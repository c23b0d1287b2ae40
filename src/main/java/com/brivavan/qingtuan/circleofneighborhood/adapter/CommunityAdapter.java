/*
 * Shows a list of communities, one row per CommunityModel, with its name and either an "enter" or
 * an "add" indicator depending on the adapter's mode. Tapping a row in "my community" mode opens
 * that community directly. In the other mode, the tap first merges the community into the list
 * saved in shared preferences under "llq_community", skipping any entry with the same catid, and
 * then opens it. Opening needs a token from the hosting MainActivity; when the token is empty, the
 * login screen is shown instead. Calling setDataList always switches the adapter into the add
 * mode.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_Login;
import com.brivavan.qingtuan.activity.MainActivity;
import com.brivavan.qingtuan.circleofneighborhood.HomeListViewActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.CommunityModel;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CommunityModel> dataList;

    /**
     * Picks both the indicator shown on each row and the click behaviour; set from the
     * constructor's isCustom and cleared by setDataList.
     */
    private boolean isMyCommunity;

    public CommunityAdapter(Context context, ArrayList<CommunityModel> dataList, boolean isCustom) {
        this.context = context;
        this.dataList = dataList;
        this.isMyCommunity = isCustom;
    }

    /**
     * 重新赋参
     */
    public void setDataList(ArrayList<CommunityModel> dataList) {
        this.dataList = dataList;
        // Replacing the list always drops back to add mode, so the new rows show the add indicator
        // and save on tap, whatever flag the constructor got.
        this.isMyCommunity = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.llq_item_location, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < getItemCount()) {
            CommunityAdapter.CusViewHolder cusViewHolder = (CommunityAdapter.CusViewHolder) viewHolder;
            final CommunityModel communityModel = dataList.get(position);
            cusViewHolder.llq_item_location_name_tv.setText(communityModel.getCatname());
            // The listener is attached again on every bind and captures this position's final
            // model, so a recycled holder opens the item it now shows.
            cusViewHolder.location_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMyCommunity) {//进社区
                        startHomeActivity(communityModel);
                    } else {//先存入我的社区再进社区
                        // The stored object is cast to ArrayList<CommunityModel>, so whatever is
                        // saved under this key must have that type.
                        ArrayList<CommunityModel> list = (ArrayList<CommunityModel>)
                                SharedPreferencesUtil.getPreferences(context, "llq_community", "llq_community");
                        boolean isAdd = false;
                        // Duplicates are found by catid, not by object identity. For example, with
                        // stored catids 3 and 7, tapping catid 7 sets isAdd, and the list is
                        // written back unchanged.
                        if (!PublicUtil.isEmptyForArrayList(list)) {
                            for (CommunityModel model : list) {
                                if (communityModel.getCatid().equals(model.getCatid())) {
                                    isAdd = true;
                                }
                            }
                        } else {
                            // A null or empty stored list is replaced by a new one, so the first
                            // tapped community becomes its only entry.
                            list = new ArrayList<>();
                        }
                        if (!isAdd)
                            list.add(communityModel);
                        // The whole list is rewritten before launching, even when nothing was
                        // added, so the community stays saved even if the user is sent to log in.
                        SharedPreferencesUtil.putPreferences(context, "llq_community", "llq_community", list);
                        startHomeActivity(communityModel);
                    }
                }
            });
            // Both views are set in each branch because holders are recycled and may still carry
            // the other mode's visibility.
            if (isMyCommunity) {
                cusViewHolder.llq_item_location_into_rl.setVisibility(View.VISIBLE);
                cusViewHolder.llq_item_location_add_rl.setVisibility(View.GONE);
            } else {
                cusViewHolder.llq_item_location_into_rl.setVisibility(View.GONE);
                cusViewHolder.llq_item_location_add_rl.setVisibility(View.VISIBLE);
            }
        }
    }

    //未登录先去登录，否则进社区
    private void startHomeActivity(CommunityModel communityModel) {

        // The context must be a MainActivity or this cast fails. A null or empty token opens
        // Ac_Login without passing the community along.
        if (TextUtils.isEmpty(((MainActivity)context).getToken())) {
            Intent intent = new Intent(context, Ac_Login.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, HomeListViewActivity.class);
            // HomeListViewActivity receives the tapped model under the key "data".
            intent.putExtra("data", communityModel);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so binding never reads dataList in that case.
        return PublicUtil.isEmptyForArrayList(dataList) ? 0 : dataList.size();
    }

    /**
     * Caches the views of one llq_item_location row, looked up once per inflated row.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {

        public TextView llq_item_location_name_tv;

        //进入
        public RelativeLayout llq_item_location_into_rl;

        //添加
        public RelativeLayout llq_item_location_add_rl;

        /**
         * The whole-row container that receives the tap handled in onBindViewHolder.
         */
        public RelativeLayout location_item_rl;

        public CusViewHolder(View itemView) {
            super(itemView);
            llq_item_location_name_tv = (TextView) itemView.findViewById(R.id.llq_item_location_name_tv);
            llq_item_location_into_rl = (RelativeLayout) itemView.findViewById(R.id.llq_item_location_into_rl);
            llq_item_location_add_rl = (RelativeLayout) itemView.findViewById(R.id.llq_item_location_add_rl);
            location_item_rl = (RelativeLayout) itemView.findViewById(R.id.location_item_rl);
        }
    }
}
