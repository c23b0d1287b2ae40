/*
 * Feeds a ListView with a profile header followed by one row per NewsModel, so the row count is
 * the list size plus one and row n shows entry n-1. The header is rebuilt on every call. It shows
 * an optional background from imageUrl plus the avatar and name of the first real entry, and
 * tapping the background posts message 1 to the caller's handler. Other rows reuse a tagged
 * CusViewHolder. Each shows either a "publish" placeholder with a button to PublishActivity, or a
 * post with its date, title, picture count and either one large image or a two-column grid of
 * thumbnails.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.ImageDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.PublishActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalNewsListViewAdapter extends BaseAdapter {

    /**
     * Context passed to this adapter's constructor.
     */
    private Context mContext;
    private ImageLoader imageLoader = null;
    private ArrayList<NewsModel> dataList;
    /**
     * Supplied by the caller; it receives an empty message with what = 1 when the header
     * background is tapped.
     */
    private Handler handler;
    private String dateRcoed = "";
    private String[] dateRcoed1;
    /**
     * Background image URL for the header; while it is empty, no background is loaded.
     */
    private String imageUrl = "";

    public PersonalNewsListViewAdapter(Context context, ArrayList<NewsModel> dataList,Handler handler) {
        this.dataList = dataList;
        this.handler = handler;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Swaps the list reference and rebuilds every visible row, header included.
     */
    public void setList(ArrayList<NewsModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Does not notify the list, so the new background appears only when the header row is next
     * built.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getCount() {
        // One extra row for the header, e.g. three posts give four rows; a null list gives zero
        // rows, so even the header is not shown.
        return dataList != null ? dataList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(position==0){
            // The header is inflated fresh on every call and convertView is ignored; it gets no
            // tag, which is how the item branch knows not to reuse it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.llq_item_personalheader, null);
            TextView person_username_tv = (TextView) convertView.findViewById(R.id.person_username_tv);
            RoundedImageView person_avatar = (RoundedImageView) convertView.findViewById(R.id.person_avatar);
            ImageView person_bg = (ImageView) convertView.findViewById(R.id.person_bg);
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, person_bg, YoungBuyApplication.options);
            }
            person_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
            LogUtils.e("paramArrayList == "+dataList);
            // An empty list leaves the avatar and name at their layout defaults.
            if( dataList.size() > 0){
                String url = dataList.get(0).getAvatar();
                String userName = dataList.get(0).getUsername();
                // When the first entry is a "publish" placeholder and a second entry exists, the
                // name and avatar come from the second entry.
                if("publish".equals(dataList.get(0).getTag()) && dataList.size() > 1){
                    url = dataList.get(1).getAvatar();
                    userName = dataList.get(1).getUsername();
                }
                // The avatar is loaded only for a non-empty URL, using the default-avatar options.
                if (!TextUtils.isEmpty(url)) {
                    imageLoader.displayImage(url, person_avatar, YoungBuyApplication.defaultAvatarOptions);
                }
                person_username_tv.setText(userName);
            }
        }else{
            CusViewHolder holder = null;
            // Only tagged views are reused; a header view passed back as convertView has no tag,
            // so a new row is inflated instead.
            if (convertView != null && convertView.getTag() != null) {
                holder = (CusViewHolder) convertView.getTag();
            } else {
                holder = new CusViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.llq_item_person, null);
                holder.llq_item_person_content_tv = (TextView) convertView.findViewById(R.id.llq_item_person_content_tv);
                holder.llq_item_person_date_smalle_tv = (TextView) convertView.findViewById(R.id.llq_item_person_date_smalle_tv);
                holder.llq_item_person_date_large_tv = (TextView) convertView.findViewById(R.id.llq_item_person_date_large_tv);
                holder.llq_item_person_imagepic_tv = (TextView) convertView.findViewById(R.id.llq_item_person_imagepic_tv);
                holder.llq_item_person_imagepicnum_ll = (LinearLayout) convertView.findViewById(R.id.llq_item_person_imagepicnum_ll);
                holder.llq_item_person_image_rv = (RecyclerView) convertView.findViewById(R.id.llq_item_person_image_rv);
                holder.llq_item_person_largeimage_iv = (ImageView) convertView.findViewById(R.id.llq_item_person_largeimage_iv);
                holder.llq_item_person_publish_iv = (ImageView) convertView.findViewById(R.id.llq_item_person_publish_iv);
                holder.llq_item_person_image_rl = (RelativeLayout) convertView.findViewById(R.id.llq_item_person_image_rl);
                holder.llq_item_person_rl = (RelativeLayout) convertView.findViewById(R.id.llq_item_person_rl);
                convertView.setTag(holder);
            }
            // Shifted by one because row 0 is the header, e.g. row 1 shows dataList.get(0).
            final NewsModel newsModel = dataList.get(position-1);

            // Set on every row, though the button is visible only on the publish placeholder.
            holder.llq_item_person_publish_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PublishActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // The "publish" placeholder row shows the publish button and the "today" label with no
            // images; its title, small date, picture count, image area and row click are cleared
            // so a recycled view keeps no old values.
            if ("publish".equals(newsModel.getTag())) {
                holder.llq_item_person_publish_iv.setVisibility(View.VISIBLE);
                holder.llq_item_person_date_large_tv.setText(mContext.getString(R.string.today));
                holder.llq_item_person_content_tv.setText("");
                holder.llq_item_person_date_smalle_tv.setText("");
                holder.llq_item_person_imagepic_tv.setText("");
                holder.llq_item_person_imagepicnum_ll.setVisibility(View.GONE);
                holder.llq_item_person_image_rl.setVisibility(View.GONE);
                holder.llq_item_person_rl.setOnClickListener(null);

                holder.llq_item_person_largeimage_iv.setVisibility(View.GONE);
                holder.llq_item_person_image_rv.setVisibility(View.GONE);

            } else {
                // Posts hide the publish button, which this recycled view may have shown as a
                // placeholder.
                holder.llq_item_person_publish_iv.setVisibility(View.GONE);

                //设置内容
                holder.llq_item_person_content_tv.setText(newsModel.getTitle());
                // createtime must be a numeric string, since Long.parseLong is not guarded here;
                // element 0 of the array from PublicUtil.timeDefferentFormat1 fills the large date
                // text and element 1 the small one.
                String[] dateFormatStr = PublicUtil.timeDefferentFormat1(Long.parseLong(newsModel.getCreatetime()));
                holder.llq_item_person_date_large_tv.setText(dateFormatStr[0]);
                holder.llq_item_person_date_smalle_tv.setText(dateFormatStr[1]);

                holder.llq_item_person_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("data", newsModel.getId());
                        mContext.startActivity(intent);
                    }
                });
                // The large image opens ImageDetailsActivity with the whole model and the starting
                // index "0" as a string; this view is visible only in the single-picture case.
                holder.llq_item_person_largeimage_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                        intent.putExtra("data", newsModel);
                        intent.putExtra("index","0");
                        mContext.startActivity(intent);
                    }
                });

                try {
                    // The raw cast accepts any ArrayList; a picture value of another type throws
                    // ClassCastException, and the catch then hides the image area.
                    ArrayList<String> picureList = (ArrayList) newsModel.getPicture();
                    if (picureList != null && picureList.size() > 0) {
                        holder.llq_item_person_image_rl.setVisibility(View.VISIBLE);
                        int picnum = picureList.size();
                        // Exactly one picture is shown in the large image view and the grid is
                        // hidden.
                        if (picnum == 1) {
                            holder.llq_item_person_image_rv.setVisibility(View.GONE);
                            holder.llq_item_person_largeimage_iv.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(picureList.get(0),holder.llq_item_person_largeimage_iv,YoungBuyApplication.options);
                        } else if(picnum == 2){
                            holder.llq_item_person_largeimage_iv.setVisibility(View.GONE);
                            holder.llq_item_person_image_rv.setVisibility(View.VISIBLE);
                            holder.llq_item_person_image_rv.setLayoutManager(new MyGridLayoutManager(mContext, 2));
                            holder.llq_item_person_image_rv.setAdapter(new SmallImageListAdapter1(mContext, newsModel));
                        }else {
                            holder.llq_item_person_image_rv.setVisibility(View.VISIBLE);
                            holder.llq_item_person_largeimage_iv.setVisibility(View.GONE);
                            holder.llq_item_person_image_rv.setLayoutManager(new MyGridLayoutManager(mContext, 2));
                            holder.llq_item_person_image_rv.setAdapter(new SmallImageListAdapter(mContext,newsModel));
                        }
                        // The count label shows the number of pictures, e.g. "3" for three.
                        holder.llq_item_person_imagepicnum_ll.setVisibility(View.VISIBLE);
                        holder.llq_item_person_imagepic_tv.setText(picnum + "");
                    } else {
                        // A null or empty picture list hides both the image area and the count.
                        holder.llq_item_person_image_rl.setVisibility(View.GONE);
                        holder.llq_item_person_imagepicnum_ll.setVisibility(View.GONE);
                    }
                } catch (ClassCastException e) {
                    holder.llq_item_person_image_rl.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }



        }
        return convertView;

    }

    /**
     * Plain holder for ListView recycling, stored as the row view's tag; its fields are filled
     * once, when the row is inflated.
     */
    public static class CusViewHolder {
        TextView llq_item_person_content_tv, llq_item_person_date_large_tv, llq_item_person_date_smalle_tv, llq_item_person_imagepic_tv;
        ImageView llq_item_person_publish_iv,llq_item_person_largeimage_iv;
        LinearLayout llq_item_person_imagepicnum_ll;
        RelativeLayout llq_item_person_image_rl;
        RelativeLayout llq_item_person_rl;
        RecyclerView llq_item_person_image_rv;
    }


}
