/*
 * Feeds a ListView of neighborhood posts, with one banner header row at position 0 and one row per
 * NewsModel after it. The header builds an auto-playing ViewPager from the banner list; a Handler
 * re-posts message 1 every binnerTime ms to advance it and pauses while the user drags. Each post
 * row shows the avatar, name, text, relative time, a picture layout chosen by picture count, the
 * replies and a clickable list of likers. The row's more button opens a popup whose like entry
 * calls zan(), which sends a like or unlike request. On success, zan() redraws the liker names
 * through setZan and addClickablePart and stores the new state as a "true"/"false" tag on the
 * button for the next popup. The Context must be a HomeListViewActivity that is also a
 * BaseActivity, because the current user id and the token are read by casting it.
 */
package com.brivavan.qingtuan.circleofneighborhood.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_WebView;
import com.brivavan.qingtuan.adapter.BannerViewPagerAdapter;
import com.brivavan.qingtuan.circleofneighborhood.HomeListViewActivity;
import com.brivavan.qingtuan.circleofneighborhood.ImageDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.MyLlqActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.DianZanModel;
import com.brivavan.qingtuan.circleofneighborhood.model.LlqBannerModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ReplyInfoModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ZanModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.weiget.FixedSpeedScroller;
import com.brivavan.qingtuan.weiget.PageIndicator;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 生活圈adapter
 */

public class CommunityHomeListViewNewsAdapter extends BaseAdapter {

    /**
     * The posts shown after the header; row k (k ≥ 1) reads index k - 1. The adapter keeps the
     * caller's list object, so changes to it show on the next notifyDataSetChanged.
     */
    private ArrayList<NewsModel> newsList;
    private Context mContext;
    /**
     * The pull-to-refresh container, disabled while a banner drag is in progress so the horizontal
     * swipe is not taken as a pull.
     */
    private RefreshLayout lay_refresh;

    /**
     * Maps each liker's username to their user id so a tapped name can open that user's page.
     * setZan replaces it with a new map on every call.
     */
    private HashMap<String, String> zanMap = new HashMap<>();
    /**
     * Banner views come from the most recently inflated header row and are reassigned each time
     * row 0 is bound.
     */
    private ViewPager bannerViewPager;
    private RelativeLayout lay_banner;
    private PageIndicator indicator;
    /**
     * Page the auto-play will show next. It wraps to 0 once it reaches maxBanner.
     */
    private int bannerIndex;
    /**
     * Number of banner pages. Auto-play and the indicator are used only when this is greater than
     * 1.
     */
    private int maxBanner;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. Messages with what == 1 drive the banner auto-play.
     */
    private Handler bannerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Advance and reschedule in one step, so a single pending message keeps the
                    // loop going. With maxBanner = 3, the index goes 1, 2, then 3, which resets to
                    // 0.
                    bannerIndex++;
                    if (bannerIndex == maxBanner) {
                        sendEmptyMessageDelayed(1, binnerTime);
                        bannerIndex = 0;
                    } else {
                        sendEmptyMessageDelayed(1, binnerTime);
                    }
                    // The IllegalStateException from the indicator is swallowed so a failed page
                    // change does not stop the already scheduled next tick.
                    try {
                        indicator.setCurrentItem(bannerIndex);
                    } catch (IllegalStateException e) {
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };
    /**
     * Auto-play delay in milliseconds; 5000 gives one page change every five seconds.
     */
    private int binnerTime = 5000;
    /**
     * Banner data from setBanner, read only when the header row is bound in getView.
     */
    private ArrayList<LlqBannerModel> bannerModelArrayList;

    private ImageLoader imageLoader;


    public CommunityHomeListViewNewsAdapter(Context context,
                                            ArrayList<NewsModel> newsList,
                                            RefreshLayout lay_refresh) {
        this.newsList = newsList;
        this.lay_refresh = lay_refresh;
        this.mContext = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Swaps in a new post list and redraws all rows, the header included.
     */
    public void setList(ArrayList<NewsModel> list) {
        newsList = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the list. The banner is rebuilt the next time row 0 is bound, for example after
     * setList or notifyDataSetChanged.
     */
    public void setBanner(ArrayList<LlqBannerModel> bannerModelArrayList) {
        this.bannerModelArrayList = bannerModelArrayList;
    }

    /**
     * Ends the banner auto-play; the host screen calls it when it is destroyed.
     */
    public void stopBanner() {
        // Passing null removes every pending message and callback of this handler, including the
        // scheduled auto-play tick.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 10 posts give 11 rows. With no list there are no rows
        // at all, not even the header.
        return newsList != null ? newsList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The header is always row 0, matching the + 1 in getCount and the position - 1 lookup in
     * getView.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Rebuilds the banner pages in the current bannerViewPager, sets the page-turn speed and
     * starts or stops auto-play depending on the page count.
     */
    private void initBanner(final ArrayList<LlqBannerModel> bannerList) {
        if (bannerHandler != null) {
            // Drops any pending tick first, so binding the header again does not start a second
            // auto-play loop alongside the old one.
            bannerHandler.removeMessages(1);
        }
        ArrayList<View> imageViews = new ArrayList<>();
        maxBanner = bannerList.size();
        // One full-size ImageView per banner entry. FIT_XY stretches the picture to fill the
        // pager.
        for (int i = 0; i < maxBanner; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            String picUrl = bannerList.get(i).getPicture();
            // An entry with an empty picture URL still gets a page, just without a loaded image.
            if (!TextUtils.isEmpty(picUrl)) {
                imageLoader.displayImage(picUrl, imageView, YoungBuyApplication.options);
            }
            // Copied into a final local so each click listener refers to its own banner entry.
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries with a link open the web view, receiving the link and the
                    // banner title.
                    if (!TextUtils.isEmpty(bannerList.get(index).getLink())) {
                        Intent intent = new Intent(mContext, Ac_WebView.class);
                        intent.putExtra("url", bannerList.get(index).getLink());
                        intent.putExtra("title", bannerList.get(index).getTitle());
                        mContext.startActivity(intent);
                    }
                }
            });
            imageView.setLayoutParams(layoutParams);
            imageViews.add(imageView);
        }
        //通过反射替换ViewPager的Scroller, 控制翻页速度
        try {
            // Sets the ViewPager's private mScroller field to a FixedSpeedScroller so each page
            // turn takes 500 ms with an accelerating curve. If the field cannot be found or set,
            // the exception is ignored and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mContext, new AccelerateInterpolator());
            scroller.setmDuration(500);
            scrollerField.set(bannerViewPager, scroller);
        } catch (Exception e) {
        }
        BannerViewPagerAdapter bannerAdapter = new BannerViewPagerAdapter(imageViews);
        bannerViewPager.setAdapter(bannerAdapter);
        // With two or more pages, the indicator is shown and bound and the first tick is scheduled
        // binnerTime ms later. With one page there is nothing to rotate, so the indicator is
        // hidden and no tick is left pending.
        if (maxBanner > 1) {
            indicator.setViewVisOrGone(true);
            indicator.setViewPager(bannerViewPager);
            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
        } else {
            bannerHandler.removeMessages(1);
            indicator.setViewVisOrGone(false);
        }
        //滑动banner时暂停自动轮播并禁用下拉刷新
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the list and refresh layout from intercepting the gesture, so horizontal
                // swipes reach the pager.
                bannerViewPager.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    // When the finger lifts, pull-to-refresh is enabled again and auto-play
                    // restarts with a full delay, so the next automatic turn does not follow right
                    // after a manual swipe.
                    case MotionEvent.ACTION_UP:
                        lay_refresh.setEnabled(true);
                        if (maxBanner > 1) {
                            bannerHandler.removeMessages(1);
                            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While dragging, refresh is disabled and the pending tick is removed, so
                        // the pager does not jump under the finger.
                        lay_refresh.setEnabled(false);
                        bannerHandler.removeMessages(1);
                        break;
                    // A cancelled gesture is handled like a lift, so refresh is not left disabled.
                    case MotionEvent.ACTION_CANCEL:
                        lay_refresh.setEnabled(true);
                        if (maxBanner > 1) {
                            bannerHandler.removeMessages(1);
                            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still process the touch and perform the
                // swipe.
                return false;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The header is inflated fresh on every bind and never reuses convertView. Its root has no
        // tag, so when the list later offers it for a post row, the tag check below makes that row
        // inflate its own layout.
        if (position == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.llq_item_homeheader, null);
            ImageView view = (ImageView) convertView.findViewById(R.id.home_item_header_iv);
            bannerViewPager = (ViewPager) convertView.findViewById(R.id.bannerViewPager);
            indicator = (PageIndicator) convertView.findViewById(R.id.indicator);
            lay_banner = (RelativeLayout) convertView.findViewById(R.id.lay_banner);
            // Without banner data the header still shows, but its pager gets no adapter and
            // auto-play is not started.
            if (!PublicUtil.isEmptyForArrayList(bannerModelArrayList)) {
                ArrayList<LlqBannerModel> ll_bannerList = bannerModelArrayList;
                initBanner(ll_bannerList);
            }
        } else {
            CusViewHolder viewHolder;
            // A recycled view is reused only if it carries a CusViewHolder tag; header views carry
            // none, as noted above.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new CusViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.llq_item_home, null);
                viewHolder.home_item_row_1_iv = (ImageView) convertView.findViewById(R.id.home_item_row_1_iv);
                viewHolder.home_item_row_2_rv = (RecyclerView) convertView.findViewById(R.id.home_item_row_2_rv);
                viewHolder.home_item_row_3_rv = (RecyclerView) convertView.findViewById(R.id.home_item_row_3_rv);

                viewHolder.home_item_avatar = (RoundedImageView) convertView.findViewById(R.id.home_item_avatar);
                viewHolder.home_item_username_tv = (TextView) convertView.findViewById(R.id.home_item_username_tv);
                viewHolder.home_item_content_tv = (TextView) convertView.findViewById(R.id.home_item_content_tv);
                viewHolder.home_item_time_tv = (TextView) convertView.findViewById(R.id.home_item_time_tv);
                viewHolder.home_item_more_iv = (ImageView) convertView.findViewById(R.id.home_item_more_iv);
                viewHolder.home_item_zan_username_tv = (TextView) convertView.findViewById(R.id.home_item_zan_username_tv);
                viewHolder.home_item_reply_rv = (RecyclerView) convertView.findViewById(R.id.home_item_reply_rv);
                viewHolder.home_item_reply_ll = (LinearLayout) convertView.findViewById(R.id.home_item_reply_ll);
                viewHolder.home_item_more_ll = (LinearLayout) convertView.findViewById(R.id.home_item_more_ll);
                viewHolder.home_item_avatarandname_ll = (LinearLayout) convertView.findViewById(R.id.home_item_avatarandname_ll);
                viewHolder.home_item_popmenu_rl = (RelativeLayout) convertView.findViewById(R.id.home_item_popmenu_rl);
                viewHolder.home_item_popmenu_rl1 = (RelativeLayout) convertView.findViewById(R.id.home_item_popmenu_rl1);
                viewHolder.home_item_popmenu_zan = convertView.findViewById(R.id.home_item_popmenu_zan);
                viewHolder.home_item_popmenu_comment = convertView.findViewById(R.id.home_item_popmenu_comment);
                viewHolder.homeitem_popwindow_zan_tv = (TextView) convertView.findViewById(R.id.homeitem_popwindow_zan_tv);
                viewHolder.home_item_image_rl = (RelativeLayout) convertView.findViewById(R.id.home_item_image_rl);
                viewHolder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CusViewHolder) convertView.getTag();
            }

            //设置默认值
            final NewsModel newsModel = newsList.get(position - 1);
            imageLoader.displayImage(newsModel.getAvatar(), viewHolder.home_item_avatar, YoungBuyApplication.defaultAvatarOptions);
            viewHolder.home_item_username_tv.setText(newsModel.getUsername());

            viewHolder.home_item_username_tv.setText(newsModel.getUsername());
            viewHolder.home_item_content_tv.setText(newsModel.getTitle());
            // This raw value is replaced by the relative-time text below when createtime is not
            // empty.
            viewHolder.home_item_time_tv.setText(newsModel.getCreatetime());

            //设置照片
            try {
                // getPicture's result is cast to a list of strings. If that cast fails, the catch
                // below hides the whole picture area instead of failing the row.
                ArrayList<String> pictureList = (ArrayList) newsModel.getPicture();
                if (pictureList != null && pictureList.size() > 0) {
                    viewHolder.home_item_image_rl.setVisibility(View.VISIBLE);
                    int listSize = pictureList.size();
                    // Layout by picture count: 1 goes in the single large ImageView, 2 or 4 in a
                    // 2-column grid (2×1 or 2×2), and 3 or 5 and more in a 3-column grid.
                    if (listSize == 1) {
                        viewHolder.home_item_row_2_rv.setVisibility(View.GONE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(pictureList.get(0), viewHolder.home_item_row_1_iv, YoungBuyApplication.options);
                    } else if (listSize == 2 || listSize == 4) {
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 2));
                        // A new adapter and layout manager are set on every bind, so a recycled
                        // row always shows this post's pictures.
                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    } else {
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);
                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 3));
                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    }
                } else {
                    // A post with no pictures hides the picture area so a reused row does not keep
                    // the previous post's images.
                    viewHolder.home_item_image_rl.setVisibility(View.GONE);
                }
            } catch (ClassCastException e) {
                viewHolder.home_item_image_rl.setVisibility(View.GONE);
                e.printStackTrace();
            }

            //创建时间格式化
            if (!TextUtils.isEmpty(newsModel.getCreatetime())) {
                // createtime is parsed as seconds since the epoch and multiplied by 1000 to match
                // currentTimeMillis. When the elapsed time formats to an empty string, the row
                // shows the a-moment-ago text; otherwise it shows the formatted text followed by
                // the ago suffix.
                long timeDefferent = System.currentTimeMillis() - (Long.parseLong(newsModel.getCreatetime()) * 1000); //获取本地时间
                String stringForTime = PublicUtil.timeDefferentFormat(timeDefferent);
                viewHolder.home_item_time_tv.setText(TextUtils.isEmpty(stringForTime) ? mContext.getString(R.string.aMomentAgo) : stringForTime + mContext.getString(R.string.ago));
            }


            //点击头像进入博主列表
            viewHolder.home_item_avatarandname_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyLlqActivity.class);
                    intent.putExtra("data", newsModel.getUserid());
                    intent.putExtra("name", newsModel.getUsername());
                    mContext.startActivity(intent);
                }
            });

            //点击跳转到图片列表
            viewHolder.home_item_row_1_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("viewHolder.home_item_row_1_iv.setOnClickListener");
                    Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                    // The whole post model goes to the image viewer with index "0", the only
                    // picture in the single-image layout.
                    intent.putExtra("data", newsModel);
                    intent.putExtra("index", "0");
                    mContext.startActivity(intent);
                }
            });

            // A final copy of the holder so the click handler can pass this row's views to
            // showPopupWindow.
            final CusViewHolder holderRef = viewHolder;
            viewHolder.home_item_more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(holderRef.home_item_more_ll, newsModel, holderRef.home_item_zan_username_tv, holderRef.home_item_reply_ll);
                }
            });

            // Tapping the row body opens the post details, which only receive the post id.
            viewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("data", newsModel.getId());
                    mContext.startActivity(intent);
                }
            });

            // The reply and like area is hidden only when both lists are empty. If either has
            // entries, both are bound, and setReply and setZan each handle their own empty case.
            if (PublicUtil.isEmptyForArrayList(newsModel.getReply())
                    && PublicUtil.isEmptyForArrayList(newsModel.getZan())) {
                viewHolder.home_item_reply_ll.setVisibility(View.GONE);
            } else {
                viewHolder.home_item_reply_ll.setVisibility(View.VISIBLE);
                setReply(newsModel, viewHolder.home_item_reply_rv);
                // setZan needs a TextView for the like/cancel label; here it gets one from a
                // freshly inflated popup layout that is not attached to the row.
                View view = LayoutInflater.from(mContext).inflate(R.layout.llq_popwindow, null);
                TextView popwindow_tv = (TextView) view.findViewById(R.id.homeitem_popwindow_zan_tv);
                setZan(newsModel.getZan(), viewHolder.home_item_zan_username_tv, popwindow_tv, false);
            }
        }

        return convertView;
    }

    /**
     * 显示评论或赞的pop
     *
     * @param parent          位置
     * @param model           新鲜事模型
     * @param zanNameTv       赞的name
     * @param buttomControlLl 底部的控制条
     */
    public void showPopupWindow(LinearLayout parent, final NewsModel model, final TextView zanNameTv, final LinearLayout buttomControlLl) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.llq_popwindow, null);
        LinearLayout zan_ll = (LinearLayout) view.findViewById(R.id.homeitem_popwindow_zan_ll);
        LinearLayout comment_ll = (LinearLayout) view.findViewById(R.id.homeitem_popwindow_comment_ll);
        final TextView zan_tv = (TextView) view.findViewById(R.id.homeitem_popwindow_zan_tv);

        // The popup has a fixed size taken from the dim280 and dim60 resources; that width is also
        // used below to place the popup.
        final PopupWindow popupWindow = new PopupWindow(view,
                (int) mContext.getResources().getDimension(R.dimen.dim280),
                (int) mContext.getResources().getDimension(R.dimen.dim60));

        // Works out whether the current user already liked this post by matching their id against
        // each liker's id in the post model.
        ArrayList<ZanModel> zanModelList = model.getZan();
        boolean iszan = false;
        if (!PublicUtil.isEmptyForArrayList(model.getZan())) {
            for (int i = 0; i < zanModelList.size(); i++) {
                ZanModel zanModel = zanModelList.get(i);
                if (((HomeListViewActivity) mContext).getUserData().getId().equals(zanModel.getId())) {
                    iszan = true;
                }
            }
        }

        LogUtils.e("isZanisZanisZanisZan == " + iszan);
        LogUtils.e("parentparentparent == " + parent.getTag());

        zan_tv.setText(iszan ? mContext.getString(R.string.cancel) : mContext.getString(R.string.llq_zan));

        // Once a like request has succeeded, zan() stores "true" or "false" on this button. That
        // tag overrides the list check above, because the like handling in this adapter never
        // writes the new state back into the model's zan list.
        if (parent.getTag() != null) {
            if (parent.getTag().toString().equals("true")) {
                zan_tv.setText(mContext.getString(R.string.cancel));
            } else {
                zan_tv.setText(mContext.getString(R.string.llq_zan));
            }
        }
        // The list-based state is captured for zan(), which uses it to avoid adding the user's
        // name twice when liking.
        final boolean finalIsZan = iszan;
        zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zan() reads the label chosen above to decide between liking and unliking, so it
                // must run before the popup is dismissed.
                zan(model, zan_tv, zanNameTv, parent, buttomControlLl, finalIsZan);
                popupWindow.dismiss();
            }
        });
        comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                intent.putExtra("data", model.getId());
                mContext.startActivity(intent);
            }
        });
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Focusable together with a non-null background drawable lets the popup close on an
        // outside touch or the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // The popup opens at the top of the more button, shifted left by its own width, so it sits
        // just to the left of the button.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] - popupWindow.getWidth(), location[1]);
    }

    /**
     * Binds the reply list when there are replies. With none, the reused row's list is emptied.
     */
    private void setReply(NewsModel newsModel, RecyclerView home_item_reply_rv) {
        ArrayList<ReplyInfoModel> replyInfoList = newsModel.getReply();
        if (!PublicUtil.isEmptyForArrayList(replyInfoList)) {
            // A new layout manager is created on each bind, because a RecyclerView cannot share
            // one layout manager with another.
            home_item_reply_rv.setLayoutManager(new SyLinearLayoutManager(mContext));
            home_item_reply_rv.setAdapter(new ReplyAdapter(mContext, newsModel, replyInfoList, null, false));
        } else {
            home_item_reply_rv.setAdapter(null);
        }
    }

    /**
     * 对Zan进行处理
     *
     * @param zanModelList        赞的模型
     * @param home_item_zan_tv    name
     * @param popwindow_zan_txtTv popmenu现实的文字
     */
    private void setZan(ArrayList<ZanModel> zanModelList, TextView home_item_zan_tv, TextView popwindow_zan_txtTv, boolean isDeleteFormList) {
        // Builds "name1,name2," from the likers while refreshing zanMap and checking whether the
        // current user is among them. The trailing comma is cut off before display.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        // A new map instead of clearing the old one, so the clickable spans made by earlier calls
        // keep the map they were given.
        zanMap = new HashMap<>();
        boolean iszanForMe = false;
        if (!PublicUtil.isEmptyForArrayList(zanModelList)) {
            home_item_zan_tv.setVisibility(View.VISIBLE);
            for (int i = 0; i < zanModelList.size(); i++) {
                ZanModel zanModel = zanModelList.get(i);
                // Usernames are the keys, so two likers with the same name keep only the later id.
                zanMap.put(zanModel.getUsername(), zanModel.getId());
                boolean isMe = ((HomeListViewActivity) mContext).getUserData().getId().equals(zanModelList.get(i).getId());
                if (isMe) {
                    iszanForMe = true;
                }
                // When isDeleteFormList is set, the current user is found but left out of the
                // displayed names. They still count toward iszanForMe.
                if (isDeleteFormList && isMe) {
                    //删除自己ID,但如果没有就不删
                } else {
                    LogUtils.e("zanModelList.get(i).getUsername() == " + zanModelList.get(i).getUsername());
                    stringBuilder.append(zanModelList.get(i).getUsername() + ",");
                }

            }
            // Example: likers Ann and Bo give "Ann,Bo,", which is cut at the last comma to
            // "Ann,Bo". The builder is empty only when every liker was skipped, for example when
            // the user was the only liker and is removing their like; the names line is then
            // hidden.
            if (stringBuilder.length() > 0) {
                String likeUsers = stringBuilder.substring(0, stringBuilder.lastIndexOf(",")).toString();
                LogUtils.e("likeUsers == " + likeUsers);
                // LinkMovementMethod is required for the ClickableSpans in the text to receive
                // taps.
                home_item_zan_tv.setMovementMethod(LinkMovementMethod.getInstance());
                home_item_zan_tv.setText(addClickablePart(likeUsers, zanMap), TextView.BufferType.SPANNABLE);
            } else {
                home_item_zan_tv.setVisibility(View.GONE);
            }
        } else {
            home_item_zan_tv.setVisibility(View.GONE);
        }
        LogUtils.e("iszanformeiszanformeiszanforme == " + iszanForMe);
        // The label turns into cancel whenever the current user's id was in the list, even when
        // their name was left out of the display.
        popwindow_zan_txtTv.setText(iszanForMe ? mContext.getString(R.string.cancel) : mContext.getString(R.string.llq_zan));
    }

    /**
     * Sends a like or unlike request for newsModel and, on success, updates the liker names and
     * the popup label and stores the new state as a tag on tagView for the next showPopupWindow
     * call.
     */
    private void zan(final NewsModel newsModel, final TextView popwindow_zan_txtTv,
                     final TextView zanNamesTv, final View tagView, final LinearLayout buttomControlLl, final boolean isZanForMe) {
        String zanStr = popwindow_zan_txtTv.getText().toString();

        // Records whether the reply and like area was hidden before the request, so the callback
        // knows whether it must reveal it.
        final boolean isVisble = buttomControlLl.getVisibility() == View.GONE ? true : false;
        // The action follows the label the user tapped: a label equal to the like text means like,
        // any other text means unlike.
        final boolean isZan = (!TextUtils.isEmpty(zanStr) && mContext.getString(R.string.llq_zan).equals(zanStr)) ? true : false;
        final boolean finalIsZan = isZan;
        String url = isZan ? "https://neighborapi.example/index/dianzan" : "https://neighborapi.example/index/delzan";
        BaseActivity baseActivity = (BaseActivity) mContext;
        Type type = new TypeToken<BaseBean<DianZanModel>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", baseActivity.getToken());
        // A like request sends the post id as art_id, and an unlike request sends it as id. Both
        // also send the token and the current user id.
        if (isZan) {
            params.put("art_id", newsModel.getId());//评论点赞时
        } else {
            params.put("id", newsModel.getId()); //取消点赞时
        }
        params.put("userid", ((HomeListViewActivity) mContext).getUserData().getId());
        RequestParams requestParams = BaseActivity.encryption(params, url, "POST");
        HttpUtils http = new HttpUtils();
        // Cache expiry 0 keeps the response from being served from the HTTP cache, so each like
        // toggle actually reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, // 请求方式
                url, // 请求路径
                requestParams,
                new CustomCallBack(baseActivity, new CustomCallBackResult() {
                    @Override
                    public void customResult(Object result) {
                        LogUtils.e("finalIsZanfinalIsZanfinalIsZan == " + finalIsZan);
                        // Stored as the string "true" or "false", which is what showPopupWindow
                        // compares against.
                        tagView.setTag("" + finalIsZan);
                        // The first like on a post that had no likes and no replies reveals the
                        // hidden area, so the new name becomes visible.
                        if (finalIsZan && isVisble) {
                            buttomControlLl.setVisibility(View.VISIBLE);
                        }
                        try {
                            // Builds the displayed list as the liker from the response followed by
                            // the model's existing likers. The new liker is added only when liking
                            // and the user was not already in the list, so their name is not shown
                            // twice.
                            DianZanModel dianZanModel = ((BaseBean<DianZanModel>) result).getData();
                            ArrayList<ZanModel> zanModelList = new ArrayList<ZanModel>();
                            ZanModel zanModel = new ZanModel();
                            zanModel.setId(dianZanModel.getUserid());
                            zanModel.setUsername(dianZanModel.getUsername());
                            // When unliking, the list is just the model's likers, and passing
                            // !finalIsZan as isDeleteFormList makes setZan leave the current
                            // user's name out.
                            if (finalIsZan && !isZanForMe) {//点赞时调用再不是取消点赞调用时
                                zanModelList.add(zanModel);
                            }
                            if (!PublicUtil.isEmptyForArrayList(newsModel.getZan())) {
                                zanModelList.addAll(newsModel.getZan());
                            }
                            setZan(zanModelList, zanNamesTv, popwindow_zan_txtTv, !finalIsZan);
                        } catch (ClassCastException e) {
                        }
                        // For an unlike, the names are drawn again from the model's own list with
                        // the current user left out.
                        if (!finalIsZan) {
                            if (!PublicUtil.isEmptyForArrayList(newsModel.getZan()) && isVisble) {
                                buttomControlLl.setVisibility(View.GONE);
                            }
                            setZan(newsModel.getZan(), zanNamesTv, popwindow_zan_txtTv, true);
                        }
                    }
                }, type, true));

    }

    /**
     * 为点赞的用户名添加点击事件
     */
    private SpannableStringBuilder addClickablePart(String str, HashMap<String, String> zanMap) {
        // The single character "p" is a placeholder covered by an ImageSpan, so the like icon
        // appears before the names and every name offset is shifted by 1.
        ImageSpan imgSpan = new ImageSpan(mContext, R.drawable.icon_zan_sel);
        SpannableString spanString = new SpannableString("p");
        spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spanString);
        ssb.append(str);
        // Each name's span starts at its first occurrence in str, plus 1 for the icon. For
        // "Ann,Bo": Ann covers 1–4 and Bo covers 5–7 in the builder.
        String[] strs = str.split(",");
        if (strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                final String name = strs[i];
                int start = str.indexOf(name) + spanString.length();
                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, MyLlqActivity.class);
                        // Opens the liker's page with the id looked up by username in the map this
                        // call was given.
                        intent.putExtra("data", zanMap.get(name));
                        intent.putExtra("name", name);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the name's normal drawing but drops the underline that
                        // ClickableSpan adds by default.
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length(), 0);
            }
        }
        LogUtils.e("ssbssbssb == " + ssb.toString());
        return ssb;
    }

    /**
     * Holds the views of one post row. It is stored as the row's tag so a recycled row skips the
     * findViewById calls, and its presence marks a view as a post row rather than the header.
     */
    public static class CusViewHolder {
        ImageView home_item_row_1_iv;//图1
        RecyclerView home_item_row_2_rv;//第二ul
        RecyclerView home_item_row_3_rv;//第三ul

        RoundedImageView home_item_avatar;//头像
        TextView home_item_username_tv;//文字人名
        TextView home_item_content_tv;//文字内容
        TextView home_item_time_tv;//文字时间
        ImageView home_item_more_iv;//更多的点
        TextView home_item_zan_username_tv;//赞的name

        RecyclerView home_item_reply_rv;//回复列表

        /**
         * The more button. It anchors the popup and carries the like-state tag that zan() sets.
         */
        LinearLayout home_item_more_ll;//pop点击手指的位置

        /**
         * Container for the replies and liker names, hidden when a post has neither.
         */
        LinearLayout home_item_reply_ll;

        LinearLayout home_item_avatarandname_ll;//头像和名字，用于点击进入list

        RelativeLayout home_item_popmenu_rl;

        RelativeLayout home_item_popmenu_rl1;
        View home_item_popmenu_zan;
        View home_item_popmenu_comment;

        TextView homeitem_popwindow_zan_tv;

        /**
         * Wraps all picture views so a post without pictures can hide them together.
         */
        RelativeLayout home_item_image_rl;

        /**
         * Row body whose tap opens the post details.
         */
        LinearLayout item_ll;


    }


}
