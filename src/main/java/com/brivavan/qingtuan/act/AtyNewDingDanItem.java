/*
 * Shows the detail page for one group-buy item that arrives in the intent as a DataDingDan. Image,
 * prices, title and sales count are filled from that object straight away, while a second request
 * by team ID fetches fuller details into mySelfData: summary HTML, notice, shop address and phone,
 * reviews and a sale-type banner. Buying waits until mySelfData exists; a buy tap asks the server
 * to check the order, then opens either the order-submit screen or the login screen. When the page
 * scrolls past the in-content buy bar, a copy of that bar is pinned at the top as a panel window,
 * and it is removed when scrolling back up or on stop. A third request loads related items from
 * the same partner into a list sized to show every row.
 */
package com.brivavan.qingtuan.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_ShowAllComment;
import com.brivavan.qingtuan.adapter.Top_bn_adapter;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.config.MyScrollView;
import com.brivavan.qingtuan.config.Tools;
import com.brivavan.qingtuan.datautil.DataDingDan;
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
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * Its fields are shared between callbacks: the layout offsets measured in onWindowFocusChanged
 * drive the floating bar, and mySelfData links the detail request to the buy, call and
 * business-news handlers.
 */
public class AtyNewDingDanItem extends Activity{
	/**
	 * Height of the in-content buy bar, reused as the height of the floating bar's window.
	 */
	private int buyNowHeight;
	private TextView frg1_aBar_MiddleTv;
		private TextView item_progress;
	
	/****滚动****/
	private View buyNNNow;
	/**
	 * Offset of the buy bar from the top of its parent; compared with the scroll position to
	 * decide when the floating bar shows.
	 */
	private int buyNowToTopHeight;
	/**
	 * Offset of the scroll view from its parent's top, used as the floating window's y position.
	 */
	private int myScrollToTopHeight;
	/****悬浮****/
	private static WindowManager.LayoutParams xuanFuParams = null;
	private WindowManager myWindowManager;
	private Intent intent;
	ImageLoader imageloader;
	private DataDingDan dataDingDan; 
	private TextView return_to_parent;
	private ImageView shared;
	
	/*** initview ***/
	private Button aty_frg1_li_buyNow;
	private FadeImageView aty_f1_gbli_img;
	private ProgressBar pb;
	private TextView aty_f1gb_li_gpm,aty_f1gb_li_mkm,aty_frg1_li_shopName,aty_frg1_li_goodsInfo,aty_frg1_li_hasBuy,aty_frg1_li_shengyu;
	private TextView aty_frg1_li_shopName1,aty_frg1_li_shopLocal,aty_frg1_li_hasBuy11,aty_frg1_li_notice;
	private TextView  aty_frg1_li_tvMiss1,aty_frg1_li_tvMiss2;
	private ImageView aty_frg1_li_call;
	private RelativeLayout aty_frg1_li_seeWeb;
	/**** showXuanFuKuang **** 悬 浮 框 控  件 ****/
	private TextView aty_f1gb_li_gpm1,aty_f1gb_li_mkm1;
	private Button  aty_frg1_li_buyNow1;
	
	/** 位于内容之前的底部button*/
	private LinearLayout aty_f1gb_buyNow;
	private MyScrollView aty_f1gb_li_scrollbars;
	private WebView aty_frg1_li_summary ;
	private LinearLayout aty_frg1_li_businessNews;
	private ListView aty_frg1_li_relatedList;
	private  Top_bn_adapter adapter;
	private TextView tv_tishi;
	private RatingBar rb_xing,rb_xing2;
	private LinearLayout show_pinglun,ll_pj;
	/**
	 * Last scroll offset reported by the scroll listener, restored after the related list changes
	 * the content height.
	 */
	private int scrollYY;
	/**
	 * Stays null until the detail request succeeds; both buy buttons check it.
	 */
	private DataGetAgain mySelfData = null;
	private TextView comment1,time1,xingming1,tv_pingfen;
	private RelativeLayout see_morePinglun;
	/**菊花条**/
	private CustomProgressDialog pd=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_frg1_groupbuy_listitem);
	try{
		// The dialog spins until the detail request reports success or failure; both callbacks
		// dismiss it.
		pd = CustomProgressDialog.createDialog(this);
		pd.show();
		//网页
		aty_frg1_li_summary = (WebView)findViewById(R.id.aty_frg1_li_summary);
		tv_tishi = (TextView)findViewById(R.id.tv_tishi);
		show_pinglun=(LinearLayout)findViewById(R.id.show_pinglun);
		ll_pj=(LinearLayout)findViewById(R.id.ll_pj);
		// The review block stays hidden unless the detail response carries a review list.
		show_pinglun.setVisibility(View.GONE);
		ll_pj.setVisibility(View.GONE);
		 item_progress = (TextView)findViewById(R.id.item_progress);
		 rb_xing2=(RatingBar)findViewById(R.id.rb_xing2);
		 rb_xing=(RatingBar)findViewById(R.id.rb_xing);
		 see_morePinglun=(RelativeLayout)findViewById(R.id.see_morePinglun);
		 comment1=(TextView)findViewById(R.id.comment1);
		 time1=(TextView)findViewById(R.id.time1);
		 xingming1=(TextView)findViewById(R.id.xingming1);
		 tv_pingfen=(TextView)findViewById(R.id.tv_pingfen);
		//底部立即购买
		aty_frg1_li_buyNow = (Button)findViewById(R.id.aty_frg1_li_buyNow);
		
		/*** initview ***/
		return_to_parent = (TextView)findViewById(R.id.return_to_parent);
		pb = (ProgressBar)findViewById(R.id.listItem_progressBar);
		frg1_aBar_MiddleTv = (TextView)findViewById(R.id.frg1_aBar_MiddleTv);
		shared = (ImageView) findViewById(R.id.shared);
		aty_f1_gbli_img = (FadeImageView)findViewById(R.id.aty_f1_gbli_img);
		aty_f1gb_li_gpm = (TextView)findViewById(R.id.aty_f1gb_li_gpm);
		aty_f1gb_li_mkm = (TextView)findViewById(R.id.aty_f1gb_li_mkm);
		aty_frg1_li_shopName = (TextView)findViewById(R.id.aty_frg1_li_shopName);
		aty_frg1_li_goodsInfo = (TextView)findViewById(R.id.aty_frg1_li_goodsInfo);
		aty_frg1_li_hasBuy = (TextView)findViewById(R.id.aty_frg1_li_hasBuy);
		aty_frg1_li_shengyu = (TextView)findViewById(R.id.aty_frg1_li_shengyu); 
		aty_frg1_li_shopName1 = (TextView)findViewById(R.id.aty_frg1_li_shopName1);
		aty_frg1_li_shopLocal = (TextView)findViewById(R.id.aty_frg1_li_shopLocal);
		aty_frg1_li_call = (ImageView)findViewById(R.id.aty_frg1_li_call);
		aty_frg1_li_hasBuy11 = (TextView)findViewById(R.id.aty_frg1_li_hasBuy11);
		aty_frg1_li_notice = (TextView)findViewById(R.id.aty_frg1_li_notice);
		aty_frg1_li_seeWeb = (RelativeLayout)findViewById(R.id.aty_frg1_li_seeWeb);
		aty_frg1_li_relatedList = (ListView)findViewById(R.id.aty_frg1_li_relatedList);
		adapter = new Top_bn_adapter(this);
		aty_frg1_li_tvMiss1 = (TextView)findViewById(R.id.aty_frg1_li_tvMiss1);
		aty_frg1_li_tvMiss2 = (TextView)findViewById(R.id.aty_frg1_li_tvMiss2);
		
		/*** 顶部悬浮购买按钮控件 ***/
		myWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		aty_f1gb_li_scrollbars = (MyScrollView)findViewById(R.id.aty_f1gb_li_scrollbars);
		aty_f1gb_buyNow = (LinearLayout)findViewById(R.id.aty_f1gb_buyNow);
		
		/*** 获取DataDingDan ***/
		intent = getIntent();
		// Only a DataDingDan extra is kept; any other value leaves dataDingDan null.
		Serializable ser = intent.getSerializableExtra("adapter_item");
		if(ser instanceof DataDingDan){
			dataDingDan = (DataDingDan)ser;
		}

		// Requests full details by team ID; on success the fields the list item lacks are filled
		// and the result is kept in mySelfData.
		NetGetDataAgain netGetdataAgain = new NetGetDataAgain(dataDingDan.getTeamID(), new NetGetDataAgain.SuccessCallBack() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(DataGetAgain getAgain) {
				pd.dismiss();
				mySelfData = getAgain;
				if(mySelfData.getMorePinglun()!=null){
					show_pinglun.setVisibility(View.VISIBLE);
					ll_pj.setVisibility(View.VISIBLE);
					float fenshu=0;
					for(int i=0;i<mySelfData.getMorePinglun().size();i++){
						// Scores arrive as strings, are summed here and then divided by the count,
						// e.g. "4" and "5" give 9 / 2 = 4.5 for the top rating bar.
						fenshu+=Float.parseFloat(mySelfData.getMorePinglun().get(i).getComment_num());
					}
					fenshu=fenshu/mySelfData.getMorePinglun().size();
					rb_xing.setRating(fenshu);
					tv_pingfen.setText(Config.subZeroAndDot(fenshu+"分"));
					// The second rating bar and the preview below show only the first review in
					// the list.
					rb_xing2.setRating(Float.parseFloat(mySelfData.getMorePinglun().get(0).getComment_num()));
						
					System.setProperty("user.timezone", "Asia/Shanghai");// 时间设置成中国的时间
					TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");// 获取中国的时间
					/*
					 * 这里设定JVM默认时区为北京时间，如果你的电脑设置的时区就是北京时间的话，这里其实可以不用设置
					 * 的，如果你的电脑时区不是北京时间，你却想要以北京时间为准则，这最好设定一下，而且一定要在设定
					 * 上北京时间后，再获取新的时间，如果在这之前获取了新的时间，这个时间将会是执行程序的电脑的时区
					 * 所对应的时间，而非北京时间     
					 */
					TimeZone.setDefault(tz);
					// TimeZone.setDefault changes the default for the whole process, so this
					// formatter, built after it, and any later default-zone formatting in the app
					// use Shanghai time.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// create_time is in seconds; multiplying by 1000 gives milliseconds, e.g.
					// 86400 becomes 86,400,000, one day after the epoch.
					long time=mySelfData.getMorePinglun().get(0).getCreate_time();
				
					time1.setText(sdf.format(new java.sql.Date(time*1000)));
					// The reviewer name field is set to the fixed text "1", not to a value from
					// the review.
					xingming1.setText("1");
					comment1.setText(mySelfData.getMorePinglun().get(0).getContent());
					
					
						
					// This listener is attached only when reviews exist; it opens the full comment
					// list, passing the team ID under "id".
					see_morePinglun.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent=new Intent(AtyNewDingDanItem.this,Ac_ShowAllComment.class);
							intent.putExtra("id", dataDingDan.getTeamID());
							startActivity(intent);
						}
					});
				}
				
		       // The summary is HTML text loaded straight into the WebView, laid out in narrow
		       // columns with zoom off so it fits the screen width.
		       aty_frg1_li_summary.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		       aty_frg1_li_summary.getSettings().setSupportZoom(false);
		       aty_frg1_li_summary.getSettings().setBuiltInZoomControls(false);
		       aty_frg1_li_summary.loadDataWithBaseURL("about:blank",mySelfData.getSummary(), "text/html", Config.CHARSET,null);
				//添加 内容
				aty_frg1_li_notice.setText(mySelfData.getNotice());
				aty_frg1_li_shopName1.setText(mySelfData.getPartner_title());
				aty_frg1_li_shopLocal.setText(mySelfData.getAddress());
				// Kept in a field so the call button can read it.
				tel1=mySelfData.getPhone();
				
				/** 数据填充 **/
				// 获取 产品名称
				String s1 = Tools.replaceLeftBracket(mySelfData.getProduct());
				aty_frg1_li_shopName.setText(Tools.replaceRightBracket(s1));
				
					// team_type chooses the banner: "normal" hides it, "timelimit", "limited" and
					// "newuser" show it with their own text, and any other type leaves it as laid
					// out.
					if(mySelfData.getTeam_type().equals("normal")){
						tv_tishi.setVisibility(View.GONE);
					}else if(mySelfData.getTeam_type().equals("timelimit")){
						tv_tishi.setVisibility(View.VISIBLE);
						
						System.setProperty("user.timezone", "Asia/Shanghai");// 时间设置成中国的时间
						TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");// 获取中国的时间
						/*
						 * 这里设定JVM默认时区为北京时间，如果你的电脑设置的时区就是北京时间的话，这里其实可以不用设置
						 * 的，如果你的电脑时区不是北京时间，你却想要以北京时间为准则，这最好设定一下，而且一定要在设定
						 * 上北京时间后，再获取新的时间，如果在这之前获取了新的时间，这个时间将会是执行程序的电脑的时区
						 * 所对应的时间，而非北京时间     
						 */
						TimeZone.setDefault(tz);
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
						// Interval bounds come as strings of seconds; they are parsed, scaled by
						// 1000 like the review time, and shown as month-day hour:minute.
						long time =Long.parseLong(mySelfData.getInterval_begin());
						long time1 =Long.parseLong(mySelfData.getInterval_end());
						String s=sdf.format(new java.sql.Date(time*1000));
						String s2=sdf.format(new java.sql.Date(time1*1000));
						tv_tishi.setText(s+"至"+s2+"限时限量开抢，每单每人限"+mySelfData.getPer_number()+"份，限时限量价："+mySelfData.getLottery_price()+"元，总计："+mySelfData.getMax_number()+"份。");
					}else if(mySelfData.getTeam_type().equals("limited")){
						tv_tishi.setVisibility(View.VISIBLE);
						tv_tishi.setText("限量开抢，每单每人限"+mySelfData.getPer_number()+"份，限量价："+mySelfData.getLottery_price()+"元，总计："+mySelfData.getMax_number()+"份。");
					}else if(mySelfData.getTeam_type().equals("newuser")){
						tv_tishi.setVisibility(View.VISIBLE);
						// A per_number of "0" is treated as no purchase limit, so the limit clause
						// is left out.
						if(mySelfData.getPer_number().equals("0")){
							tv_tishi.setText("新用户"+mySelfData.getLottery_price()+"元抢。");
						}else{
							tv_tishi.setText("新用户"+mySelfData.getLottery_price()+"元抢，限购"+mySelfData.getPer_number()+"份。");
						}
						
					}
				
			}
		}, new NetGetDataAgain.FailCallBack() {
			
			@Override
			public void onFail(int error) {
				pd.dismiss();
				// Only a network error and a failed fetch show a toast; a JSON error is only
				// printed, and other codes just close the dialog.
				switch(error){
				case Config.JSON_WRONG:
					System.out.println("json Wrong");
					break;
				
				case Config.NET_CONNECT_WRONG:
					Toast.makeText(AtyNewDingDanItem.this, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
					break;
				case Config.FAIL_TO_GET:
					Toast.makeText(AtyNewDingDanItem.this, "获取套餐详情失败", Toast.LENGTH_SHORT).show();
				default:
					;
				}
				
			}
		});
		
		
		 //不显示分享
         shared.setVisibility(View.GONE);
        //返回
		return_to_parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AtyNewDingDanItem.this.finish();
			}
		});
		//立即购买
		aty_frg1_li_buyNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//立即购买
				// mySelfData is null until the detail request succeeds. Tapping buy before that
				// does nothing.
				if(mySelfData == null){
					return;
				}
				// The pd field gets a new dialog on each buy tap, and the callbacks dismiss
				// whatever pd holds when they run.
				pd= CustomProgressDialog.createDialog(AtyNewDingDanItem.this);
				pd.show();
				// The server checks the order from the team type and team ID before the submit
				// screen opens.
				NetGetYanzheng netGetYanzheng = new NetGetYanzheng( mySelfData.getTeam_type(),dataDingDan.getTeamID(),  new NetGetYanzheng.SuccessCallBack() {
					
					@Override
					public void onSuccess(ZhuangTai tai) {
						pd.dismiss();
						// The ZhuangTai returned by the check goes to the submit screen under the
						// key "list_item1".
						Intent intentT = new Intent(AtyNewDingDanItem.this,AtyTiJiaoDingDan.class);
						Bundle mBundle=new Bundle();
						mBundle.putSerializable("list_item1", tai);
						intentT.putExtras(mBundle);
						AtyNewDingDanItem.this.startActivity(intentT);
					}
				}, new NetGetYanzheng.FailCallBack() {
					
					@Override
					public void onFail(int status, String text) {
						pd.dismiss();
						// Status 0 shows the server's text and opens the login screen; other
						// statuses only close the dialog.
						switch(status){
						case 0:
							Toast.makeText(AtyNewDingDanItem.this, text, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(AtyNewDingDanItem.this, AtyLogin.class);
							AtyNewDingDanItem.this.startActivity(intent);
							break;
						}
					}
				});

			}
		});
		//更改标题 为“团购详情”
		frg1_aBar_MiddleTv.setText(R.string.tuangouxiangqing);
		// Every scroll event re-checks the bar; show and hide both guard on buyNNNow, so each
		// crossing adds or removes the window once.
		aty_f1gb_li_scrollbars.setOnScrollListener(new MyScrollView.OnScrollListener() {
			
			@Override
			public void onScroll(int scrollY) {
				try {
					scrollYY = scrollY; //用于刷新页面后，回复原位置
					/** 为悬浮框做准备 */
					if(scrollY>=buyNowToTopHeight){
						showXuanFuKuang();
					}else if(scrollY<=buyNowToTopHeight){
						hideXuanFuKuang();
					}
					
				} catch (Exception e) {
				}
				
			 
			}
			
		});
		// Starts at 0% until the first progress callback arrives.
		item_progress.setText("0%");
		//加载图片展示到页面
		if(ImageLoader.getInstances() == null||"".equals(ImageLoader.getInstances())){
			// The loader is set up once per process, and later screens reuse that instance; the
			// memory cache gets a third of the max heap, e.g. 64 MB of a 192 MB heap.
			ImageLoader.init(AtyNewDingDanItem.this, new CacheConfig()
			.setDefRequiredSize(600)
			.setDefaultResId(R.drawable.default_pic_small)
			.setBitmapConfig(Bitmap.Config.ARGB_8888)	
			//ARGB_8888 做活动宣传图片可以完美显示, 但是内存占有大
					.setMemoryCachelimit(Runtime.getRuntime().maxMemory()/3)   // 内存缓存所占内存的1/ 3
					.setFileCachePath(Environment.getExternalStorageDirectory().toString()+"/mycache")
					);
		};
		
		ImageLoader.getInstances().displayImage(dataDingDan.get_image_large(), aty_f1_gbli_img, new ImageLoader.OnImageLoaderListener() {
			
			@Override
			public void onProgressImageLoader(ImageView imageView, int currentSize,
					int totalSize) {
				item_progress.setVisibility(View.VISIBLE);
				// Integer percentage: 350 of 1000 gives 350*100/1000 = 35, shown as "35%".
				item_progress.setText(currentSize*100/totalSize+"%");
			}

			@Override
			public void onFinishedImageLoader(ImageView imageView, Bitmap bitmap) {
				item_progress.setVisibility(View.GONE);
				
			}

		});
		//价格板块
		aty_f1gb_li_gpm.setText("￥"+Config.subZeroAndDot(dataDingDan.getTeam_price()));
		aty_f1gb_li_mkm.setText(Config.subZeroAndDot(dataDingDan.getMarket_price())+"元");
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the market
		// price is drawn crossed out.
		aty_f1gb_li_mkm.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		//团购信息
		// 获取 产品名称
		String s = Tools.replaceLeftBracket(dataDingDan.getProduct());
		//产品名称
		aty_frg1_li_shopName.setText(Tools.replaceRightBracket(s));
		//销量
		aty_frg1_li_hasBuy11.setVisibility(View.GONE);
		//标题
		aty_frg1_li_goodsInfo.setText(dataDingDan.getTitle());
		//已销售
		aty_frg1_li_hasBuy.setText("已售"+dataDingDan.getNow_number());
		//剩余时间
		aty_frg1_li_shengyu.setText("剩余3天以上");
		/******套餐须知******/
		aty_frg1_li_notice.setText(dataDingDan.getNotice());
		
		/******商家资讯******/
		aty_frg1_li_businessNews = (LinearLayout)findViewById(R.id.aty_frg1_li_businessNews);
		
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		aty_frg1_li_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ tel1));  
				startActivity(intent);
			}
			
		});
		
		// Passes the detail object, so the news screen gets the data fetched by the detail
		// request.
		aty_frg1_li_businessNews.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AtyNewDingDanItem.this,AtyBusinessNews1.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("list_item", mySelfData);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			
		});
		
		// The image-text screen receives the list item object, not the detail response.
		aty_frg1_li_seeWeb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AtyNewDingDanItem.this,AtyImageTextDetails1.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("list_item", dataDingDan);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			
		});
		// Related items are requested after all handlers are wired.
		initRelated();
	}catch(Exception e){
	}
	}
	/**
	 * Shop phone from the detail response, read by the call button.
	 */
	String tel1;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views are laid out by the time the window gains focus, so the offsets read here are
		// real; they are re-read each time focus returns.
		if(hasFocus){
			
			/**购买bar 的 高度  - 从而设置滑动到顶部时出现的浮框大小*/
			buyNowHeight = aty_f1gb_buyNow.getHeight();
			
			/** 购买条 到 顶部的距离 */
			buyNowToTopHeight = aty_f1gb_buyNow.getTop();
			/** 可滚动区域到scroll 最顶部的距离 */
			myScrollToTopHeight = aty_f1gb_li_scrollbars.getTop();
			
		}
		
	}
	/**
	 * Adds the floating copy of the buy bar; a non-null buyNNNow marks it as on screen, so repeat
	 * calls while scrolled down do nothing.
	 */
	private void showXuanFuKuang() throws Exception{
		if(buyNNNow == null){
			// Inflated with no parent because it becomes the root view of its own window.
			buyNNNow = LayoutInflater.from(AtyNewDingDanItem.this).inflate(R.layout.aty_frg1_buynow, null);
			aty_f1gb_li_gpm1 = (TextView)buyNNNow.findViewById(R.id.aty_f1gb_li_gpm);
			aty_f1gb_li_mkm1 = (TextView)buyNNNow.findViewById(R.id.aty_f1gb_li_mkm);
			aty_frg1_li_buyNow1 = (Button)buyNNNow.findViewById(R.id.aty_frg1_li_buyNow);
			// Prices come from the list item and use the same formatting as the in-content bar.
			aty_f1gb_li_gpm1.setText("￥"+Config.subZeroAndDot(dataDingDan.getTeam_price()));
			aty_f1gb_li_mkm1.setText(Config.subZeroAndDot(dataDingDan.getMarket_price())+"元");
			aty_f1gb_li_mkm1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			// Runs the same buy flow as the in-content button.
			aty_frg1_li_buyNow1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//立即购买
					if(mySelfData == null){
						return;
					}
					pd= CustomProgressDialog.createDialog(AtyNewDingDanItem.this);
					pd.show();
					NetGetYanzheng netGetYanzheng = new NetGetYanzheng( mySelfData.getTeam_type(),dataDingDan.getTeamID(),  new NetGetYanzheng.SuccessCallBack() {
						
						@Override
						public void onSuccess(ZhuangTai tai) {
							pd.dismiss();
							Intent intentT = new Intent(AtyNewDingDanItem.this,AtyTiJiaoDingDan.class);
							Bundle mBundle=new Bundle();
							mBundle.putSerializable("list_item1", tai);
							intentT.putExtras(mBundle);
							AtyNewDingDanItem.this.startActivity(intentT);
						}
					}, new NetGetYanzheng.FailCallBack() {
						
						@Override
						public void onFail(int status, String text) {
							pd.dismiss();
							switch(status){
							case 0:
								Toast.makeText(AtyNewDingDanItem.this, text, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(AtyNewDingDanItem.this, AtyLogin.class);
								AtyNewDingDanItem.this.startActivity(intent);
								break;
							}
						}
					});

				}
			});
			
			/** 层添加 *****************************************/
			if(xuanFuParams == null){
				// The params are static, so those built on the first show, with the height and y
				// measured then, are kept for later instances of this activity; only the token is
				// refreshed below.
				xuanFuParams = new WindowManager.LayoutParams();
				// TYPE_APPLICATION_PANEL puts the bar in a panel window above the activity. With
				// FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE, touches outside the bar and key
				// input still reach the activity.
				xuanFuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				xuanFuParams.format = PixelFormat.RGBA_8888;
				xuanFuParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				xuanFuParams.gravity = Gravity.TOP ;
				// Config.windowWidth makes the bar span the window width.
				xuanFuParams.width = Config.windowWidth;
				xuanFuParams.height =  buyNowHeight;
				xuanFuParams.x = 0;
				xuanFuParams.y = myScrollToTopHeight;
			}
			
			// The token ties the panel to this activity's window and is read on every show,
			// because each activity instance has its own decor view.
			xuanFuParams.token = getWindow().getDecorView().getWindowToken();
			myWindowManager.addView(buyNNNow, xuanFuParams);
		}
	}
	
	/**
	 * Removing the view and clearing the field lets the next show inflate a fresh bar.
	 */
	private void hideXuanFuKuang() throws Exception{
			if(buyNNNow!=null){
				myWindowManager.removeView(buyNNNow);
				buyNNNow = null;
			}
			
	}
	@Override
	protected void onStop(){
		try {
			// Takes the panel down so it is not left attached while this activity is no longer
			// visible.
			hideXuanFuKuang();
		} catch (Exception e) {
		}
			super.onStop();
	}

	/** 底部相关网络商户数据获取   initRelated*/

	private void initRelated() throws Exception{
			// The spinner shows until the related request returns; the request passes the saved
			// city ID, the partner ID and the item ID, and leaves its other filters empty.
			pb.setVisibility(View.VISIBLE);

			//执行网络获取操作
			new Net_frg1_get_city_news(
					Config.SERVICE_URL,  //域名
					HttpMethod.GET,  //get方式
					0,
					Config.getIntData("city_save_id")+"",
					"",
					"",
					"",
					dataDingDan.getPartnerID(),
					dataDingDan.getId(),
					"",
					"",
					"",
					
					new Net_frg1_get_city_news.SuccessCallBack() {
				
						

						@Override
						public void onSuccess(List<DataNewsUntil> dataList,List<Type> ty) {
							pb.setVisibility(View.GONE);
							
							// An empty result leaves the headers hidden and the list without an
							// adapter.
							if(dataList.size() > 0){
								
								aty_frg1_li_tvMiss1.setVisibility(View.VISIBLE);
								aty_frg1_li_tvMiss2.setVisibility(View.VISIBLE);
								adapter.addAll(dataList);
								
								//setListViewHeight ListView
								View groupItem = adapter.getView(0, null, aty_frg1_li_relatedList);
								// measure(0, 0) passes UNSPECIFIED specs, so the first row reports
								// its natural height, and every row is assumed to be that tall.
								groupItem.measure(0, 0);
									int totalHeight = groupItem.getMeasuredHeight();
								totalHeight *= adapter.getCount();
								
								ViewGroup.LayoutParams params = aty_frg1_li_relatedList.getLayoutParams();
						
								
								// Example: row height 90, 3 rows, divider 1 gives 60 + 270 + 2 =
								// 332, so every row is laid out at once inside the outer scroll
								// view.
								params.height = groupItem.getMeasuredHeight()*2/3  + totalHeight + aty_frg1_li_relatedList.getDividerHeight()*(adapter.getCount()-1);
								
								aty_frg1_li_relatedList.setLayoutParams(params);
								aty_frg1_li_relatedList.setAdapter(adapter);
								// Returns to the scroll offset last recorded by the listener after
								// the list grows.
								aty_f1gb_li_scrollbars.smoothScrollTo(0, scrollYY);
								
								//ListItemClick
								aty_frg1_li_relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										// Opens the chosen related item and finishes this page, so
										// going back skips it.
										Intent intent = new Intent(AtyNewDingDanItem.this,AtyFrg1ListItem.class);
										Bundle mBundle=new Bundle();
										mBundle.putSerializable("list_item",adapter.getItem(position));
										intent.putExtras(mBundle);
										startActivity(intent);
										AtyNewDingDanItem.this.finish();
									}
									
									
								});
							}
						}

						
					},new Net_frg1_get_city_news.FailCallBack() {
						
						@Override
						public void onFail(int wrong) {
							// Every failure code only hides the spinner, with no message.
							switch(wrong){
							default:
								pb.setVisibility(View.GONE);
							}
						}
					});
			
		}
}
