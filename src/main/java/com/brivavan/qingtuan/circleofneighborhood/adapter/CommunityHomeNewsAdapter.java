/*
 * Feeds a RecyclerView with one card per NewsModel for the community home feed. Each card shows an
 * avatar, a username, a title, a relative post time, a picture area, a slide-out menu and a row of
 * clickable liker names. onBindViewHolder fills each CusViewHolder and attaches new listeners that
 * capture the bound model; picture grids go to ImageListAdapter, showPop animates the menu, and
 * the like button posts through zan. Between calls, the only state is the news list and a Boolean
 * tag on each row's more button that records whether its menu is open. The Context must be a
 * BaseActivity for zan to work, because zan casts it to one.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.ImageDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社区-->首页->新闻 适配器
 *
 */
public class CommunityHomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows to show. The adapter keeps the caller's list by reference rather than copying it; a
     * null list counts as zero rows in getItemCount.
     */
    private ArrayList<NewsModel> newsList;

    /**
     * Context given to this adapter instance; its listeners and zan() use it.
     */
    private Context mContext;

    /**
     * Shared universal-image-loader instance, used for avatars and single pictures.
     */
    private ImageLoader imageLoader;

    public CommunityHomeNewsAdapter(Context mContext, ArrayList<NewsModel> newsList){
        this.newsList = newsList;
        this.mContext = mContext;
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Swaps in the caller's list and redraws every row; later edits made to that same list need
     * another notify call before they appear.
     */
    public void setList(ArrayList<NewsModel> newsList){
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsList != null ? newsList.size() : 0;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row is inflated from llq_item_home.
        return new CusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.llq_item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a position past the end of the list; with a null list getItemCount is
        // zero, so nothing is bound.
        if(position < getItemCount()) {
            CusViewHolder viewHolder = (CusViewHolder) holder;
            final NewsModel newsModel = newsList.get(position);
            // An empty avatar URL skips the load entirely.
            if(!TextUtils.isEmpty(newsModel.getAvatar())) {
                imageLoader.displayImage(newsModel.getAvatar(), viewHolder.home_item_avatar, YoungBuyApplication.options);
            }

            viewHolder.home_item_username_tv.setText(newsModel.getUsername());

            viewHolder.home_item_username_tv.setText(newsModel.getUsername());

            viewHolder.home_item_content_tv.setText(newsModel.getTitle());

            viewHolder.home_item_time_tv.setText(newsModel.getCreatetime());

            try {
                ArrayList<String> pictureList = newsModel.getPicture();

                // A null picture list hides the image area, like an empty one.
                if(pictureList != null && pictureList.size() > 0) {
                    viewHolder.home_item_image_rl.setVisibility(View.VISIBLE);
                    int listSize = pictureList.size();
                    // One picture fills the single ImageView and the grid is hidden.
                    if(listSize == 1) {
                        viewHolder.home_item_row_2_rv.setVisibility(View.GONE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.VISIBLE);

                        imageLoader.displayImage(pictureList.get(0), viewHolder.home_item_row_1_iv, YoungBuyApplication.options);
                    }else if(listSize == 2 || listSize == 4) {
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        // A new layout manager and a new ImageListAdapter are set on every bind,
                        // so a recycled row always shows the pictures of the item it is now bound
                        // to.
                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 2));

                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    }else{
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);

                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 3));

                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    }
                }else{
                    viewHolder.home_item_image_rl.setVisibility(View.GONE);
                }
            }catch (ClassCastException e){
                viewHolder.home_item_image_rl.setVisibility(View.GONE);

                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(newsModel.getCreatetime())) {
                // createtime is read as seconds and scaled to milliseconds; for example, "1000"
                // becomes 1,000,000 ms, and the interval is the current time minus that. A
                // non-numeric value throws NumberFormatException, which is not caught here.
                long interval = System.currentTimeMillis() - (Long.parseLong(newsModel.getCreatetime()) * 1000);
                String defferent = PublicUtil.timeDefferentFormat(interval);

                // An empty formatted interval shows the aMomentAgo text; otherwise the interval is
                // followed by the ago text. Either way this overwrites the raw createtime set
                // above.
                viewHolder.home_item_time_tv.setText(TextUtils.isEmpty(defferent) ? mContext.getString(R.string.aMomentAgo) : defferent + mContext.getString(R.string.ago));
            }

            // Tapping the single picture opens ImageDetailsActivity with the whole model and the
            // index "0", passed as a String, as ImageListAdapter also does for grid cells.
            viewHolder.home_item_row_1_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("viewHolder.home_item_row_1_iv.setOnClickListener");
                    Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                    intent.putExtra("data", newsModel);
                    intent.putExtra("index", 0 + "");

                    mContext.startActivity(intent);
                }
            });

            // The tag holds the menu's open state. Resetting it to false on every bind keeps a
            // recycled row from carrying the previous item's menu state.
            viewHolder.home_item_more_ll.setTag(false);

            viewHolder.home_item_more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the Boolean tag, then shows the menu if the tag became true and hides
                    // it if it became false.
                    viewHolder.home_item_more_ll.setTag(!(boolean)viewHolder.home_item_more_ll.getTag());

                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, (boolean)viewHolder.home_item_more_ll.getTag());
                }
            });

            viewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the news id goes to the details screen, while the picture taps pass the
                    // full model.
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("data", newsModel.getId());

                    mContext.startActivity(intent);
                }
            });

            viewHolder.home_item_popmenu_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before sending the like, keeping the tag in step with what
                    // is on screen.
                    viewHolder.home_item_more_ll.setTag(false);
                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, false);


                    LogUtils.e("newsModelnewsModelnewsModel == " + newsModel.getId());

                    // The request sends the token and the liked news id.
                    zan(true, newsModel.getId(), viewHolder.homeitem_popwindow_zan_tv);
                }
            });

            viewHolder.home_item_popmenu_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the menu here also resets the tag, so the next tap on more opens the
                    // menu again.
                    viewHolder.home_item_more_ll.setTag(false);
                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, false);




                    LogUtils.e("newsModelnewsModelnewsModel == " + newsModel.getId());
                }
            });

            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                sbBuilder.append("username-" + i + ",");
            }

            // The loop yields "username-0,username-1,username-2,"; taking the substring up to the
            // last comma drops the trailing separator.
            String zanUsername = sbBuilder.substring(0, sbBuilder.lastIndexOf(",")).toString();
            // LinkMovementMethod lets the ClickableSpans from addClickablePart receive taps;
            // without it the names would not respond.
            viewHolder.home_item_zan_username_tv.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.home_item_zan_username_tv.setText(addClickablePart(zanUsername), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Slides view horizontally by its own width. toX is -1, one width to the left, when showing,
     * and 1 when hiding. The fill-after set keeps the view where the slide ends. When hiding, the
     * animation is cleared at once, so the view returns to its laid-out position and clickView is
     * hidden immediately.
     */
    private void showPop(final View view, final View clickView, final boolean isShow){
        int toX = 1;
        if(isShow){
            toX = 0 - toX;
        }

        AnimationSet set = new AnimationSet(true);

        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0, TranslateAnimation.RELATIVE_TO_SELF,
                toX, TranslateAnimation.RELATIVE_TO_SELF,0, TranslateAnimation.RELATIVE_TO_SELF,0);
        translate.setDuration(300);

        set.addAnimation(translate);
        set.setFillAfter(true);
        view.startAnimation(set);

        if(isShow) {
            view.startAnimation(set);
        }else{
            view.clearAnimation();
            clickView.setVisibility(View.GONE);
        }

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes clickView visible after a show, or keeps it hidden after a hide, once the
                // slide ends.
                if(isShow) {
                    clickView.setVisibility(View.VISIBLE);
                }else{
                    clickView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    // 给评论/赞加可点击的
    private SpannableStringBuilder addClickablePart(String content){
        // Prefixes the names with "p.", whose first character the ImageSpan replaces with the like
        // icon, then appends content. Each name's clickable range is its indexOf offset plus the
        // 2-character prefix; for "a,bb", "bb" sits at 2 in content, so its span covers 4 to 6 in
        // ssb.
        ImageSpan span = new ImageSpan(mContext, R.drawable.icon_zan_sel);
        SpannableString spanStr = new SpannableString("p.");
        spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

        ssb.append(content);
        String[] subContes = content.split(",");

        if(subContes.length > 0) {
            for (int i = 0; i < subContes.length; i++) {
                final String name = subContes[i];
                // indexOf returns the first match, so a repeated name gets the range of its first
                // occurrence.
                final int start = content.indexOf(name);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        // Tapping a name shows that name in a short toast.
                        Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link colour from the default span styling but drops its
                        // underline.
                        ds.setUnderlineText(false);
                    }
                }, start + spanStr.length(), start + name.length() + spanStr.length(), 0);
            }
        }

        return ssb;
    }

    /**
     * Posts a like for artId to the dianzan URL. When CustomCallBack hands back a result, it sets
     * tv to 取消赞. mContext supplies the token and hosts the callback, so any Context that is not a
     * BaseActivity throws ClassCastException at the cast below.
     */
    private void zan(boolean isZan, String artId, final TextView tv){

        final BaseActivity baseACtivity = (BaseActivity)mContext;

        // Passes the expected response type, a BaseBean wrapping a NewsModel list, to
        // CustomCallBack.
        final Type type = new TypeToken<BaseBean<ArrayList<NewsModel>>>() {
        }.getType();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", baseACtivity.getToken());
        params.put("art_id", artId);

        // BaseActivity.encryption builds the request parameters from the map, the URL and the
        // method; send repeats the same URL and method.
        RequestParams requestParams = BaseActivity.encryption(params, "http://neighborhood.example/index/dianzan", "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://neighborhood.example/index/dianzan", requestParams, new CustomCallBack(baseACtivity, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                tv.setText("取消赞");
            }
        }, type, true));
    }

    /**
     * Holds each card's views, looked up once per inflated row so that binds skip repeated
     * findViewById calls.
     */
    public static class CusViewHolder extends RecyclerView.ViewHolder {

        //一行一列
        public ImageView home_item_row_1_iv;

        //可以是一行多列或者两行
        public RecyclerView home_item_row_2_rv;

        //两行
        public RecyclerView home_item_row_3_rv;

        //头像
        public RoundedImageView home_item_avatar;

        //用户名
        public TextView home_item_username_tv;

        //文章内容
        public TextView home_item_content_tv;

        //发布时间
        public TextView home_item_time_tv;

        //更多按钮
        public ImageView home_item_more_iv;

        //赞
        public TextView home_item_zan_username_tv;

        //评论列表
        public RecyclerView home_item_reply_rv;

        //评论全部ll
        public LinearLayout home_item_reply_ll;

        //点击右侧菜单的ll
        public LinearLayout home_item_more_ll;

        //个人用户右侧弹出菜单
        public RelativeLayout home_item_popmenu_rl;

        public RelativeLayout home_item_popmenu_rl1;

        //赞
        public View home_item_popmenu_zan;

        //评论
        public View home_item_popmenu_comment;

        //弹出层中的赞
        public TextView homeitem_popwindow_zan_tv;

        //用于隐藏显示
        public RelativeLayout home_item_image_rl;

        /**
         * Root layout of the card; tapping it opens the news details.
         */
        public LinearLayout item_ll;

        public CusViewHolder(View itemView) {
            super(itemView);

            home_item_row_1_iv = (ImageView)itemView.findViewById(R.id.home_item_row_1_iv);
            home_item_row_2_rv = (RecyclerView)itemView.findViewById(R.id.home_item_row_2_rv);
            home_item_row_3_rv = (RecyclerView)itemView.findViewById(R.id.home_item_row_3_rv);
            home_item_avatar = (RoundedImageView)itemView.findViewById(R.id.home_item_avatar);
            home_item_username_tv = (TextView)itemView.findViewById(R.id.home_item_username_tv);
            home_item_content_tv = (TextView)itemView.findViewById(R.id.home_item_content_tv);
            home_item_time_tv = (TextView)itemView.findViewById(R.id.home_item_time_tv);
            home_item_more_iv = (ImageView)itemView.findViewById(R.id.home_item_more_iv);
            home_item_zan_username_tv = (TextView)itemView.findViewById(R.id.home_item_zan_username_tv);
            home_item_reply_rv = (RecyclerView)itemView.findViewById(R.id.home_item_reply_rv);
            home_item_reply_ll = (LinearLayout)itemView.findViewById(R.id.home_item_reply_ll);
            home_item_more_ll = (LinearLayout)itemView.findViewById(R.id.home_item_more_ll);
            home_item_popmenu_rl = (RelativeLayout)itemView.findViewById(R.id.home_item_popmenu_rl);
            home_item_popmenu_rl1 = (RelativeLayout)itemView.findViewById(R.id.home_item_popmenu_rl1);
            home_item_popmenu_zan = itemView.findViewById(R.id.home_item_popmenu_zan);
            home_item_popmenu_comment = itemView.findViewById(R.id.home_item_popmenu_comment);
            homeitem_popwindow_zan_tv = (TextView)itemView.findViewById(R.id.homeitem_popwindow_zan_tv);
            home_item_image_rl = (RelativeLayout)itemView.findViewById(R.id.home_item_image_rl);
            item_ll = (LinearLayout)itemView.findViewById(R.id.item_ll);
        }
    }
}
