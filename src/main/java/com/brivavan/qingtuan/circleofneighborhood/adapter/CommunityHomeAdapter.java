/*
 * Feeds a community home screen with exactly two rows: position 0 is a header inflated from
 * llq_item_homeheader, and position 1 is a HomeNewsViewHolder that is given the whole news list at
 * once. Because getItemViewType returns the position itself, each position gets its own kind of
 * holder. Calling setList swaps the list and rebinds both rows. A helper builds a like line: an
 * icon followed by comma-separated names, each one tappable to show a toast with that name.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.circleofneighborhood.HomeNewsViewHolder;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommunityHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed as a whole to the news row rather than indexed by position, so its size does not
     * change the row count.
     */
    private ArrayList<NewsModel> newsList;

    /**
     * Context passed to this adapter's constructor.
     */
    private Context mContext;
    /**
     * The shared ImageLoader instance, fetched once when the adapter is built.
     */
    private ImageLoader imageLoader;

    private Handler handler;
    /**
     * Since the view type equals the position, only position 0 matches this value; every other
     * type inflates the news row.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    private boolean hasAddIcon = false;


    public CommunityHomeAdapter(Context context, ArrayList<NewsModel> newsList) {
        this.newsList = newsList;
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(ArrayList<NewsModel> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Fixed at one header plus one news row, whatever the size of newsList.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Makes each position its own view type, so RecyclerView never recycles a header holder
        // into the news slot or the other way round.
        return position;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The news holder gets mContext, the adapter's constructor context, rather than the
        // parent's context.
        return viewType == ITEM_VIEW_TYPE_HEADER ? new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_homeheader, parent, false))
                : new HomeNewsViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position 0 is not bound here, so the header keeps whatever its layout inflates.
        if (position< getItemCount() && !isHeader(position)) {
            if(viewHolder instanceof CusViewHolder){

            }

            // The news row receives the full list in a single call instead of one item per
            // position.
            if(viewHolder instanceof HomeNewsViewHolder){
                ((HomeNewsViewHolder) viewHolder).bindViewHoler(newsList);
            }

        }
    }

    /**
     * 添加可点击的文字
     */
    private SpannableStringBuilder addClickablePart(String likes) {
        ImageSpan span = new ImageSpan(mContext,R.drawable.icon_zan_sel);
        // The ImageSpan covers only index 0, so the like icon takes the place of 'p', and '.'
        // stays as text between the icon and the names.
        SpannableString spanStr = new SpannableString("p.");
        spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(likes);
        // Offsets are shifted by the two-character prefix. For example, with likes "ab,cd", name
        // "cd" is at index 3 in likes, so start is 5 and the span covers 5..7 in "p.ab,cd".
        String[] likeUsers = likes.split(",");
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                int start = likes.indexOf(name)+spanStr.length();
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(mContext, name,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link colour set by super but removes the underline from each
                        // tappable name.
                        ds.setUnderlineText(false);
                    }
                },start, start + name.length(),0);
            }
        }
        return ssb;
    }

    /**
     * Caches the header views of llq_item_homeheader: the three grid rows, the poster's avatar,
     * name, content and time, the "more" button, the like names and the reply list with its
     * container.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {

        public ImageView home_item_row_1_iv;// 九宫格第一行
        public RecyclerView home_item_row_2_rv;// 九宫格第二行
        public RecyclerView home_item_row_3_rv;// 九宫格第三行

        public RoundedImageView home_item_avatar;// 发布者头像
        public TextView home_item_username_tv;// 发布者用户名
        public TextView home_item_content_tv;// 发布内容
        public TextView home_item_time_tv;// 发布时间
        public ImageView home_item_more_iv; //更多

        //评论
        public TextView home_item_zan_username_tv;//点赞信息
        public RecyclerView home_item_reply_rv;//回复
        public LinearLayout home_item_reply_ll;//回复列表容器

        public CusViewHolder(View itemView) {
            super(itemView);

            home_item_row_1_iv = (ImageView) itemView.findViewById(R.id.home_item_row_1_iv);
            home_item_row_2_rv = (RecyclerView) itemView.findViewById(R.id.home_item_row_2_rv);
            home_item_row_3_rv = (RecyclerView) itemView.findViewById(R.id.home_item_row_3_rv);
            home_item_avatar = (RoundedImageView) itemView.findViewById(R.id.home_item_avatar);
            home_item_username_tv = (TextView) itemView.findViewById(R.id.home_item_username_tv);
            home_item_content_tv = (TextView) itemView.findViewById(R.id.home_item_content_tv);
            home_item_time_tv = (TextView) itemView.findViewById(R.id.home_item_time_tv);
            home_item_more_iv = (ImageView) itemView.findViewById(R.id.home_item_more_iv);
            home_item_zan_username_tv = (TextView) itemView.findViewById(R.id.home_item_zan_username_tv);
            home_item_reply_rv = (RecyclerView) itemView.findViewById(R.id.home_item_reply_rv);

            home_item_reply_ll = (LinearLayout) itemView.findViewById(R.id.home_item_reply_ll);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

}
