/*
 * Full-screen pager over a comment's images. It reads the comment from "data" and the starting
 * page from the string extra "index". It inflates one page per image URL, loads it through the
 * shared image loader, and opens on that page. Tapping any image closes the viewer.
 */
package com.brivavan.qingtuan.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.adapter.ViewPagerAdapter;
import com.brivavan.qingtuan.entity.CommentBean;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Ac_Image extends BaseActivity {

	@ViewInject(R.id.vPager)
	private ViewPager viewPager;

	private int index;

	private ImageLoader imageLoader;

	private ArrayList<View> views;
	private ViewPagerAdapter viewPagerAdapter;
	private CommentBean commentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image);
		ViewUtils.inject(this);

		imageLoader = ImageLoader.getInstance();
		initView();
		initData();
	}

	private void initView() {
		initActionBar();
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		actionBarView.setTitleText(getResString(R.string.preview));
	}

	private void initData() {

		commentBean = (CommentBean) getIntent().getSerializableExtra("data");
		// Integer.parseInt throws NumberFormatException if "index" is absent or not numeric, so
		// callers must always pass it as a digit string.
		index = Integer.parseInt(getIntent().getStringExtra("index"));
		views = new ArrayList<View>();
		// With no images the pager gets an empty list and shows nothing.
		if (commentBean.getImages() != null
				&& commentBean.getImages().size() > 0) {
			for (int i = 0; i < commentBean.getImages().size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_image_fitxy, null);
				ImageView image = (ImageView) view.findViewById(R.id.img_pic);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				imageLoader.displayImage(commentBean.getImages().get(i), image,
						YoungBuyApplication.options);
				views.add(view);
			}
		}
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Called after setAdapter so the page exists when the pager jumps to it; an index past the
		// last image is clamped by ViewPager.
		viewPager.setCurrentItem(index);

	}

}
