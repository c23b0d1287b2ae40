/*
 * Feeds a list whose row 0 is a header holding an auto-rotating banner pager and a category grid,
 * followed by one product row per ActiveBean. setList swaps in products, categories and banners
 * together and refreshes the list. The header row stores its page indicator and banner layout in
 * fields, and initBanner, the banner handler and the close button then use them, so the header
 * must be built before any of these runs. Category taps become messages for the handler passed to
 * the constructor. Touches on the banner toggle the supplied RefreshLayout so that swiping between
 * banners does not start a refresh.
 */
package com.brivavan.qingtuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.entity.ActiveBean;
import com.brivavan.qingtuan.entity.BannerBean;
import com.brivavan.qingtuan.entity.SaleType;
import com.brivavan.qingtuan.weiget.FixedSpeedScroller;
import com.brivavan.qingtuan.weiget.PageIndicator;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CitySaleAdapter extends android.widget.BaseAdapter {
    private ImageLoader imageLoader;
    private List<ActiveBean> activeBeans;
    private Context mContext;
    /**
     * banner自动轮播
     */
    private ArrayList<BannerBean> bannerBeans;
    /**
     * Indicator and banner layout found in the header row; getView assigns them, and initBanner,
     * bannerHandler and the close button read them.
     */
    PageIndicator indicator;
    /**
     * Index of the banner on screen; bannerHandler advances it and wraps it to 0 when it reaches
     * maxBanner, the banner count that initBanner sets.
     */
    private int bannerIndex;
    RelativeLayout lay_banner;
    private ArrayList<SaleType> typeList;
    private SaleTypeAdapter homeTypeAdapter;
    private int maxBanner;
    /**
     * Receives category selections from the type grid; the caller supplies it through the
     * constructor.
     */
    private Handler handler;
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    private int binnerTime = 5000;
    /**
     * Message 1 moves to the next banner and queues the following tick, so a single message keeps
     * the rotation going every binnerTime ms. With 3 banners the index runs 1, 2, then reaches 3
     * and wraps to 0. Removing message 1 stops the loop.
     */
    private Handler bannerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    bannerIndex++;
                    if (bannerIndex == maxBanner) {
                        sendEmptyMessageDelayed(1, binnerTime);
                        bannerIndex = 0;
                    } else {
                        sendEmptyMessageDelayed(1, binnerTime);
                    }
                    indicator.setCurrentItem(bannerIndex);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Cleared when the user closes the banner; nothing in this class sets it back to true.
     */
    private boolean isShowAd = true;
    /**
     * Pull-to-refresh container, disabled while the banner is being dragged.
     */
    RefreshLayout lay_refresh;

    public CitySaleAdapter(Context context, List<ActiveBean> reviewsBeans, Handler handler, RefreshLayout lay_refresh) {
        super();
        activeBeans = reviewsBeans;
        mContext = context;
        this.handler = handler;
        this.lay_refresh = lay_refresh;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces all three data sets at once and redraws; getCount handles a null list.
     */
    public void setList(List<ActiveBean> list, ArrayList<SaleType> typeList, ArrayList<BannerBean> bannerBeans) {
        this.activeBeans = list;
        this.typeList = typeList;
        this.bannerBeans = bannerBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so 10 products give 11 rows. With no product list the
        // header still shows if categories exist, and the list is empty only when both lists are
        // null.
        return activeBeans != null ? activeBeans.size() + 1 : typeList != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return activeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one full-size ImageView per banner and loads its picture. A tap opens the banner's
     * URL with an ACTION_VIEW intent when the URL is not empty. Any pending advance is removed
     * first so that rebuilding the pager does not leave an old tick running beside the new one.
     */
    private void initBanner(ArrayList<BannerBean> bannerBeans, RelativeLayout lay_banner, final ViewPager bannerViewPager) {
        if (lay_banner.getVisibility() == View.GONE) {
            lay_banner.setVisibility(View.VISIBLE);
        }
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        ArrayList<View> imageViews = new ArrayList<View>();
        maxBanner = bannerBeans.size();
        for (int i = 0; i < maxBanner; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            YoungBuyApplication.imageLoader.displayImage(
                    bannerBeans.get(i).getPic(), imageView,
                    YoungBuyApplication.options);
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bannerBeans.get(position).getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bannerBeans.get(position).getUrl());
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                }
            });
            imageView.setLayoutParams(param);
            imageViews.add(imageView);
        }
        // Replaces ViewPager's private scroller through reflection so page changes animate over
        // 500 ms with an accelerating curve. If the field cannot be found or set, the exception is
        // swallowed and the default scroller stays.
        Field mField = null;
        try {
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mContext,
                    new AccelerateInterpolator());
            mScroller.setmDuration(500);
            mField.set(bannerViewPager, mScroller);
        } catch (Exception e) {
        }
        BannerViewPagerAdapter adapter1 = new BannerViewPagerAdapter(imageViews);
        bannerViewPager.setAdapter(adapter1);
        // Rotation and the indicator need at least two banners; with one or none the indicator is
        // hidden and no tick is queued.
        if (maxBanner > 1) {
            indicator.setViewVisOrGone(true);
            indicator.setViewPager(bannerViewPager);
            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
        } else {
            bannerHandler.removeMessages(1);
            indicator.setViewVisOrGone(false);
        }
        // Returning false lets the ViewPager still handle the gesture. While dragging, the refresh
        // layout is disabled and auto-advance is paused. On release or cancel both resume with a
        // fresh full delay, and message 1 is removed before each send so a pending tick is not
        // doubled.
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // 请求父控件不要拦截触摸事件
                bannerViewPager.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        lay_refresh.setEnabled(true);
                        if (maxBanner > 1) {
                            bannerHandler.removeMessages(1);
                            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lay_refresh.setEnabled(false);
                        bannerHandler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        lay_refresh.setEnabled(true);
                        if (maxBanner > 1) {
                            bannerHandler.removeMessages(1);
                            bannerHandler.sendEmptyMessageDelayed(1, binnerTime);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ActiveBean bean = null;
        ViewHolder holder;
        // Row 0 is the header; each call inflates a new header view, and its indicator and banner
        // layout replace the ones held in fields.
        if (position == 0) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_citysale_adandtype, null);
            holder.bannerViewPager = (ViewPager) convertView
                    .findViewById(R.id.bannerViewPager);
            indicator = (PageIndicator) convertView
                    .findViewById(R.id.indicator);
            lay_banner = (RelativeLayout) convertView
                    .findViewById(R.id.lay_banner);
            holder.img_cancel = (ImageView) convertView
                    .findViewById(R.id.img_cancel);
            holder.sale_type = (GridView) convertView
                    .findViewById(R.id.sale_type);
            holder.sale_type_ll = (LinearLayout) convertView
                    .findViewById(R.id.sale_type_ll);
            // The category area is hidden when there is no category list.
            if (typeList != null) {
                holder.sale_type_ll.setVisibility(View.VISIBLE);
            } else {
                holder.sale_type_ll.setVisibility(View.GONE);
            }
            homeTypeAdapter = new SaleTypeAdapter(mContext, typeList);
            holder.sale_type.setAdapter(homeTypeAdapter);
            // Sends the chosen category to the caller's handler in msg.obj. A top-level type (fid
            // "0") sends the id alone; any other sends "fid@id", so fid "3" and id "12" give
            // "3@12". A null id sends an empty string.
            holder.sale_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Message msg = Message.obtain();
                    if (typeList.get(position).getId() != null) {
                        if ("0".equals(typeList.get(position).getFid())) {
                            msg.obj = typeList.get(position).getId();
                            handler.sendMessage(msg);
                        } else {
                            msg.obj = typeList.get(position).getFid() + "@"
                                    + typeList.get(position).getId();
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.obj = "";
                        handler.sendMessage(msg);
                    }
                }
            });
            // Closing the banner hides it, stops the rotation and clears isShowAd.
            holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowAd = false;
                    lay_banner.setVisibility(View.GONE);
                    bannerHandler.removeMessages(1);
                }
            });
            if (isShowAd && bannerBeans != null && bannerBeans.size() > 0) {
            }
        } else {
            // Product rows are shifted by one because row 0 is the header; each row inflates a
            // fresh view and tags it with its holder.
            bean = activeBeans.get(position - 1);
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_product, null);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView
                    .findViewById(R.id.img_pic);
            holder.tv_currentPrice = (TextView) convertView
                    .findViewById(R.id.tv_currentPrice);
            holder.tv_oldPrice = (TextView) convertView
                    .findViewById(R.id.tv_oldPrice);
            holder.tv_saleCount = (TextView) convertView
                    .findViewById(R.id.tv_saleCount);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_newUser = (TextView) convertView
                    .findViewById(R.id.tv_newUser);
            holder.tv_distance = (TextView) convertView
                    .findViewById(R.id.tv_distance);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.img_tip = (ImageView) convertView.findViewById(R.id.img_tip);
            convertView.setTag(holder);
        }
        if (position != 0) {
            holder.tv_name.setText(bean.getProduct());
            imageLoader.displayImage(bean.getImage(), holder.img_pic,
                    YoungBuyApplication.options);
            holder.tv_currentPrice.setText(bean.getTeam_price());
            holder.tv_oldPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            holder.tv_oldPrice.setText(bean.getMarket_price()
                    + mContext.getResources().getString(R.string.Yuan));
            holder.tv_saleCount.setText(mContext.getResources().getString(
                    R.string.saled)
                    + bean.getNow_number());
            holder.tv_content.setText(bean.getTitle());
            // Distance is read as kilometres. Above 1 it shows two decimals in km, so "2.5" gives
            // "2.50km"; at 1 or below it is converted to metres, so "0.5" gives "500.0m". A
            // non-numeric value hides the label; any other exception is printed and the label
            // stays visible.
            try {
                holder.tv_distance.setVisibility(View.VISIBLE);
                double distance = Double.parseDouble(bean.getDistance());
                if (distance > 1) {
                    holder.tv_distance.setText(String.format("%.2f", distance)
                            + "km");
                } else {
                    distance = distance * 1000;
                    holder.tv_distance.setText(String.format("%.1f", distance)
                            + "m");
                }
            } catch (NumberFormatException e) {
                holder.tv_distance.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean.getTeam_type().equals("newuser")) {
                holder.tv_newUser.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newUser.setVisibility(View.GONE);
            }
        }

        // Promotion flags are read only for product rows, since bean stays null for the header. A
        // promotion containing "Q" shows the text tip, and one containing "D" shows the image tip;
        // both can apply at once. When the promotion is empty, both tips keep the visibility of
        // the freshly inflated layout.
        if (bean != null && !TextUtils.isEmpty(bean.getPromotion())) {
            if (bean.getPromotion().contains("Q")) {
                holder.tv_tips.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tips.setVisibility(View.GONE);
            }
            if (bean.getPromotion().contains("D")) {
                holder.img_tip.setVisibility(View.VISIBLE);
            } else {
                holder.img_tip.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns only the largest non-zero unit of a second count. For 90061 seconds the hour count
     * is 25 and the day count 1, so the result is "1天". For 3700 it is "1小时", and anything under
     * 60 seconds returns an empty string.
     */
    public static String timeFormat(long totalsecond) {
        String temp = "";
        int second = (int) (totalsecond % 60);
        int minute = (int) (totalsecond / 60 % 60);
        int hour = (int) (totalsecond / 3600);
        int day = (int) totalsecond / (60 * 60 * 24);
        if (day > 0) {
            temp = day + "天";
            hour = hour - day * 24;
        } else if (hour > 0) {
            temp = hour + "小时";
        } else if (minute > 0) {
            temp = minute + "分钟";
        }

        return temp;
    }

    /**
     * Divides the sale price by the original price and scales by ten, so 75 against 100 gives 0.75
     * × 10, formatted as "7.5". Non-numeric input throws NumberFormatException from
     * Float.parseFloat.
     */
    public String CalculationDiscount(String originalPrice, String price) {
        float original = Float.parseFloat(originalPrice);
        float n = Float.parseFloat(price);
        float zhe = n / original;
        DecimalFormat fnum = new DecimalFormat();
        fnum.applyPattern("##0.0");
        return fnum.format(zhe * 10);
    }

    /**
     * Holds views for both row kinds: the header uses the pager, close button and category grid,
     * and product rows use the rest.
     */
    class ViewHolder {
        TextView tv_name, tv_currentPrice, tv_oldPrice, tv_saleCount;
        TextView tv_distance, tv_newUser, tv_tips;
        ImageView img_cancel;
        ImageView img_pic;
        TextView tv_content;
        ImageView img_tip;
        /**
         * banner广告
         */
        ViewPager bannerViewPager;

        GridView sale_type;
        LinearLayout sale_type_ll;
    }
}
