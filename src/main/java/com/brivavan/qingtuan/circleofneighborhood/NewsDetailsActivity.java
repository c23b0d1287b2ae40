/*
 * Shows one neighborhood-circle post in detail and lets the user like it, comment on it, reply to
 * a comment, or delete it. The post id arrives in the intent extra "data". getDetail posts that id
 * to the detail endpoint, and its callback stores the returned NewsModel and calls setData, which
 * fills the header, picks an image layout and passes replies and likes to their adapters. Each
 * successful like, comment or reply calls getDetail again, so the screen is redrawn from the
 * server response rather than patched locally. ReplyAdapter reports back through the handler,
 * which sets replyId and replyerName; those two fields decide what the send button posts.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.circleofneighborhood.adapter.DetailsAvatarAdapter;
import com.brivavan.qingtuan.circleofneighborhood.adapter.ImageListAdapter;
import com.brivavan.qingtuan.circleofneighborhood.adapter.ReplyAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.DianZanModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsDtailZanInfoModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ReplyInfoModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.common.CustomGridLayoutManager;
import com.brivavan.qingtuan.common.MyGridLayoutManager;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.newsdetail_avtar_iv)
    private RoundedImageView newsdetail_avtar_iv;
    @ViewInject(R.id.newsdetail_username_tv)
    private TextView newsdetail_username_tv;
    @ViewInject(R.id.newsdetail_time_tv)
    private TextView newsdetail_time_tv;
    @ViewInject(R.id.newsdetail_content_tv)
    private TextView newsdetail_content_tv;
    @ViewInject(R.id.newsdetail_more_iv)
    private ImageView newsdetail_more_iv;
    @ViewInject(R.id.newsdetail_delete_tv)
    private TextView newsdetail_delete_tv;
    @ViewInject(R.id.newsdetail_more_ll)
    public LinearLayout newsdetail_more_ll;
    @ViewInject(R.id.newsdetail_popmenu_zan)
    public View newsdetail_popmenu_zan;
    @ViewInject(R.id.newsdetail_popmenu_comment)
    public View newsdetail_popmenu_comment;
    @ViewInject(R.id.newsdetail_zan_ll)
    public LinearLayout newsdetail_zan_ll;
    @ViewInject(R.id.newsdetail_reply_ll)
    public LinearLayout newsdetail_reply_ll;
    @ViewInject(R.id.newsdetail_popmenu_rl)
    public RelativeLayout newsdetail_popmenu_rl;
    @ViewInject(R.id.newsdetail_popmenu_rl1)
    public RelativeLayout newsdetail_popmenu_rl1;
    @ViewInject(R.id.newsdetail_zan_rv)
    public RecyclerView newsdetail_zan_rv;
    @ViewInject(R.id.newsdetail_reply_rv)
    public RecyclerView newsdetail_reply_rv;
    @ViewInject(R.id.detail_image_rv)
    public RecyclerView detail_image_rv;
    @ViewInject(R.id.newsdetail_image_rl)
    private RelativeLayout newsdetail_image_rl;
    @ViewInject(R.id.homeitem_popwindow_zan_tv)
    public TextView homeitem_popwindow_zan_tv;
    @ViewInject(R.id.newsdetail_reply_et)
    private EditText newsdetail_reply_et;
    @ViewInject(R.id.newsdetail_send_bt)
    private Button newsdetail_send_bt;
    @ViewInject(R.id.detail_image_iv)
    public ImageView detail_image_iv;

    private ImageLoader imageLoader;


    /**
     * Post id used by getDetail and delete.
     */
    private String artId = "";
    /**
     * 是否显示弹出窗
     */
    private boolean isShowPopWindow = false;
    /**
     * Last post returned by getDetail. It stays null until the first response arrives, and setData
     * does nothing while it is null.
     */
    private NewsModel newsModel;
    /**
     * These lists start empty so the adapters can be built before any data exists; setData later
     * replaces both fields with the model's lists.
     */
    private ArrayList<ReplyInfoModel> replyInfoList = new ArrayList<>();
    private ArrayList<NewsDtailZanInfoModel> zanInfoList = new ArrayList<>();

    private ReplyAdapter replyAdapter;
    private DetailsAvatarAdapter zanAdapter;
    /**
     * Id of the reply being answered. An empty string means the send button posts a top-level
     * comment; the handler sets it, and a successful send clears it.
     */
    private String replyId = "";
    /**
     * Prefix that handler message 1 writes into the input box; reply and comment remove it from
     * the text again before sending.
     */
    private String replyerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llq_avctivity_detail);
        // inject must run after setContentView, because it looks up the @ViewInject ids in the
        // inflated layout, and init uses those views.
        ViewUtils.inject(this);
        imageLoader = ImageLoader.getInstance();
        init();
    }

    private void init() {
        // A missing or empty extra leaves artId as "", and that value is still sent to the detail
        // and delete endpoints.
        String id = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        artId = id;
        LogUtils.e("artIdartIdartId == " + artId);

        initActionBar();
        actionBarView.setTitleText("详情");
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);

        newsdetail_more_ll.setOnClickListener(this);
        newsdetail_popmenu_rl.setOnClickListener(this);
        newsdetail_popmenu_rl1.setOnClickListener(this);
        newsdetail_popmenu_zan.setOnClickListener(this);
        newsdetail_popmenu_comment.setOnClickListener(this);
        newsdetail_send_bt.setOnClickListener(this);
        newsdetail_delete_tv.setOnClickListener(this);

        newsdetail_reply_rv.setLayoutManager(new SyLinearLayoutManager(this));
        // The reply adapter receives the handler so that taps on a reply reach handleMessage; it
        // starts with the empty list.
        replyAdapter = new ReplyAdapter(this, null, replyInfoList, handler, true);
        newsdetail_reply_rv.setAdapter(replyAdapter);

        // Like avatars are laid out in an 8-column grid.
        newsdetail_zan_rv.setLayoutManager(new CustomGridLayoutManager(this, 8));
        zanAdapter = new DetailsAvatarAdapter(this, zanInfoList);
        newsdetail_zan_rv.setAdapter(zanAdapter);
        // The request goes last so that every listener and adapter exists before the callback runs
        // setData.
        getDetail();
    }

    private void setData() {
        if (null != newsModel) {
            newsdetail_username_tv.setText(newsModel.getUsername());
            newsdetail_content_tv.setText(newsModel.getTitle());
            newsdetail_time_tv.setText(newsModel.getContent());

            if (!TextUtils.isEmpty(newsModel.getAvatar())) {
                imageLoader.displayImage(newsModel.getAvatar(), newsdetail_avtar_iv, YoungBuyApplication.defaultAvatarOptions);
            }
            if (!TextUtils.isEmpty(newsModel.getCreatetime())) {
                // createtime holds seconds since the epoch, so it is scaled to milliseconds before
                // subtracting; a post created 90 s ago gives 90000. An empty formatted result
                // shows the aMomentAgo string, otherwise the ago string is appended.
                long createtime = System.currentTimeMillis() - Long.parseLong(newsModel.getCreatetime()) * 1000;
                String formatDefference = PublicUtil.timeDefferentFormat(createtime);
                newsdetail_time_tv.setText(TextUtils.isEmpty(formatDefference) ? getString(R.string.aMomentAgo) : formatDefference + getString(R.string.ago));
            }
            try {
                // A picture value that is not an ArrayList lands in the catch and hides the image
                // area, just as an empty list does.
                ArrayList<String> picture = (ArrayList) newsModel.getPicture();
                if (!PublicUtil.isEmptyForArrayList(picture)) {
                    int size = picture.size();
                    // One picture goes to the single ImageView. Two or four pictures use a
                    // 2-column grid, giving one or two rows of two. Any other count uses 3
                    // columns, so 5 pictures show as rows of 3 and 2.
                    if (size == 1) {
                        detail_image_iv.setVisibility(View.VISIBLE);
                        detail_image_rv.setVisibility(View.GONE);
                        imageLoader.displayImage(picture.get(0), detail_image_iv, YoungBuyApplication.options);
                    } else if (size == 2 || size == 4) {
                        detail_image_iv.setVisibility(View.GONE);
                        detail_image_rv.setVisibility(View.VISIBLE);
                        detail_image_rv.setLayoutManager(new MyGridLayoutManager(this, 2));
                        detail_image_rv.setAdapter(new ImageListAdapter(this, newsModel));
                    } else {
                        detail_image_iv.setVisibility(View.GONE);
                        detail_image_rv.setVisibility(View.VISIBLE);
                        detail_image_rv.setLayoutManager(new MyGridLayoutManager(this, 3));
                        detail_image_rv.setAdapter(new ImageListAdapter(this, newsModel));
                    }
                } else {
                    newsdetail_image_rl.setVisibility(View.GONE);
                }
            } catch (ClassCastException e) {
                newsdetail_image_rl.setVisibility(View.GONE);
            }
            // The field is replaced by the model's list, which is also passed to the adapter. An
            // empty or absent list hides the whole reply section.
            replyInfoList = newsModel.getReply_info();
            if (PublicUtil.isEmptyForArrayList(replyInfoList)) {
                newsdetail_reply_ll.setVisibility(View.GONE);
            } else {
                LogUtils.e("replyInfoListreplyInfoList11111111 == " + replyInfoList.size());
                newsdetail_reply_ll.setVisibility(View.VISIBLE);
                replyAdapter.setDataList(newsModel, replyInfoList);
            }
            zanInfoList = newsModel.getZan_info();
            if (PublicUtil.isEmptyForArrayList(zanInfoList)) {
                newsdetail_zan_ll.setVisibility(View.GONE);
            } else {
                newsdetail_zan_ll.setVisibility(View.VISIBLE);
                zanAdapter.setDataList(zanInfoList);
            }
            // The delete control is shown only when the post's user id equals the logged-in user's
            // id.
            newsdetail_delete_tv.setVisibility(newsModel.getUserid().equals(getUserData().getId()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Slides newsdetail_popmenu_rl sideways over 300 ms and toggles the inner rl1 panel. When
     * isShow is true the view moves one of its own widths to the left (tox -1); when false it
     * moves one width to the right (tox 1). fillAfter keeps the view at the end position.
     */
    private void showPop(final boolean isShow) {
        int tox;
        if (isShow) {
            tox = -1;
        } else {
            tox = 1;
        }
        AnimationSet definitionAnimation = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, tox, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        definitionAnimation.addAnimation(animation);
        definitionAnimation.setFillAfter(true);
        newsdetail_popmenu_rl.startAnimation(definitionAnimation);
        // Hiding clears the running animation and hides rl1 at once instead of waiting for the end
        // callback.
        if (isShow) {
            newsdetail_popmenu_rl.startAnimation(definitionAnimation);
        } else {
            newsdetail_popmenu_rl.clearAnimation();
            newsdetail_popmenu_rl1.setVisibility(View.GONE);
        }
        definitionAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When showing, rl1 becomes visible only after the slide finishes.
                if (isShow) {
                    newsdetail_popmenu_rl1.setVisibility(View.VISIBLE);
                } else {
                    newsdetail_popmenu_rl1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsdetail_delete_tv:
                delete();
                break;
            case R.id.newsdetail_more_ll:
                // Flips the open state and animates the menu to match it.
                isShowPopWindow = !isShowPopWindow ? true : false;
                showPop(isShowPopWindow);
                break;
            case R.id.newsdetail_popmenu_zan:
                zan(newsModel);
                // The menu is hidden right away, while the like result arrives later through the
                // callback.
                showPop(false);
                break;
            case R.id.newsdetail_popmenu_comment:
                showPop(false);
                // Toggles the soft keyboard so the user can type into newsdetail_reply_et.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.newsdetail_send_bt:
                // An empty replyId, either the initial state or after a successful send, posts a
                // comment on the post; otherwise the text goes as a reply to the item picked
                // through the handler.
                if (TextUtils.isEmpty(replyId)) {
                    comment();
                } else {
                    reply();
                }
                break;
        }
    }

    /**
     * The menu label decides the direction. If it equals the llq_zan string, the request likes the
     * post (dianzan, keyed by art_id). Any other text, including an empty label, removes the like
     * (delzan, keyed by id). On success the label flips to the opposite action and the detail is
     * reloaded.
     */
    private void zan(NewsModel newsModel) {
        String zan = homeitem_popwindow_zan_tv.getText().toString();
        boolean isZan = false;
        if (!TextUtils.isEmpty(zan)) {
            if (!getString(R.string.llq_zan).equals(zan)) {
                isZan = false;
            } else {
                isZan = true;
            }
        }
        final boolean finalIsZan = isZan;
        String url;
        if (isZan) {
            url = "http://api.example/index/dianzan";
        } else {
            url = "http://api.example/index/delzan";
        }
        Type mType = new TypeToken<BaseBean<DianZanModel>>() {}.getType();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        if (isZan) {
            paramsMap.put("art_id", newsModel.getId());
        } else {
            paramsMap.put("id", newsModel.getId());
        }

        paramsMap.put("userid", getUserData().getId());
        RequestParams params = encryption(paramsMap, url, "POST");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        CustomCallBack callBack = new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                homeitem_popwindow_zan_tv.setText(finalIsZan ? getString(R.string.cancel) : getString(R.string.llq_zan));
                getDetail();
            }
        }, mType, true);
        http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }


    private void getDetail() {
        Type mType = new TypeToken<BaseBean<NewsModel>>() {}.getType();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        paramsMap.put("id", artId);
        RequestParams params = encryption(paramsMap, "http://api.example/Detail/getDeltail", "POST");
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 makes each reload go to the server instead of reusing a cached
        // response.
        http.configCurrentHttpCacheExpiry(0);
        CustomCallBack callBack = new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                // The response is parsed with mType, so it is cast back to BaseBean<NewsModel>,
                // and setData then redraws every section from it.
                BaseBean<NewsModel> data = (BaseBean<NewsModel>) result;
                newsModel = data.getData();
                setData();
            }
        }, mType, true);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/Detail/getDeltail", params, callBack);
    }

    private void reply() {
        Type mType = new TypeToken<BaseBean>() {}.getType();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        paramsMap.put("id", replyId);
        // id is the reply being answered, and comment_id carries the current user's id.
        paramsMap.put("comment_id", getUserData().getId());
        String content = newsdetail_reply_et.getText().toString();
        // If the box still holds the prefix written by handler message 1, its first literal
        // occurrence is removed so that only the typed text is sent; for example, the prefix
        // followed by "thanks" sends "thanks". Pattern.quote keeps the name from being read as a
        // regex.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(replyerName) && content.contains(replyerName)) {
            content = content.replaceFirst(Pattern.quote(replyerName), "");
        }
        paramsMap.put("content", content);
        RequestParams params = encryption(paramsMap, "http://api.example/index/puthuifu", "POST");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        CustomCallBack callBack = new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                BaseBean data = (BaseBean) result;
                // Only code "0" counts as success. The box is then cleared, the detail reloaded
                // and replyId reset, so the next send is a plain comment; replyerName is left
                // unchanged.
                if ("0".equals(data.getCode())) {
                    newsdetail_reply_et.setText("");
                    LogUtils.e("reply success");
                    getDetail();
                    replyId = "";
                }
            }
        }, mType, true);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index/puthuifu", params, callBack);
    }

    /**
     * 评论
     */
    private void comment() {
        Type mType = new TypeToken<BaseBean>() {}.getType();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        // newsModel must already be loaded here, because the comment targets the id from the last
        // detail response rather than artId.
        paramsMap.put("id", newsModel.getId());
        paramsMap.put("userid", getUserData().getId());
        String content = newsdetail_reply_et.getText().toString();
        // Strips the prefix the same way reply does.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(replyerName) && content.contains(replyerName)) {
            content = content.replaceFirst(Pattern.quote(replyerName), "");
        }
        paramsMap.put("content", content);
        RequestParams params = encryption(paramsMap, "http://api.example/index/putpinglun", "POST");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        CustomCallBack callBack = new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                BaseBean data = (BaseBean) result;
                // As in reply, success clears the input, reloads the detail and resets replyId.
                if ("0".equals(data.getCode())) {
                    newsdetail_reply_et.setText("");
                    LogUtils.e("reply success");
                    getDetail();
                    replyId = "";
                }
            }
        }, mType, true);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index/putpinglun", params, callBack);
    }

    /**
     * Deletes the post by artId and closes the screen once the server returns code "0"; any other
     * code leaves the screen open.
     */
    private void delete() {
        Type mType = new TypeToken<BaseBean>() {}.getType();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", getToken());
        paramsMap.put("artid", artId);
        RequestParams params = encryption(paramsMap, "http://api.example/index/Minemsgdel", "POST");
        HttpUtils http = new HttpUtils();
        CustomCallBack callBack = new CustomCallBack(this, new CustomCallBackResult() {
            @Override
            public void customResult(Object result) {
                BaseBean data = (BaseBean) result;
                if ("0".equals(data.getCode())) {
                    finish();
                }
            }
        }, mType, true);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index/Minemsgdel", params, callBack);
    }

    /**
     * Receives messages from ReplyAdapter. A message with a bundle sets replyId from "id" and
     * replyerName from "name" plus a trailing space. Message 1 then prefixes the name with the
     * llq_reply1 string and writes it into the input box. Message 2 opens MyLlqActivity with the
     * id and name and closes this screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (null != data) {
                replyId = data.getString("id");
                // The appended space means replyerName is never empty after this line, so the
                // check under case 1 passes whenever a bundle was present.
                replyerName = data.getString("name") + " ";
            }
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(replyerName)) {
                        replyerName = getResString(R.string.llq_reply1) + replyerName;
                        newsdetail_reply_et.setText(replyerName);
                    }
                    break;
                case 2:
                    Intent intent = new Intent(NewsDetailsActivity.this, MyLlqActivity.class);
                    // In case 2, replyerName carries the trailing space but no reply prefix.
                    intent.putExtra("data", replyId);
                    intent.putExtra("name", replyerName);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
}
