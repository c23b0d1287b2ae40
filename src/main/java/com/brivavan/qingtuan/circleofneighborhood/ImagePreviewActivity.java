/*
 * Previews a list of local image files in a pager, lets the user delete pages and pick a main
 * image, then returns the edited list to the caller. onCreate reads the paths and a start index.
 * initView wires the delete button and the set-main text, and initData rebuilds every pager page
 * from imageList. Delete and set-main both act on currentPage, the pager's last selected position.
 * setMainRecord tracks the main image's index across deletions, and close moves that image to the
 * front and returns the list under "select_result" when anything changed.
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 圖片瀏覽
 */
public class ImagePreviewActivity extends BaseActivity {

    private ImageLoader imageLoader;

    @ViewInject(R.id.vPager)
    private ViewPager viewPager;

    @ViewInject(R.id.setmain_tv)
    private TextView setmain_tv;

    private ViewPagerAdapter viewPagerAdapter;

    // 填充ViewPager的页面
    private ArrayList<View> views;

    private ArrayList<String> imageList = new ArrayList<String>();

    // 当前要置为主图的下标
    private int setMainRecord = 0;
    // 当前页
    private int currentPage = 0;

    // 标记图片是否被删除
    private boolean isDelete = false;

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llq_activity_imagepreview);
        ViewUtils.inject(this);
        imageLoader = ImageLoader.getInstance();
        // The "data" extra is expected to be a serialized ArrayList of file path strings.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("data");
        index = Integer.parseInt(getIntent().getStringExtra("index"));
        initView();
        initData();
    }

    private void initView() {
        // 头部
        initActionBar();
        actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
        actionBarView.setTitleText(getResString(R.string.preview));
        if (!PublicUtil.isEmptyForArrayList(imageList)) {
            // This overwrites the title with a 1-based counter: index 2 of 5 shows "3/5".
            actionBarView.setTitleText((index + 1) + "/" + imageList.size());
        }
        actionBarView.setRightBtnText(getString(R.string.delete));
        actionBarView.getRightMenu().setVisibility(View.VISIBLE);
        actionBarView.getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        actionBarView.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PublicUtil.isEmptyForArrayList(imageList)) {
                    isDelete = true;
                    // Keeps setMainRecord on the same path. With the main image at 3 and page 1
                    // deleted, it becomes 2. Deleting the main page itself resets it to the first
                    // image.
                    if (setMainRecord == currentPage) {
                        setMainRecord = 0;
                    } else if (setMainRecord > currentPage) {
                        setMainRecord--;
                    }
                    imageList.remove(currentPage);
                    // 删除当前页后停留在同一位置，删除的是最后一页时退回上一页
                    int pageRecord = currentPage;
                    actionBarView.setTitleText((pageRecord + 1) + "/" + imageList.size());
                    if (currentPage == imageList.size()) {
                        pageRecord = currentPage - 1;
                    }
                    // initData rebuilds all pages and jumps to the original index, and the
                    // setCurrentItem call that follows overrides that jump.
                    initData();
                    viewPager.setCurrentItem(pageRecord);
                }
            }
        });

        setmain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the choice; the list is reordered in close.
                setMainRecord = currentPage;
            }
        });
    }

    private void initData() {
        views = new ArrayList<View>();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_image_fitxy, null);
                ImageView image = (ImageView) view
                        .findViewById(R.id.img_pic);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                imageLoader.displayImage("file://" + imageList.get(i), image, YoungBuyApplication.options);
                views.add(view);
            }
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                LogUtils.e("currentPage == " + currentPage);
                actionBarView.setTitleText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(index);
    }

    /**
     * 关闭页面，有删除或设置主图时返回结果
     */
    private void close() {
        ArrayList<String> temp = new ArrayList<String>();
        // A result is set only after a deletion or a main-image choice; otherwise finish leaves
        // the result unset.
        if (isDelete || setMainRecord != 0) {
            Intent data = new Intent();
            if (setMainRecord != 0) {
                temp.clear();
                // 选中的为主图片
                if (!PublicUtil.isEmptyForArrayList(imageList)) {
                    // The main image goes first and the rest keep their order: [a,b,c] with
                    // setMainRecord 2 becomes [c,a,b].
                    temp.add(imageList.get(setMainRecord));
                    for (int i = 0; i < imageList.size(); i++) {
                        if (i != setMainRecord) {
                            temp.add(imageList.get(i));
                        }
                    }
                    imageList = temp;
                }

            }
            data.putStringArrayListExtra("select_result", imageList);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through close, so deletions and the main-image choice are
            // returned.
            close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
