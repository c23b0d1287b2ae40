/*
 * Shows the pictures of one article in a swipeable pager and lets the user like or unlike it,
 * report it, save the current picture to the gallery, or open the article's details. onCreate
 * reads the article and a start index from the intent; initView then sets up the action bar, popup
 * menu and text fields, and initData fills the pager with one inflated page per image URL. The
 * pager listener keeps currentPage, which the save action reads. The like label's text is the
 * state zan reads to choose between liking and unliking. Like and report go out as POST requests,
 * and their callbacks update the views.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.circleofneighborhood.model.DianZanModel;
import com.brivavan.qingtuan.circleofneighborhood.model.NewsModel;
import com.brivavan.qingtuan.circleofneighborhood.model.ZanModel;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圖片瀏覽
 */
public class ImageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageLoader imageLoader;

    @ViewInject(R.id.vPager)
    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;

    // 填充ViewPager的页面
    private ArrayList<View> views;

    /**
     * Starts empty, so when no article arrives, initView and initData see an empty list instead of
     * null and the pager gets no pages.
     */
    private ArrayList<String> imageList = new ArrayList<String>();

    // 当前页
    private int currentPage = 0;

    // 标记图片是否被删除
    private boolean isDelete = false;

    /**
     * Start page taken from the "index" extra; it also feeds the first "n/total" subtitle.
     */
    private int index;

    private View leftView;

    private View rightView;

    /**
     * Built once in initPopwindow and shown below the right action-bar button on each tap.
     */
    private PopupWindow pop;

    @ViewInject(R.id.imagedetails_details_ll)
    private LinearLayout imagedetails_details_ll; //详情

    @ViewInject(R.id.imagedetails_zan_ll)
    private LinearLayout imagedetails_zan_ll; //赞

    @ViewInject(R.id.imagedetails_comment_ll)
    private LinearLayout imagedetails_comment_ll; //评论

    @ViewInject(R.id.imagedetails_content_tv)
    private TextView imagedetails_content_tv; //内容

    @ViewInject(R.id.imagedetails_zannum_tv)
    private TextView imagedetails_zannum_tv; //赞次数

    @ViewInject(R.id.imagedetails_commentnum_tv)
    private TextView imagedetails_commentnum_tv; //评论次数

    @ViewInject(R.id.imagedetails_zan_tv)
    private TextView imagedetails_zan_tv; //赞

    /**
     * Read from the "data" extra; when it is null, like, report and details do nothing.
     */
    private NewsModel newsModel; //文章

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llq_activity_imagedetails);
        ViewUtils.inject(this);
        imageLoader = ImageLoader.getInstance();
        newsModel = (NewsModel) getIntent().getSerializableExtra("data");
        if (newsModel != null) {
            try {
                // If getPicture throws a ClassCastException, the gallery is left empty rather than
                // crashing the screen.
                imageList = newsModel.getPicture();
            } catch (ClassCastException e) {
                imageList = new ArrayList<String>();
            }
        }

        // The "index" extra must be a decimal integer string; Integer.parseInt throws if it is
        // anything else or absent.
        index = Integer.parseInt(getIntent().getStringExtra("index"));
        initView();
        initData();
    }

    private void initView() {
        // 头部
        initActionBar();
        // The popup must exist before the right menu listener below can show it.
        initPopwindow();
        leftView = actionBarView.getLeftMenu();
        rightView = actionBarView.getRightMenu();
        leftView.setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.preview));
        if (!PublicUtil.isEmptyForArrayList(imageList)) {
            // The counter is 1-based: index 0 with 4 images shows "1/4".
            actionBarView.setSubTitleText((index + 1) + "/" + imageList.size());
        }
        actionBarView.setRightBtnBackground(R.drawable.btn_more_xiangqing);
        rightView.setVisibility(View.VISIBLE);
        setData();
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        imagedetails_details_ll.setOnClickListener(this);
        imagedetails_zan_ll.setOnClickListener(this);
        imagedetails_comment_ll.setOnClickListener(this);
    }

    private void setData() {
        if (newsModel != null) {
            imagedetails_content_tv.setText(newsModel.getTitle());
            // The count text starts from getHits, and zan later moves this text up or down by one.
            imagedetails_zannum_tv.setText(newsModel.getHits());
            imagedetails_commentnum_tv.setText(newsModel.getCount());
            boolean isZan = false;
            ArrayList<ZanModel> zanList = newsModel.getZan();
            // The label is set only when the like list is non-empty; with no likes it keeps its
            // layout text.
            if (!PublicUtil.isEmptyForArrayList(zanList)) {
                for (int i = 0; i < zanList.size(); i++) {
                    // The loop does not stop at a match. Any entry whose id equals the current
                    // user's id marks the article as liked, so the label offers cancel instead.
                    if (getUserData().getId().equals(zanList.get(i).getId())) {
                        LogUtils.e("((HomeListViewActivity)mContext).getUserData().getId() == " + getUserData().getId());
                        LogUtils.e("zanList.get(i).getId() == " + zanList.get(i).getId());
                        isZan = true;
                    }
                }
                imagedetails_zan_tv.setText(isZan ? getString(R.string.cancel) : getString(R.string.llq_zan));
            }
        }
    }

    private void initData() {
        views = new ArrayList<View>();
        if (imageList != null && imageList.size() > 0) {
            // One page per URL in list order, so pager position i shows imageList.get(i) and
            // currentPage can index imageList directly.
            for (int i = 0; i < imageList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_image_wrap, null);
                ImageView image = (ImageView) view
                        .findViewById(R.id.img_pic);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                imageLoader.displayImage(imageList.get(i), image, YoungBuyApplication.options);
                views.add(view);
            }
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        // The listener is the only place currentPage changes, so save acts on the page the pager
        // last reported as selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                LogUtils.e("currentPage == " + currentPage);
                actionBarView.setSubTitleText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the start page after the adapter is set; with an empty list there is no page to
        // select.
        viewPager.setCurrentItem(index);
    }

    private void initPopwindow() {
        pop = new PopupWindow(this);// 创建PopupWindow对象
        View view = getLayoutInflater().inflate(
                R.layout.llq_popwindow_menu, null);
        TextView popmenu_save = (TextView) view.findViewById(R.id.popmenu_save);
        TextView popmenu_report = (TextView) view
                .findViewById(R.id.popmenu_report);
        TextView popmenu_collection = (TextView) view
                .findViewById(R.id.popmenu_collection);

        // 需要设置宽度和高度，否则不会显示
        pop.setWidth((int) getResources().getDimension(R.dimen.dim196));
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable, together with focusable and outsideTouchable, lets a tap outside
        // the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        pop.setContentView(view);

        popmenu_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no images, currentPage 0 is not below size 0, so the menu only closes.
                if (imageList == null || currentPage >= imageList.size()) {
                    pop.dismiss();
                    return;
                }
                // loadImageSync returns the bitmap for the current page's URL before it is written
                // to the media store with a fixed title and description.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageList.get(currentPage));
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        bitmap, "title", "description");
                pop.dismiss();
                showToastShort(getString(R.string.thePictureSavedToTheAlbum));
            }
        });
        popmenu_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newsModel != null) {
                    // Reporting needs the article id, so it is sent only when an article was
                    // passed in.
                    report(newsModel);
                }
                pop.dismiss();
            }
        });
        popmenu_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * 关闭页面，图片被删除时返回结果
     */
    private void close() {
        // The list goes back under "select_result" only when isDelete is set; otherwise finish
        // leaves the result unset.
        if (isDelete) {
            Intent data = new Intent();
            data.putStringArrayListExtra("select_result", imageList);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through close, so a result can be set before the screen finishes.
            close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_leftmenu:
                close();
                break;
            case R.id.ll_head_rightmenu:
                // The popup drops down anchored below the right menu view.
                pop.showAsDropDown(actionBarView.getRightMenu());
                break;
            case R.id.imagedetails_zan_ll:
                if (newsModel != null) {
                    zan(newsModel);
                }
                break;
            case R.id.imagedetails_comment_ll:
            // Comment and details both open the article page with its id and finish this viewer,
            // so going back from that page skips this one.
            case R.id.imagedetails_details_ll:
                if (newsModel == null) {
                    break;
                }
                Intent intent2 = new Intent(ImageDetailsActivity.this, NewsDetailsActivity.class);
                // newsModel is checked for null above, as on the report path.
                intent2.putExtra("data", newsModel.getId());
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }

    //文章赞
    private void zan(final NewsModel model) {
        // The label text holds the like state. If it equals the like string, the article is not
        // yet liked and this call likes it; any other text, such as cancel, unlikes it.
        String tv = imagedetails_zan_tv.getText().toString();
        boolean isZan = false;
        if (!TextUtils.isEmpty(tv) && getString(R.string.llq_zan).equals(tv)) {
            isZan = true;
        }
        final boolean finalIsZan = isZan;

        // Like and unlike use different endpoints.
        String url = isZan ? "http://api.example/index/dianzan" : "http://api.example/index/delzan";
        Type type = new TypeToken<BaseBean<DianZanModel>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        // A like sends the article id as art_id, while an unlike sends the same id under the key
        // id.
        if (isZan) {
            map.put("art_id", model.getId()); //赞传文章id
        } else {
            map.put("id", model.getId());
        }
        map.put("userid", getUserData().getId());
        // encryption builds the request params from the map for this URL and method.
        RequestParams requestParams = encryption(map, url, "POST");
        HttpUtils utils = new HttpUtils();
        // The cache expiry is set to zero, so no cached response is reused for this request.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, url, requestParams, new CustomCallBack(ImageDetailsActivity.this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // Flips the label to the opposite action and moves the count by one. "5" becomes
                // "6" after a like and "4" after an unlike, "0" stays "0", and non-numeric text is
                // left as it is.
                imagedetails_zan_tv.setText(finalIsZan ? getString(R.string.cancel) : getString(R.string.llq_zan));
                String s = imagedetails_zannum_tv.getText().toString();
                try {
                    if (finalIsZan) {
                        imagedetails_zannum_tv.setText((Integer.parseInt(s) + 1) + "");
                    } else {
                        if (Integer.parseInt(s) > 0) {
                            imagedetails_zannum_tv.setText((Integer.parseInt(s) - 1) + "");
                        }
                    }
                } catch (NumberFormatException e) {
                }
                LogUtils.e("customResultcustomResultcustomResultcustomResultcustomResult");
            }
        }, type, true));
    }

    //举报
    private void report(final NewsModel model) {
        // Report parses its response into the same type as likes.
        Type type = new TypeToken<BaseBean<DianZanModel>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", getToken());
        // Report sends the article id under the key artid.
        map.put("artid", model.getId());
        map.put("userid", getUserData().getId());
        String url = "http://api.example/index/putReport";
        RequestParams requestParams = encryption(map, url, "POST");
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, url, requestParams, new CustomCallBack(ImageDetailsActivity.this, new CustomCallBackResult() {
            @Override
            public void customResult(Object object) {
                // The confirmation toast is shown only from this callback, not when the request is
                // sent.
                showToastShort(getResString(R.string.successForReport));
            }
        }, type, true));
    }
}
