/*
 * Shows the detail page of one group-buy item passed in through the "list_item" extra. Prices,
 * title, refund text and sales count are filled at once from that object. The HTML summary,
 * notice, shop, phone, reviews and promotion tip are filled later, once NetGetDataAgain returns
 * the fuller record into mySelfData. Buying goes through NetGetYanzheng, which leads either to
 * AtyTiJiaoDingDan or to AtyLogin. A copy of the buy bar is added to the WindowManager as a panel
 * when the scroll passes the in-page bar, and removed when it scrolls back or the activity stops;
 * its threshold and size come from onWindowFocusChanged. A second request fills a list of related
 * items whose rows reopen this activity.
 */
package com.brivavan.qingtuan.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_ShowAllComment;
import com.brivavan.qingtuan.adapter.Top_bn_adapter;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.MyScrollView;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataGetAgain;
import com.brivavan.qingtuan.datautil.Type;
import com.brivavan.qingtuan.datautil.ZhuangTai;
import com.brivavan.qingtuan.img.CacheConfig;
import com.brivavan.qingtuan.img.FadeImageView;
import com.brivavan.qingtuan.img.ImageLoader;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetGetDataAgain;
import com.brivavan.qingtuan.net.NetGetYanzheng;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AtyFrg1ListItem extends Activity {

	private FadeImageView aty_f1_gbli_img;
	private TextView aty_f1gb_li_gpm;
	private TextView aty_f1gb_li_mkm;
	private TextView aty_f1gb_li_gpm1;
	private TextView aty_f1gb_li_mkm1;
	private TextView aty_frg1_li_shopName;
	private TextView aty_frg1_li_goodsInfo;
	private TextView aty_frg1_li_hasBuy;
	private TextView aty_frg1_li_hasBuy11;
	private TextView aty_frg1_li_shengyu;
	private TextView aty_frg1_li_shopName1;
	private TextView aty_frg1_li_shopLocal;
	private ImageView aty_frg1_li_call;
	private TextView aty_frg1_li_notice;

	private Button aty_frg1_li_buyNow;
	private WebView aty_frg1_li_summary;
	private RelativeLayout aty_frg1_li_seeWeb;
	private LinearLayout aty_frg1_li_businessNews;

	private ListView aty_frg1_li_relatedList;
	private Top_bn_adapter adapter;

	private LinearLayout aty_f1gb_buyNow;

	private MyScrollView aty_f1gb_li_scrollbars;
	private Button aty_frg1_li_buyNow1;

	private ImageLoader imageloader;

	private DataNewsUntil dataNewsUntil;

	private TextView return_to_parent;
	private View buyNNNow;
	private WindowManager myWindowManager;
	/**
	 * Static, so it is built once by the first showXuanFuKuang in the process and reused by later
	 * instances. Only its token is refreshed on each show; height and y keep the values measured
	 * that first time.
	 */
	private static WindowManager.LayoutParams xuanFuParams;

	/**
	 * Pixel sizes and offsets read in onWindowFocusChanged once the layout has been measured; they
	 * stay 0 until then.
	 */
	private int buyNowHeight;
	private int buyNowToTopHeight;
	private int myScrollToTopHeight;
	/**
	 * Last offset reported by the scroll listener, used to put the scroll view back after the
	 * related list changes its height.
	 */
	private int scrollYY;

	private TextView aty_frg1_li_tvMiss1;
	private TextView aty_frg1_li_tvMiss2;

	private LinearLayout show_pinglun;
	private LinearLayout ll_pj;// 评论的上半部分
	private RatingBar rb_xing2;// 本条评论的星级（目前显示的这个）
	private RatingBar rb_xing;// 平均评分星级
	private RelativeLayout see_morePinglun;
	private TextView time1;// 评论时间
	private TextView xingming1;// 评论昵称
	private TextView comment1;// 评论

	private TextView item_progress;
	private ImageView iv_biaozhi1;// icon角标
	private TextView tv_pingfen;// 评分
	private TextView frg1_aBar_MiddleTv;
	private ProgressBar pb;// 下部刷新进度条
	/**
	 * Stays null until the detail request succeeds; the in-page buy button returns early while it
	 * is null.
	 */
	private DataGetAgain mySelfData = null;
	/**
	 * A new dialog replaces this one for each buy request, so the callbacks' dismiss calls act on
	 * the most recent one.
	 */
	private CustomProgressDialog pd = null;
	private ContextUtil app;
	private TextView tv_tishi;// 团购提示内容
	private LinearLayout tv_tishi1;//团购提示信息布局
	private Intent intent;

	private ImageView shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception here silently ends the rest of setup, leaving the later views unbound and
		// their listeners unset.
		try {
			setContentView(R.layout.aty_frg1_groupbuy_listitem);
			app = ContextUtil.getInstance();
			intent = getIntent();
			// 绑定信息
			Serializable ser = intent.getSerializableExtra("list_item");
			if (ser instanceof DataNewsUntil) {
				if (ser != null) {
					dataNewsUntil = (DataNewsUntil) ser;
					app.setDataNewsUntils(dataNewsUntil);
				} else {
					dataNewsUntil = app.getDataNewsUntils();
				}
			}
			// Shown until the detail request answers; both of its callbacks dismiss it.
			pd = CustomProgressDialog.createDialog(AtyFrg1ListItem.this);
			pd.show();
			tv_tishi = (TextView) findViewById(R.id.tv_tishi);
			tv_tishi1 = (LinearLayout) findViewById(R.id.tv_tishi1);
			aty_frg1_li_summary = (WebView) findViewById(R.id.aty_frg1_li_summary);
			item_progress = (TextView) findViewById(R.id.item_progress);
			show_pinglun = (LinearLayout) findViewById(R.id.show_pinglun);
			ll_pj = (LinearLayout) findViewById(R.id.ll_pj);
			// Both review sections stay hidden unless the detail response carries a review list.
			show_pinglun.setVisibility(View.GONE);
			ll_pj.setVisibility(View.GONE);

			rb_xing2 = (RatingBar) findViewById(R.id.rb_xing2);
			rb_xing = (RatingBar) findViewById(R.id.rb_xing);
			see_morePinglun = (RelativeLayout) findViewById(R.id.see_morePinglun);
			comment1 = (TextView) findViewById(R.id.comment1);
			time1 = (TextView) findViewById(R.id.time1);
			xingming1 = (TextView) findViewById(R.id.xingming1);
			tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
			aty_frg1_li_buyNow = (Button) findViewById(R.id.aty_frg1_li_buyNow);
			// Only a price other than the exact string "0.00" replaces the button's layout text
			// with the price and the rush-buy suffix.
			if (!dataNewsUntil.getLottery_price().equals("0.00")) {
				aty_frg1_li_buyNow.setText(Config.subZeroAndDot(dataNewsUntil
						.getLottery_price()) + "元抢购");
			}
			return_to_parent = (TextView) findViewById(R.id.return_to_parent);
			pb = (ProgressBar) findViewById(R.id.listItem_progressBar);
			frg1_aBar_MiddleTv = (TextView) findViewById(R.id.frg1_aBar_MiddleTv);
			aty_f1_gbli_img = (FadeImageView) findViewById(R.id.aty_f1_gbli_img);

			aty_f1gb_li_gpm = (TextView) findViewById(R.id.aty_f1gb_li_gpm);
			aty_f1gb_li_mkm = (TextView) findViewById(R.id.aty_f1gb_li_mkm);
			aty_frg1_li_shopName = (TextView) findViewById(R.id.aty_frg1_li_shopName);
			aty_frg1_li_goodsInfo = (TextView) findViewById(R.id.aty_frg1_li_goodsInfo);
			aty_frg1_li_hasBuy = (TextView) findViewById(R.id.aty_frg1_li_hasBuy);
			aty_frg1_li_hasBuy11 = (TextView) findViewById(R.id.aty_frg1_li_hasBuy11);
			aty_frg1_li_shengyu = (TextView) findViewById(R.id.aty_frg1_li_shengyu);
			aty_frg1_li_shopName1 = (TextView) findViewById(R.id.aty_frg1_li_shopName1);

			aty_frg1_li_shopLocal = (TextView) findViewById(R.id.aty_frg1_li_shopLocal);
			aty_frg1_li_call = (ImageView) findViewById(R.id.aty_frg1_li_call);
			iv_biaozhi1 = (ImageView) findViewById(R.id.iv_biaozhi1);
			aty_frg1_li_notice = (TextView) findViewById(R.id.aty_frg1_li_notice);
			aty_frg1_li_seeWeb = (RelativeLayout) findViewById(R.id.aty_frg1_li_seeWeb);

			aty_frg1_li_relatedList = (ListView) findViewById(R.id.aty_frg1_li_relatedList);
			adapter = new Top_bn_adapter(AtyFrg1ListItem.this);

			aty_frg1_li_tvMiss1 = (TextView) findViewById(R.id.aty_frg1_li_tvMiss1);
			aty_frg1_li_tvMiss2 = (TextView) findViewById(R.id.aty_frg1_li_tvMiss2);
			shared = (ImageView) findViewById(R.id.shared);

			// 根据id获取团购详情
			new NetGetDataAgain(dataNewsUntil.getId(),
					new NetGetDataAgain.SuccessCallBack() {

						@SuppressLint("SimpleDateFormat")
						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(DataGetAgain through) {
							pd.dismiss();
							mySelfData = through;

							// 初始化评论信息
							if (through.getMorePinglun() != null) {
								show_pinglun.setVisibility(View.VISIBLE);
								ll_pj.setVisibility(View.VISIBLE);
								// Average rating, e.g. comment_num values "4", "5" and "3" sum to
								// 12 and divide by 3 to give 4.0. That average sets the overall
								// stars and the score text, while the first review alone drives
								// the second rating bar.
								float fenshu = 0;
								for (int i = 0; i < through.getMorePinglun()
										.size(); i++) {
									fenshu = fenshu
											+ Float.parseFloat(through
													.getMorePinglun().get(i)
													.getComment_num());
								}
								fenshu = fenshu / through.getMorePinglun().size();
								rb_xing.setRating(fenshu);
								tv_pingfen.setText(Config.subZeroAndDot(fenshu+"分"));
								rb_xing2.setRating(Float.parseFloat((through
										.getMorePinglun().get(0)
										.getComment_num())));
								// Changes the process-wide default time zone, not just this
								// formatter.
								System.setProperty("user.timezone", "Asia/Shanghai");
								TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
								TimeZone.setDefault(tz);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								// create_time is in seconds, and multiplying by 1000 gives the
								// milliseconds Date expects, e.g. 1000000000 becomes
								// 1000000000000.
								long time1 = through.getMorePinglun().get(0)
										.getCreate_time();
								AtyFrg1ListItem.this.time1.setText(sdf
										.format(new Date(time1 * 1000)));
								xingming1.setText("1");
								comment1.setText(through.getMorePinglun()
										.get(0).getContent());
								// Opens the full review list for this item, keyed by its id.
								see_morePinglun
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														AtyFrg1ListItem.this,
														Ac_ShowAllComment.class);
												intent.putExtra("id",
														dataNewsUntil.getId());
												startActivity(intent);
											}
										});
							}
							// Narrow columns with zoom turned off make the summary fit the page
							// width with no zoom controls.
							AtyFrg1ListItem.this.aty_frg1_li_summary
									.getSettings()
									.setLayoutAlgorithm(
											WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
							// 不支持缩放
							AtyFrg1ListItem.this.aty_frg1_li_summary
									.getSettings().setSupportZoom(false);
							// 不显示缩放工具
							AtyFrg1ListItem.this.aty_frg1_li_summary
									.getSettings().setBuiltInZoomControls(false);
							// The summary is HTML text taken from the response and rendered
							// directly with the charset from Config.
							AtyFrg1ListItem.this.aty_frg1_li_summary
									.loadDataWithBaseURL("about:blank",
											mySelfData.getSummary(),
											"text/html", Config.CHARSET, null);
							aty_frg1_li_notice.setText(mySelfData.getNotice());
							aty_frg1_li_shopName1.setText(mySelfData
									.getPartner_title());
							aty_frg1_li_shopLocal.setText(mySelfData
									.getAddress());

							// 拨号的电话号码
							tel = mySelfData.getPhone();
							String s = Tools.replaceLeftBracket(mySelfData
									.getProduct());
							aty_frg1_li_shopName
									.setText(Tools.replaceRightBracket(s));
							// The team type chooses the tip. "normal" hides it, "timelimit" shows
							// the start time and limits, "limited" shows the limits only, and
							// "newuser" shows the discount. Any other value leaves the tip as the
							// layout set it.
							if(mySelfData.getTeam_type().equals("normal")){
								tv_tishi1.setVisibility(View.GONE);
							}else if(mySelfData.getTeam_type().equals("timelimit")){
								tv_tishi1.setVisibility(View.VISIBLE);
								System.setProperty("user.timezone", "Asia/Shanghai");
								TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
								TimeZone.setDefault(tz);
								SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH点mm分");
								// Both interval values are seconds; only the start is formatted
								// into the tip, as month, day, hour and minute.
								long dd1 = Long.parseLong(mySelfData.getInterval_begin());
								long dd2 = Long.parseLong(mySelfData.getInterval_end());
								String d1 = sdf.format(new Date(dd1*1000));
								String d2 = sdf.format(new Date(dd2*1000));
								
								tv_tishi.setText(d1+
										"限时限量开抢，每单每人限"+
										mySelfData.getPer_number()+"份，限时限量价："+
										mySelfData.getLottery_price()+"元，总计："+
										mySelfData.getMax_number()+"份。");
							}else if(mySelfData.getTeam_type().equals("limited")){
								tv_tishi1.setVisibility(View.VISIBLE);
								tv_tishi.setText("限量开抢，每单每人限"+
										mySelfData.getPer_number()+"份，限量价："+
										mySelfData.getLottery_price()+"元，总计："+
										mySelfData.getMax_number()+"份。");
							}else if(mySelfData.getTeam_type().equals("newuser")){
								// The discount is the list price minus the lottery price, e.g.
								// 30.00 − 25.50 gives 4.5. A per-person limit of "0" drops the
								// purchase-limit clause.
								float i = Float.parseFloat(dataNewsUntil.getTeam_price()) - Float.parseFloat(mySelfData.getLottery_price());
								tv_tishi1.setVisibility(View.VISIBLE);
								if(mySelfData.getPer_number().equals("0")){
									tv_tishi.setText("新用户立减"+Config.subZeroAndDot(i+"")+"元。");									
								}else{
									tv_tishi.setText("新用户立减"+Config.subZeroAndDot(i+"")+"元，限购"+
											mySelfData.getPer_number()+"份。");
								}
							}

						}
					}, new NetGetDataAgain.FailCallBack() {

						@Override
						public void onFail(int wrongCode) {
							pd.dismiss();
							// Only FAIL_TO_GET shows a message; every other code just closes the
							// dialog.
							switch (wrongCode) {
							case Config.FAIL_TO_GET:
								Toast.makeText(AtyFrg1ListItem.this,
										"获取套餐详情失败", Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});

			// 点击返回
			return_to_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 点击购买按钮
			aty_frg1_li_buyNow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// There is nothing to verify until the detail record has arrived.
					if (mySelfData == null) {
						return;
					}
					// 进行验证，把值传过去
					pd = CustomProgressDialog
							.createDialog(AtyFrg1ListItem.this);
					pd.show();
					// Verifies using the team type and the item id. On success the returned
					// ZhuangTai goes to AtyTiJiaoDingDan under "list_item1". Failure code 0 shows
					// the server's message and opens AtyLogin, and other codes are ignored.
					new NetGetYanzheng(mySelfData.getTeam_type(),
							dataNewsUntil.getId(),
							new NetGetYanzheng.SuccessCallBack() {

								@Override
								public void onSuccess(ZhuangTai through) {
									pd.dismiss();
									Intent intentT = new Intent(
											AtyFrg1ListItem.this,
											AtyTiJiaoDingDan.class);
									Bundle bundleT = new Bundle();
									bundleT.putSerializable("list_item1",
											through);
									intentT.putExtras(bundleT);
									startActivity(intentT);
								}
							},
							new NetGetYanzheng.FailCallBack() {

								@Override
								public void onFail(int wrongCode, String result) {
									pd.dismiss();
									switch (wrongCode) {
									case 0:
										Toast.makeText(AtyFrg1ListItem.this,
												result, Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent(
												AtyFrg1ListItem.this,
												AtyLogin.class);
										startActivity(intent);
										break;
									default:
										break;
									}
								}
							});
				}
			});

			// 点击分享
			shared.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the shared flag before sharing; onActivityResult sets it again whenever
					// any result comes back.
					Config.weixin = true;
					showShare();
				}
			});
			frg1_aBar_MiddleTv.setText(R.string.tuangouxiangqing);
			myWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			aty_f1gb_li_scrollbars = (MyScrollView) findViewById(R.id.aty_f1gb_li_scrollbars);
			aty_f1gb_buyNow = (LinearLayout) findViewById(R.id.aty_f1gb_buyNow);

			// Uses a single threshold: at or past the in-page bar's top the floating copy is
			// shown, and above it the copy is removed. Show acts only when no panel exists and
			// hide only when one does, so repeated scroll events never add or remove it twice.
			// Exceptions from either call are swallowed.
			aty_f1gb_li_scrollbars.setOnScrollListener(new MyScrollView.OnScrollListener() {

				@Override
				public void onScroll(int scrollY) {
					try {
						scrollYY = scrollY;

						if (scrollY >= buyNowToTopHeight) {
							showXuanFuKuang();
							System.out.println("thisthis   show");
						} else if (scrollY <= buyNowToTopHeight) {
							hideXuanFuKuang();
						}
					} catch (Exception e) {
					}
				}
			});

			// 设置初始等待进度百分比
			item_progress.setText("0%");
			// Creates the shared loader only when none exists, with a 600 px default size, a
			// placeholder drawable, ARGB_8888 bitmaps, a third of the max heap for the memory
			// cache and a folder on external storage for files.
			if (ImageLoader.getInstances() == null
					|| "".equals(ImageLoader.getInstances())) {
				ImageLoader.init(
						AtyFrg1ListItem.this,
						new CacheConfig()
								.setDefRequiredSize(600)
								.setDefaultResId(R.drawable.default_pic_small)
								.setBitmapConfig(Bitmap.Config.ARGB_8888)
								.setMemoryCachelimit(
										Runtime.getRuntime().maxMemory() / 3)
								.setFileCachePath(
										Environment
												.getExternalStorageDirectory()
												.toString() + "/mycache"));
			}
			ImageLoader.getInstances().displayImage(
					dataNewsUntil.get_image_large(), aty_f1_gbli_img,
					new ImageLoader.OnImageLoaderListener() {

						@Override
						public void onProgressImageLoader(ImageView imgView,
								int already, int total) {
							item_progress.setVisibility(View.VISIBLE);
							// Integer percentage, e.g. 512 of 2048 bytes gives 25%. The label
							// hides once the bitmap is done.
							item_progress.setText((already * 100 / total) + "%");
						}

						@Override
						public void onFinishedImageLoader(ImageView imgView,
								Bitmap bitmap) {
							item_progress.setVisibility(View.GONE);
						}
					});

			// 角标设置
			if (dataNewsUntil.getPromotion().toString().trim().equals("[]")) {
				iv_biaozhi1.setVisibility(View.GONE);
			} else if (dataNewsUntil.getPromotion().equals("[\"M\",\"D\"]")
					|| dataNewsUntil.getPromotion().equals("[\"D\",\"M\"]")) {
				iv_biaozhi1.setVisibility(View.VISIBLE);
				iv_biaozhi1.setImageResource(R.drawable.myy);
			} else if (dataNewsUntil.getPromotion().equals("[\"D\"]")) {
				iv_biaozhi1.setVisibility(View.VISIBLE);
				iv_biaozhi1.setImageResource(R.drawable.dtc);
			}
			aty_f1gb_li_gpm.setText(Config.subZeroAndDot("￥"
					+ dataNewsUntil.getTeam_price()));
			aty_f1gb_li_mkm.setText(Config.subZeroAndDot(dataNewsUntil
					.getMarket_price()) + "元");
			// Replacing the flags strikes through the market price and keeps anti-aliasing on.
			aty_f1gb_li_mkm.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰

			aty_frg1_li_goodsInfo.setText(dataNewsUntil.getTitle());
			if (dataNewsUntil.getAllowrefund().equals("Y")) {
				aty_frg1_li_hasBuy11.setText("该商品支持退款");
			} else {
				aty_frg1_li_hasBuy11.setText("该商品不支持退款");
			}
			aty_frg1_li_hasBuy.setText("已售" + dataNewsUntil.getNow_number());
			// Fixed text, not computed from the item.
			aty_frg1_li_shengyu.setText("剩余3天以上");
			aty_frg1_li_businessNews = (LinearLayout) findViewById(R.id.aty_frg1_li_businessNews);
			// Opens the dialer with the phone from the detail response; ACTION_DIAL only fills in
			// the number and does not place the call.
			aty_frg1_li_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + tel));
					startActivity(intent);
				}
			});
			// Sends the detail record from the second request under "list_item1", whereas the
			// image-text page below gets the original list item under the same key.
			aty_frg1_li_businessNews
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AtyFrg1ListItem.this,
									AtyBusinessNews.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list_item1", mySelfData);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
			aty_frg1_li_seeWeb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AtyFrg1ListItem.this,
							AtyImageTextDetails1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list_item1", dataNewsUntil);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Starts the related-items request after all listeners are in place.
			initRelated();
		} catch (Exception e) {
		}
	}
	/**
	 * Set from the detail response and read by the dial button's listener.
	 */
	String tel;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only once the window has focus is the layout measured, so the heights read here are
		// real. They feed the scroll threshold and the panel's size and position.
		if (hasFocus) {
			buyNowHeight = aty_f1gb_buyNow.getHeight();
			buyNowToTopHeight = aty_f1gb_buyNow.getTop();
			myScrollToTopHeight = aty_f1gb_li_scrollbars.getTop();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Config.weixin = true;
	}

	/**
	 * Inflates the floating bar only when none is attached. It copies the prices and button label
	 * into the bar, wires its button to the same verify flow as the in-page button, and adds it as
	 * a window at the scroll view's top.
	 */
	private void showXuanFuKuang() throws Exception {
		if (buyNNNow == null) {
			buyNNNow = LayoutInflater.from(this).inflate(
					R.layout.aty_frg1_buynow, null);
			aty_f1gb_li_gpm1 = (TextView) buyNNNow
					.findViewById(R.id.aty_f1gb_li_gpm);
			aty_f1gb_li_mkm1 = (TextView) buyNNNow
					.findViewById(R.id.aty_f1gb_li_mkm);
			aty_frg1_li_buyNow1 = (Button) buyNNNow
					.findViewById(R.id.aty_frg1_li_buyNow);
			aty_f1gb_li_gpm1.setText(Config.subZeroAndDot("￥"
					+ dataNewsUntil.getTeam_price()));
			aty_f1gb_li_mkm1.setText(Config.subZeroAndDot(dataNewsUntil
					.getMarket_price()) + "元");
			aty_f1gb_li_mkm1.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰
			// Reads mySelfData, so this expects the detail request to have finished.
			if (!mySelfData.getLottery_price().equals("0.00")) {
				aty_frg1_li_buyNow1.setText(Config.subZeroAndDot(mySelfData
						.getLottery_price()) + "元抢购");
			}
			aty_frg1_li_buyNow1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pd = CustomProgressDialog
							.createDialog(AtyFrg1ListItem.this);
					pd.show();
					new NetGetYanzheng(mySelfData.getTeam_type(),
							dataNewsUntil.getId(),
							new NetGetYanzheng.SuccessCallBack() {

								@Override
								public void onSuccess(ZhuangTai through) {
									pd.dismiss();
									Intent intentT = new Intent(
											AtyFrg1ListItem.this,
											AtyTiJiaoDingDan.class);
									Bundle bundleT = new Bundle();
									bundleT.putSerializable("list_item1",
											through);
									intentT.putExtras(bundleT);
									startActivity(intentT);

								}
							},
							new NetGetYanzheng.FailCallBack() {

								@Override
								public void onFail(int wrongCode, String result) {
									pd.dismiss();
									switch (wrongCode) {
									case 0:
										Toast.makeText(AtyFrg1ListItem.this,
												result, Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent(
												AtyFrg1ListItem.this,
												AtyLogin.class);
										startActivity(intent);
										break;
									default:
										break;
									}
								}
							});
				}
			});
			if (xuanFuParams == null) {
				xuanFuParams = new WindowManager.LayoutParams();
				// A TYPE_APPLICATION_PANEL window sits above the activity. The two flags keep it
				// from taking focus and let touches outside it reach the page underneath.
				xuanFuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				xuanFuParams.format = PixelFormat.RGBA_8888;
				xuanFuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				xuanFuParams.gravity = Gravity.TOP;
				// Full screen width from Config, the in-page bar's height, and y at the scroll
				// view's top, so the copy sits where the scroll area begins.
				xuanFuParams.width = Config.windowWidth;
				xuanFuParams.height = buyNowHeight;
				xuanFuParams.x = 0;
				xuanFuParams.y = myScrollToTopHeight;

			}
			// The panel must carry this activity's window token. It is set on every show because
			// the static params may have been built by another instance.
			xuanFuParams.token = getWindow().getDecorView().getWindowToken();
			myWindowManager.addView(buyNNNow, xuanFuParams);
		}
	}

	/**
	 * Removing the view and clearing the reference lets the next show inflate a fresh view.
	 */
	private void hideXuanFuKuang() throws Exception {

		if (buyNNNow != null) {
			myWindowManager.removeView(buyNNNow);
			buyNNNow = null;
		}
	}

	@Override
	protected void onStop() {
		try {
			// A panel still attached when the activity leaves would outlive its window, so it is
			// taken off before the activity stops.
			hideXuanFuKuang();
		} catch (Exception e) {
		}
		super.onStop();
	}

	/**
	 * Requests items from the saved city that match this item's partner and id, with the lower
	 * progress bar visible until an answer arrives.
	 */
	private void initRelated() throws Exception {
		pb.setVisibility(View.VISIBLE);
		new Net_frg1_get_city_news(Config.SERVICE_URL, HttpMethod.GET, 0,
				Config.getIntData("city_save_id") + "", "", "", "",
				dataNewsUntil.getPartner_id(), dataNewsUntil.getId(), "", "",
				"", new Net_frg1_get_city_news.SuccessCallBack() {

					@Override
					public void onSuccess(List<DataNewsUntil> through,
							List<Type> type) {
						pb.setVisibility(View.GONE);
						// An empty result keeps the headings hidden and the list without an
						// adapter.
						if (through.size() > 0) {

							aty_frg1_li_tvMiss1.setVisibility(View.VISIBLE);
							aty_frg1_li_tvMiss2.setVisibility(View.VISIBLE);
							adapter.addAll(through);
							// The ListView sits inside a scroll view, so it is given an explicit
							// height. One row is measured with unspecified specs and multiplied
							// out, e.g. 120 px rows, three items and 2 px dividers give 360 + 80 +
							// 4 = 444 px, where 80 is two-thirds of a row added as extra room.
							View listCell = adapter.getView(0, null,
									aty_frg1_li_relatedList);
							listCell.measure(0, 0);
							int cellHeight = listCell.getMeasuredHeight();
							int allCellsHeight = cellHeight * adapter.getCount();
							int items = 2 * cellHeight / 3 + allCellsHeight
									+ aty_frg1_li_relatedList.getDividerHeight()
									* (adapter.getCount() - 1);

							ViewGroup.LayoutParams params = aty_frg1_li_relatedList
									.getLayoutParams();
							params.height = items;
							aty_frg1_li_relatedList.setLayoutParams(params);
							aty_frg1_li_relatedList.setAdapter(adapter);
							
							// Returns the scroll view to the last offset reported by the listener
							// after the height change.
							aty_f1gb_li_scrollbars.smoothScrollTo(0, scrollYY);
							aty_frg1_li_relatedList
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											// Opens this same activity for the tapped item and
											// finishes the current one, so the back stack does not
											// grow with each hop.
											Intent intent = new Intent(
													AtyFrg1ListItem.this,
													AtyFrg1ListItem.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable(
													"list_item",
													adapter.getItem(position));
											intent.putExtras(bundle);
											startActivity(intent);
											finish();
										}
									});
						}
					}
				}, new Net_frg1_get_city_news.FailCallBack() {

					@Override
					public void onFail(int wrongCode) {
						// Every failure code only hides the progress bar.
						switch (wrongCode) {
						default:
							pb.setVisibility(View.GONE);
							break;
						}

					}
				});
	}

	/**
	 * Fills the OnekeyShare dialog with this item's title, link, text and large image. The partner
	 * title is used unless it is empty, in which case getSel3 supplies the title.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, this
				.getString(R.string.app_name));
		// title标题
		if (dataNewsUntil.getPartnerTitle().isEmpty()) {
			oks.setTitle(dataNewsUntil.getSel3());
		} else {
			oks.setTitle(dataNewsUntil.getPartnerTitle());
		}
		// titleUrl跳转链接
		oks.setTitleUrl("http://m.tuangou.example/team.php?id="
				+ dataNewsUntil.getId());
		// text是分享文本
		oks.setText("我在乐购网上发现了个不错的团购，快来看看吧！http://m.tuangou.example/team.php?id="
				+ dataNewsUntil.getId());
		// 分享的图片地址
		oks.setImageUrl(dataNewsUntil.get_image_large());
		// url是分享内容的链接
		oks.setUrl("http://m.tuangou.example/team.php?id=" + dataNewsUntil.getId());
		// comment是对这条分享的评论
		oks.setComment("物美价廉");
		// site是分享此内容的网站名称
		oks.setSite(this.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://m.tuangou.example/team.php?id="
				+ dataNewsUntil.getId());

		// 启动分享GUI
		try {
			// Any failure to open the share UI is ignored.
			oks.show(this);
		} catch (Exception e) {
		}
	}
}
