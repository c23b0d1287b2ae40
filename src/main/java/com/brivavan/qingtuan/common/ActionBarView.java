/*
 * Green title bar whose children are all built in code. The left menu finishes the hosting
 * Activity unless the left image has its own click. The right side holds a menu of text or image
 * plus share and collection buttons, all hidden until shown. The centre holds a title with an
 * optional subtitle, or a group-buy/discount switch that replaces the title once getNearTitle is
 * called. Height defaults to 48dp when the layout gives none.
 */
package com.brivavan.qingtuan.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

/**
 * 标题栏：左返回、中标题（附近页为 团购/优惠 切换）、右按钮，子控件都在代码里建
 */
public class ActionBarView extends RelativeLayout {

	/**
	 * Used both as the bar's background and as the text colour of the selected tab.
	 */
	private static final int GREEN = 0xFF2EB86E;

	/**
	 * tv_head_right and iv_head_right start GONE and are shown by their setters. img_collection
	 * sits inside lay_right_1, which starts GONE.
	 */
	public TextView tv_head_right;
	public ImageView iv_head_right, img_collection;
	private RelativeLayout leftMenu, rightMenu;
	private LinearLayout lay_right_1;
	private ImageView leftImage;
	private TextView tv_back, tv_title, tv_subTitle, tv_groupBuy, tv_discount, lay_right_2;
	private LinearLayout titleLay, nearTitle;

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(GREEN);
		// 左：返回箭头 + 文字
		leftImage = new ImageView(context);
		// The arrow is set as a background, so it stretches to the 24dp box that menu gives the
		// image.
		leftImage.setBackgroundDrawable(arrow());
		tv_back = text("", 15);
		// Returns the wrapping RelativeLayout, id ll_head_leftmenu, pinned to the left edge. That
		// wrapper is what takes the clicks.
		leftMenu = menu(R.id.ll_head_leftmenu, ALIGN_PARENT_LEFT, leftImage, tv_back);
		leftMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 左图另有点击（附近页的地图）就交给它，否则关闭页面
				if (leftImage.hasOnClickListeners()) {
					// Running the image's own listener makes the whole left area act as that
					// button.
					leftImage.performClick();
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		// 右：文字或图片按钮，默认都不显示
		tv_head_right = text("", 15);
		tv_head_right.setVisibility(GONE);
		iv_head_right = new ImageView(context);
		iv_head_right.setVisibility(GONE);
		// The right menu holds the image before the text; both stay GONE until
		// setRightBtnBackground or setRightBtnText shows one.
		rightMenu = menu(R.id.ll_head_rightmenu, ALIGN_PARENT_RIGHT, iv_head_right, tv_head_right);
		// 右侧另两个：分享、收藏（团购详情用）
		lay_right_2 = text("分享", 15);
		// This id lets lay_right_1 be placed just left of the share text.
		lay_right_2.setId(R.id.lay_share);
		lay_right_2.setPadding(dp(10), 0, dp(12), 0);
		lay_right_2.setVisibility(GONE);
		// An anchor of 0 makes lp set the rule to TRUE, so the share text hugs the right edge at
		// full bar height.
		addView(lay_right_2, lp(ALIGN_PARENT_RIGHT, 0));
		img_collection = new ImageView(context);
		lay_right_1 = new LinearLayout(context);
		lay_right_1.setId(R.id.lay_collection);
		lay_right_1.setGravity(Gravity.CENTER_VERTICAL);
		lay_right_1.setPadding(dp(10), 0, dp(10), 0);
		lay_right_1.setVisibility(GONE);
		lay_right_1.addView(img_collection, new LinearLayout.LayoutParams(dp(24), dp(24)));
		// Placed immediately left of the share text by its id.
		addView(lay_right_1, lp(LEFT_OF, R.id.lay_share));
		// 中：标题 + 副标题
		tv_title = text("", 18);
		// Titles longer than 200dp are cut with an ellipsis, since text() makes every label
		// single-line with an end ellipsis.
		tv_title.setMaxWidth(dp(200));
		tv_subTitle = text("", 12);
		tv_subTitle.setVisibility(GONE);
		titleLay = new LinearLayout(context);
		titleLay.setOrientation(LinearLayout.VERTICAL);
		titleLay.setGravity(Gravity.CENTER);
		titleLay.addView(tv_title);
		titleLay.addView(tv_subTitle);
		// CENTER_IN_PARENT makes lp switch the height to wrap content, so the title block sits in
		// the middle both ways.
		addView(titleLay, lp(CENTER_IN_PARENT, 0));
		// 中：附近页的 团购/优惠
		tv_groupBuy = text("团购", 15);
		tv_groupBuy.setId(R.id.near_title_change_groupbuy_ll);
		tv_discount = text("优惠", 15);
		tv_discount.setId(R.id.near_title_discount_ll);
		nearTitle = new LinearLayout(context);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(dp(1), Color.WHITE);
		nearTitle.setBackgroundDrawable(border);
		// The 1dp inset keeps the tabs inside the 1dp white stroke instead of drawing over it.
		nearTitle.setPadding(dp(1), dp(1), dp(1), dp(1));
		for (TextView t : new TextView[] { tv_groupBuy, tv_discount }) {
			t.setPadding(dp(16), dp(4), dp(16), dp(4));
			nearTitle.addView(t);
		}
		// Hidden until getNearTitle swaps it in for the normal title.
		nearTitle.setVisibility(GONE);
		addView(nearTitle, lp(CENTER_IN_PARENT, 0));
		// The group-buy tab starts selected.
		setGroupBuyStatus();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 布局没给定高度时固定 48dp
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// A wrap-content or unspecified height becomes exactly 48dp; an exact height from the
			// layout is kept.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int dp(float v) {
		// Rounds to the nearest pixel: 48dp at density 1.5 gives 72, and 10dp at density 2.75
		// gives 28 (27.5 plus 0.5).
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	private TextView text(String s, int sp) {
		TextView t = new TextView(getContext());
		t.setText(s);
		t.setTextSize(sp);
		t.setTextColor(Color.WHITE);
		t.setGravity(Gravity.CENTER);
		t.setSingleLine();
		t.setEllipsize(TextUtils.TruncateAt.END);
		return t;
	}

	private LayoutParams lp(int rule, int anchor) {
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// An anchor of 0 means the rule takes no anchor view, for which RelativeLayout expects
		// TRUE. lp(LEFT_OF, R.id.lay_share) instead anchors to that view.
		p.addRule(rule, anchor == 0 ? TRUE : anchor);
		if (rule == CENTER_IN_PARENT) {
			// Centred views wrap their height; all other views match the bar's height.
			p.height = LayoutParams.WRAP_CONTENT;
		}
		return p;
	}

	/** 左右菜单：一行图+字，竖直居中 */
	private RelativeLayout menu(int id, int rule, ImageView image, TextView tv) {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The image is fixed at 24dp square, with the text following on its right.
		row.addView(image, new LinearLayout.LayoutParams(dp(24), dp(24)));
		row.addView(tv);
		RelativeLayout menu = new RelativeLayout(getContext());
		menu.setId(id);
		// Padding on the clickable wrapper widens its touch area beyond the icon and text.
		menu.setPadding(dp(10), 0, dp(12), 0);
		menu.addView(row, lp(CENTER_VERTICAL, 0));
		addView(menu, lp(rule, 0));
		return menu;
	}

	/** 白色返回箭头 */
	private ShapeDrawable arrow() {
		// A chevron in a 24 by 24 path space, from (15,4) to (7,12) to (15,20). PathShape scales
		// it to the drawable's bounds.
		Path path = new Path();
		path.moveTo(15, 4);
		path.lineTo(7, 12);
		path.lineTo(15, 20);
		ShapeDrawable d = new ShapeDrawable(new PathShape(path, 24, 24));
		Paint p = d.getPaint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2.5f);
		p.setAntiAlias(true);
		return d;
	}

	private void tab(TextView t, boolean on) {
		// Sets the selected state and swaps colours: the active tab turns white with green text,
		// the other turns clear with white text.
		t.setSelected(on);
		t.setBackgroundColor(on ? Color.WHITE : Color.TRANSPARENT);
		t.setTextColor(on ? GREEN : Color.WHITE);
	}

	public View getLeftMenu() {
		return leftMenu;
	}

	public View getRightMenu() {
		return rightMenu;
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public View getLay_right_1() {
		return lay_right_1;
	}

	public View getLay_right_2() {
		return lay_right_2;
	}

	/** 换成 团购/优惠 标题 */
	public View getNearTitle() {
		// Calling this hides the normal title, and no method here shows titleLay again.
		titleLay.setVisibility(GONE);
		nearTitle.setVisibility(VISIBLE);
		return nearTitle;
	}

	public View getNearTileDiscount() {
		return tv_discount;
	}

	public View getNearTileGroupBuy() {
		return tv_groupBuy;
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void setSubTitleText(String subTitle) {
		tv_subTitle.setText(subTitle);
		// Any call shows the subtitle, even with empty text.
		tv_subTitle.setVisibility(VISIBLE);
	}

	public void setBackText(String text) {
		tv_back.setText(text);
	}

	public void setRightBtnText(String text) {
		tv_head_right.setText(text);
		// Any call shows the text button, even with empty text.
		tv_head_right.setVisibility(VISIBLE);
	}

	public void setRightBtnBackground(int resId) {
		// The resource is set as a background, so it stretches to the 24dp box, and the image is
		// shown.
		iv_head_right.setBackgroundResource(resId);
		iv_head_right.setVisibility(VISIBLE);
	}

	/**
	 * The constructor uses this for the default state; callers use it, or setDiscountStatus, to
	 * switch tabs.
	 */
	public void setGroupBuyStatus() {
		tab(tv_groupBuy, true);
		tab(tv_discount, false);
	}

	public void setDiscountStatus() {
		tab(tv_groupBuy, false);
		tab(tv_discount, true);
	}
}
