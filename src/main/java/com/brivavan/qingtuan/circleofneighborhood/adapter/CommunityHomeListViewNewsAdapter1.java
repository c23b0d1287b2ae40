/*
 * Binds a ListView of neighbourhood posts. Row 0 is a header image, and each later row shows the
 * post at index position minus one: author, text, relative time, a picture grid, replies and
 * likes. getView fills a cached CusViewHolder for each row and wires clicks that open profile,
 * image or detail screens. Liking and unliking go through zan, which posts to a server and, on
 * reply, redraws the like names and the like/cancel label through setZan. setZan also fills the
 * adapter-wide zanMap that the spans from addClickablePart read. mContext is cast to
 * HomeListViewActivity and BaseActivity, so any other context type throws when those paths run.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.HomeListViewActivity;
import com.brivavan.qingtuan.circleofneighborhood.ImageDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.MyLlqActivity;
import com.brivavan.qingtuan.circleofneighborhood.NewsDetailsActivity;
import com.brivavan.qingtuan.circleofneighborhood.model.DianZanModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ReplyInfoModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ZanModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;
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

public class CommunityHomeListViewNewsAdapter1 extends BaseAdapter {
    /**
     * Posts shown below the header. A null list gives a count of 0, so even the header is hidden;
     * an empty list still shows the header.
     */
    private ArrayList<NewsModel> newsList;
    /**
     * Header image address. Left empty, the header row is inflated with no image loaded into it.
     */
    private String imageUrl = "";
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Adapter-wide map from liker username to user id. setZan only adds entries and nothing
     * removes them, so names from every bound row collect here. A repeated username keeps the id
     * stored last.
     */
    private HashMap<String, String> zanMap = new HashMap<>();

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * redraw.
     */
    public CommunityHomeListViewNewsAdapter1(Context context, ArrayList<NewsModel> newsList) {
        super();
        this.newsList = newsList;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();

    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * Replaces the backing list and redraws. Post rows stay offset by one behind the header.
     */
    public void setList(ArrayList<NewsModel> newsList) {
        this.newsList = newsList;
        this.notifyDataSetChanged();
    }

    /**
     * Row 0 is the header; post rows start at 1.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getCount() {
        // One extra slot for the header; for example, 3 posts give 4 rows.
        return newsList == null ? 0 : newsList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh on each call and never gets a tag. A recycled header
        // therefore fails the tag check below and is never reused as a post row.
        if (position == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.llq_item_homeheader, null);
            ImageView home_item_header_iv = (ImageView) convertView.findViewById(R.id.home_item_header_iv);
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, home_item_header_iv, YoungBuyApplication.options);
            }
        } else {
            final CusViewHolder viewHolder;
            // A view is reused only if it carries a CusViewHolder tag; any other view, such as the
            // header, is replaced by a newly inflated post row.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (CusViewHolder) convertView.getTag();
            } else {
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
            }

            // Undoes the header offset: position 1 binds newsList index 0.
            final NewsModel newsModel = newsList.get(position - 1);
            if (!TextUtils.isEmpty(newsModel.getAvatar())) {
                imageLoader.displayImage(newsModel.getAvatar(), viewHolder.home_item_avatar, YoungBuyApplication.options);
            }
            viewHolder.home_item_username_tv.setText(newsModel.getUsername());
            viewHolder.home_item_username_tv.setText(newsModel.getUsername());
            viewHolder.home_item_content_tv.setText(newsModel.getTitle());
            // This raw value is only a placeholder; the relative-time block below overwrites it
            // whenever createtime is non-empty.
            viewHolder.home_item_time_tv.setText(newsModel.getCreatetime());
            try {
                // getPicture() is cast to ArrayList<String>; any other list type lands in the
                // catch below and the image area is hidden. A null list hides it too.
                ArrayList<String> pictureList = newsModel.getPicture();
                // Each bind sets the visibility of both picture views explicitly, so a recycled
                // row never keeps the layout of the post it showed before.
                if (pictureList != null && pictureList.size() > 0) {
                    viewHolder.home_item_image_rl.setVisibility(View.VISIBLE);
                    int listSize = pictureList.size();
                    // A single picture uses the large ImageView and hides the grid.
                    if (listSize == 1) {
                        viewHolder.home_item_row_2_rv.setVisibility(View.GONE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(pictureList.get(0), viewHolder.home_item_row_1_iv, YoungBuyApplication.options);
                    } else if (listSize == 2 || listSize == 4) {
                        // Two or four pictures use a 2-column grid (2x1 or 2x2). Three, five or
                        // more fall through to the 3-column grid below.
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 2));
                        // A new layout manager and adapter are set on every bind, so the grid
                        // always reflects the current post.
                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    } else {
                        viewHolder.home_item_row_2_rv.setVisibility(View.VISIBLE);
                        viewHolder.home_item_row_1_iv.setVisibility(View.GONE);
                        viewHolder.home_item_row_2_rv.setLayoutManager(new MyGridLayoutManager(mContext, 3));
                        viewHolder.home_item_row_2_rv.setAdapter(new ImageListAdapter(mContext, newsModel));
                    }
                } else {
                    viewHolder.home_item_image_rl.setVisibility(View.GONE);
                }
            } catch (ClassCastException ex) {
                viewHolder.home_item_image_rl.setVisibility(View.GONE);
                ex.printStackTrace();
            }
            if (!TextUtils.isEmpty(newsModel.getCreatetime())) {
                // createtime is read as seconds and scaled to milliseconds. For example, with now
                // at 10,000,000 ms and createtime "9000", the difference is 10,000,000 - 9,000,000
                // = 1,000,000 ms. A non-numeric value is not caught here.
                long str = (System.currentTimeMillis() - (Long.parseLong(newsModel.getCreatetime()) * 1000));
                String timeFormat = PublicUtil.timeDefferentFormat(str);
                // An empty result from the formatter shows the "a moment ago" string; otherwise
                // the "ago" suffix is appended.
                viewHolder.home_item_time_tv.setText(TextUtils.isEmpty(timeFormat) ? mContext.getString(R.string.aMomentAgo) : (timeFormat + mContext.getString(R.string.ago)));
            }
            // Tapping the author opens that user's page with their id and name.
            viewHolder.home_item_avatarandname_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyLlqActivity.class);
                    intent.putExtra("data", newsModel.getUserid());
                    intent.putExtra("name", newsModel.getUsername());
                    mContext.startActivity(intent);
                }
            });
            viewHolder.home_item_row_1_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("viewHolder.home_item_row_1_iv.setOnClickListener");
                    Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                    // Passes the whole post plus the start index as the string "0", since this
                    // view only ever shows the first picture.
                    intent.putExtra("data", newsModel);
                    intent.putExtra("index", "" + 0);
                    mContext.startActivity(intent);
                }
            });
            // The tag holds the open/closed state of the slide-out menu. It is reset to closed on
            // every bind so a recycled row does not inherit another post's state.
            viewHolder.home_item_more_ll.setTag(false);
            viewHolder.home_item_more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored state and slides the menu in or out to match.
                    viewHolder.home_item_more_ll.setTag(!(boolean) (viewHolder.home_item_more_ll.getTag()));
                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, (Boolean) viewHolder.home_item_more_ll.getTag());
                }
            });
            viewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("data", newsModel.getId());
                    mContext.startActivity(intent);
                }
            });
            // Like/unlike closes the menu first, then sends the request. The label view is passed
            // so zan can tell from its current text which action to take.
            viewHolder.home_item_popmenu_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.home_item_more_ll.setTag(false);
                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, false);
                    LogUtils.e("newsModelnewsModelnewsModel == " + newsModel.getId());
                    zan(newsModel, viewHolder.homeitem_popwindow_zan_tv, viewHolder.home_item_zan_username_tv);
                }
            });
            viewHolder.home_item_popmenu_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu the same way before opening the post's detail screen for
                    // commenting.
                    viewHolder.home_item_more_ll.setTag(false);
                    showPop(viewHolder.home_item_popmenu_rl, viewHolder.home_item_popmenu_rl1, false);
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("data", newsModel.getId());
                    mContext.startActivity(intent);
                }
            });

            // The reply/like block is shown only if there is at least one reply or one like. When
            // it is hidden, the label is reset to "like".
            if (PublicUtil.isEmptyForArrayList(newsModel.getReply()) && PublicUtil.isEmptyForArrayList(newsModel.getZan())) {
                viewHolder.home_item_reply_ll.setVisibility(View.GONE);
                viewHolder.homeitem_popwindow_zan_tv.setText(mContext.getString(R.string.llq_zan));
            } else {
                viewHolder.home_item_reply_ll.setVisibility(View.VISIBLE);
                setReply(newsModel, viewHolder.home_item_reply_rv);
                // isCaner false makes setZan rebuild the comma-joined name list for this post.
                setZan(newsModel.getZan(), viewHolder.home_item_zan_username_tv, viewHolder.homeitem_popwindow_zan_tv,false);
            }
        }
        return convertView;
    }

    /**
     * Fills the reply list when replies exist and otherwise sets a null adapter. Without the null
     * adapter, a recycled row would keep another post's replies.
     */
    private void setReply(NewsModel newsModel, RecyclerView replyRv) {
        ArrayList<ReplyInfoModel> replyList = newsModel.getReply();
        if (!PublicUtil.isEmptyForArrayList(replyList)) {
            replyRv.setLayoutManager(new SyLinearLayoutManager(mContext));
            replyRv.setAdapter(new ReplyAdapter(mContext, newsModel, replyList, null, false));
        } else {
            replyRv.setAdapter(null);
        }
    }

    /**
     * Shows likers as clickable names and sets the label to "cancel" if the signed-in user is
     * among them, otherwise to "like". With isCaner true, names are not collected, so nameTv keeps
     * its text; it is still hidden if the list is empty.
     */
    private void setZan(ArrayList<ZanModel> zanList, TextView nameTv, TextView zanTv, boolean isCaner) {
        StringBuilder sbBuilder = new StringBuilder();
        boolean isZan = false;
        if (!PublicUtil.isEmptyForArrayList(zanList)) {
            nameTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < zanList.size(); i++) {
                ZanModel model = zanList.get(i);
                zanMap.put(model.getUsername(), model.getId());
                // A like entry's id is compared with the signed-in user's id to decide whether
                // this user has already liked the post.
                if (((HomeListViewActivity) mContext).getUserData().getId().equals(zanList.get(i).getId())) {
                    isZan = true;
                }
                if(!isCaner){
                    LogUtils.e("suername == " + zanList.get(i).getUsername());
                    sbBuilder.append(zanList.get(i).getUsername() + ",");
                }
            }
            if (sbBuilder.length() > 0) {
                // Drops the trailing comma; for example, "Ann,Bob," becomes "Ann,Bob".
                String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf(",")).toString();
                nameTv.setMovementMethod(LinkMovementMethod.getInstance());
                nameTv.setText(addClickablePart(likeUsers, zanMap), TextView.BufferType.SPANNABLE);
            }
        } else {
            nameTv.setVisibility(View.GONE);
        }
        zanTv.setText(isZan ? mContext.getString(R.string.cancel) : mContext.getString(R.string.llq_zan));
    }

    /**
     * Returns the joined names with a ClickableSpan for each name that opens that user's page. The
     * user id comes from map, looked up by name.
     */
    private SpannableStringBuilder addClickablePart(String userNames, final HashMap<String, String> map) {
        ImageSpan span = new ImageSpan(mContext, R.drawable.icon_zan_sel);
        // spanStr is never appended to ssb. Only its length of 1 is used, as an offset in the span
        // positions.
        SpannableString spanStr = new SpannableString("p");
        spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(userNames);
        String[] likeUsers = userNames.split(",");
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                // The start is the first index of the name plus 1, and the span runs name.length()
                // - 1 characters. For "Ann,Bob", Bob is found at 4, so its span covers [5, 7).
                // indexOf finds the first match, so a repeated name shares its first position.
                final int start = userNames.indexOf(name) + spanStr.length();
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, MyLlqActivity.class);
                        // The id is looked up by name, so two likers with the same username open
                        // the id stored last in zanMap.
                        intent.putExtra("data", map.get(name));
                        intent.putExtra("name", name);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link styling but removes the underline.
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length() - 1, 0); // 0 为不设置标志
            }
        }
        LogUtils.e("ssbssbssb == " + ssb.toString());
        return ssb;
    }

    /**
     * Sends a like or unlike for the post, chosen from the label's current text. On reply, it
     * updates the label tv and the liker names zanTv.
     */
    private void zan(final NewsModel model, final TextView tv, final TextView zanTv) {
        String text = tv.getText().toString();
        // The action is a like only when the label reads exactly the "like" string. Any other
        // text, including "cancel", sends an unlike.
        final boolean isZan = !TextUtils.isEmpty(text) && mContext.getString(R.string.llq_zan).equals(text) ? true : false;
        String url;
        if (isZan) {
            url = "https://community-api.example/index/dianzan";
        } else {
            url = "https://community-api.example/index/delzan";
        }
        BaseActivity baseActivity = (BaseActivity) mContext;
        Type type = new TypeToken<BaseBean<DianZanModel>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", baseActivity.getToken());
        // The like request sends the post id as art_id, while the unlike request sends it as id.
        if (isZan) {
            map.put("art_id", model.getId());
        } else {
            map.put("id", model.getId());
        }
        map.put("userid", ((HomeListViewActivity) mContext).getUserData().getId());
        // Token, post id and user id are packed by BaseActivity.encryption together with the URL
        // and method to form the request parameters.
        RequestParams requestParams = BaseActivity.encryption(map, url, "POST");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new CustomCallBack(baseActivity, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // The label is flipped before the response code is checked, so it switches even
                // when the code is not "0".
                tv.setText(isZan ? mContext.getString(R.string.cancel) : mContext.getString(R.string.llq_zan));
                if ("0".equals(((BaseBean) object).getCode())) {
                    if (isZan) {
                        try {
                            DianZanModel dianZanModel = (DianZanModel) ((BaseBean) object).getData();
                            // The new liker from the response goes first, followed by the post's
                            // existing likers. This list is only drawn; model.getZan() itself is
                            // not changed here.
                            ArrayList<ZanModel> zanList = new ArrayList<ZanModel>();
                            ZanModel zanModel = new ZanModel();
                            zanModel.setId(dianZanModel.getUserid());
                            zanModel.setUsername(dianZanModel.getUsername());
                            zanList.add(zanModel);
                            if (!PublicUtil.isEmptyForArrayList(model.getZan())) {
                                zanList.addAll(model.getZan());
                            }
                            setZan(zanList, zanTv, tv,false);
                        }catch (ClassCastException ex){

                        }

                    }
                }
                // After a successful unlike, the user is removed from model.getZan(), and the list
                // is redrawn with isCaner true: names are not rebuilt and nameTv keeps its old
                // text, while the label is recomputed from the updated list.
                if (!isZan) {
                    // The list is walked from the end so that removing an entry does not shift the
                    // indexes still to be visited. Every entry with the user's id is removed.
                    if ("0".equals(((BaseBean) object).getCode()) && model.getZan() != null) {
                        String userId = ((HomeListViewActivity) mContext).getUserData().getId();
                        for (int i = model.getZan().size() - 1; i >= 0; i--) {
                            if (userId.equals(model.getZan().get(i).getId())) {
                                model.getZan().remove(i);
                            }
                        }
                    }
                    setZan(model.getZan(), zanTv, tv,true);
                }
                LogUtils.e("customResultcustomResultcustomResultcustomResultcustomResult");
            }
        }, type, true));
    }

    /**
     * Slides view horizontally by its own width and shows or hides clickView to match isShow.
     */
    private void showPop(final View view,final View clickView, boolean isShow) {
        int toXValue;
        if (isShow) {
            // -1 moves the view left by one full width to reveal the menu; 1 moves it right by one
            // width.
            toXValue = -1;
        } else {
            toXValue = 1;
        }
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation ta1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta1.setDuration(300);
        animationSet.addAnimation(ta1);
        // fillAfter keeps the view at its end position after the 300 ms slide instead of snapping
        // back.
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
        final boolean isview = isShow;
        if (isShow) {
            // Showing starts the same set again, restarting the slide that began just above.
            view.startAnimation(animationSet);
        } else {
            // Hiding skips the slide: clearing the animation drops the fill, so the view returns
            // to its untranslated place, and clickView is hidden at once.
            view.clearAnimation();
            clickView.setVisibility(View.GONE);
        }
        // The listener is attached after startAnimation. This still works because the animation
        // advances on later frames, and at its end clickView visibility follows isShow.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isview) {
                    clickView.setVisibility(View.VISIBLE);
                } else {
                    clickView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Child views looked up once per inflated post row and stored in the row's tag, so rebinding a
     * recycled row skips the findViewById calls.
     */
    public static class CusViewHolder {
        ImageView home_item_row_1_iv;
        RecyclerView home_item_row_2_rv;
        RecyclerView home_item_row_3_rv;
        RoundedImageView home_item_avatar;
        TextView home_item_username_tv;
        TextView home_item_content_tv;
        TextView home_item_time_tv;
        ImageView home_item_more_iv;
        TextView home_item_zan_username_tv;
        RecyclerView home_item_reply_rv;
        LinearLayout home_item_reply_ll;
        LinearLayout home_item_more_ll;
        LinearLayout home_item_avatarandname_ll;
        RelativeLayout home_item_popmenu_rl;
        RelativeLayout home_item_popmenu_rl1;
        View home_item_popmenu_zan;
        View home_item_popmenu_comment;
        TextView homeitem_popwindow_zan_tv;
        RelativeLayout home_item_image_rl;
        LinearLayout item_ll;
    }
}
