/*
 * Binds a list of MessageModel notifications to RecyclerView rows inflated from llq_item_message.
 * Each row shows an avatar, a name, the reply text, the related post's title or picture, an
 * optional like marker and a relative or absolute time. The list reference is replaced through
 * setDataList, which rebinds every row, and getItemCount treats a null list as empty. Tapping the
 * name or avatar goes through startAcrivityForPerson to MyLlqActivity, and tapping the row opens
 * NewsDetailsActivity for the message's art_id.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.MyLlqActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.MessageModel;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared ImageLoader singleton, fetched once in the constructor and used for both avatars and
     * post pictures.
     */
    private ImageLoader imageLoader = null;
    /**
     * Held by reference, not copied, so the caller's later edits to this list show only after a
     * notify call such as setDataList.
     */
    private ArrayList<MessageModel> arrayList;

    public MessageAdapter(Context context, ArrayList<MessageModel> dataList) {
        this.context = context;
        this.arrayList = dataList;
        imageLoader = ImageLoader.getInstance();
    }

    public void setDataList(ArrayList<MessageModel> dataList) {
        this.arrayList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is only one view type, so every holder is a CusViewHolder, which onBindViewHolder
        // relies on when it casts.
        return new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_message, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position < getItemCount()) {
            final MessageModel messageModel = arrayList.get(position);
            CusViewHolder cusViewHolder = (CusViewHolder) holder;
            // An empty avatar shows the default avatar, so a recycled holder does not keep the
            // previous one.
            imageLoader.displayImage(messageModel.getAvatar(), cusViewHolder.message_item_avtar, YoungBuyApplication.defaultAvatarOptions);
            // An empty comment_id shows username and any other value shows comment_name;
            // startAcrivityForPerson uses the same test to pick the profile to open.
            String str = "";
            if ("".equals(messageModel.getComment_id())) {
                str = messageModel.getUsername();
            } else {
                str = messageModel.getComment_name();
            }
            cusViewHolder.message_item_username_tv.setText(str);
            cusViewHolder.message_item_reply_tv.setText(messageModel.getContent());
            if (messageModel.getTitle().startsWith("http://")) {
                imageLoader.displayImage(messageModel.getTitle(), cusViewHolder.message_item_image_iv, YoungBuyApplication.options);
            } else {
                cusViewHolder.message_item_content_tv.setText(messageModel.getTitle());
            }
            // The like icon shows only for type "zan" and is hidden otherwise, so a recycled row
            // doesn't keep it.
            if ("zan".equals(messageModel.getType())) {
                cusViewHolder.message_item_zan_iv.setVisibility(View.VISIBLE);
            } else {
                cusViewHolder.message_item_zan_iv.setVisibility(View.GONE);
            }
            // A createtime that isn't a whole number makes parseLong throw; the catch skips only
            // the time text and the click listeners below are still attached.
            try {
                // createtime is in seconds
                long time = System.currentTimeMillis() / 1000 - Long.parseLong(messageModel.getCreatetime());
                // Messages at least one day old (86400 s) get an absolute date, e.g. a createtime
                // 172800 s in the past gives the MM-dd hh:mm form, where hh is the 12-hour clock
                // hour. Younger ones pass their age in milliseconds to
                // PublicUtil.timeDefferentFormat, e.g. 1000 s becomes 1000000.
                if (time >= 24 * 3600) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd hh:mm");
                    Date date = new Date(Long.parseLong(messageModel.getCreatetime()) * 1000L);
                    simpleDateFormat.format(date);
                    cusViewHolder.message_item_time_tv.setText(simpleDateFormat.format(date));
                } else {
                    cusViewHolder.message_item_time_tv.setText(PublicUtil.timeDefferentFormat(time * 1000));
                }
            } catch (NumberFormatException e) {

            }
            // Listeners are attached on every bind, so each click uses the model the holder is
            // bound to now, not one from an earlier use of the recycled holder.
            cusViewHolder.message_item_username_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAcrivityForPerson(messageModel);
                }
            });
            cusViewHolder.message_item_avtar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAcrivityForPerson(messageModel);
                }
            });
            cusViewHolder.message_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row tap passes the message's art_id under the "data" extra.
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("data", messageModel.getArt_id());
                    context.startActivity(intent);
                }
            });

        }

    }

    /**
     * With an empty comment_id, sends userid and username to MyLlqActivity under the "data" and
     * "name" extras; otherwise sends comment_id and comment_name.
     */
    private void startAcrivityForPerson(MessageModel messageModel) {
        Intent intent = new Intent(context, MyLlqActivity.class);
        String str = "";
        String name = "";
        if ("".equals(messageModel.getComment_id())) {
            str = messageModel.getUserid();
            name = messageModel.getUsername();
        } else {
            str = messageModel.getComment_id();
            name = messageModel.getComment_name();
        }
        intent.putExtra("data", str);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads it.
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Caches the row's child views, found once when the holder is created, so binding doesn't
     * search the layout again.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView message_item_avtar;
        public TextView message_item_username_tv, message_item_time_tv, message_item_reply_tv, message_item_content_tv;
        public ImageView message_item_zan_iv, message_item_image_iv;
        public RelativeLayout message_item_rl;

        public CusViewHolder(View itemView) {
            super(itemView);
            message_item_avtar = (RoundedImageView) itemView.findViewById(R.id.message_item_avtar);
            message_item_username_tv = (TextView) itemView.findViewById(R.id.message_item_username_tv);
            message_item_time_tv = (TextView) itemView.findViewById(R.id.message_item_time_tv);
            message_item_zan_iv = (ImageView) itemView.findViewById(R.id.message_item_zan_iv);
            message_item_image_iv = (ImageView) itemView.findViewById(R.id.message_item_image_iv);
            message_item_content_tv = (TextView) itemView.findViewById(R.id.message_item_content_tv);
            message_item_reply_tv = (TextView) itemView.findViewById(R.id.message_item_reply_tv);
            message_item_rl = (RelativeLayout) itemView.findViewById(R.id.message_item_rl);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
