/*
 * Builds the app's home screen and routes the user to the other screens. onCreate records the
 * screen size, sets up the image loader, posts a notification, may show an update dialog, and then
 * requests the city list and page 1 of the city feed for Fragment1's pull-to-refresh list. Later
 * feed pages are added to the same adapter. The bottom tabs hide all fragments and then show or
 * create the selected one. The top category buttons write shared fields in Config and then open
 * AtyFrg1TopBnView. State shared with other screens, such as finishFlag, lastTabClickTime,
 * getCityResult and currentCityPageCount, lives in static Config fields.
 */
package com.brivavan.qingtuan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.brivavan.qingtuan.act.AtyFrg1ListItem;
import com.brivavan.qingtuan.act.AtyFrg1TopBnView;
import com.brivavan.qingtuan.act.sorftlistview.SortModel;
import com.brivavan.qingtuan.adapter.Frag1_list_adapter;
import com.brivavan.qingtuan.async.CustomDialog1;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.async.GengXin;
import com.brivavan.qingtuan.async.Tools;
import com.brivavan.qingtuan.async.UpdateService;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.Type;
import com.brivavan.qingtuan.img.CacheConfig;
import com.brivavan.qingtuan.img.ImageLoader;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetGetCityList;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MainActivity extends FragmentActivity {

    private Fragment1 fragment1;
    private Fragment2 fragment2;
	private Fragment5 fragment3;
	private Fragment4 fragment4;
	private IWXAPI wxApi;
	private SimpleFooter frg1_footer;
	private SimpleHeader frg1_header;
	private CustomProgressDialog pd = null;

	/**
	 * This field stays null until the first feed page arrives, because it is only assigned in that
	 * success callback. onFail checks it for null for this reason.
	 */
	private ZrcListView frg1_list;
	private Frag1_list_adapter frag1_list_ada;
	/**
	 * The 1-based feed page. refresh sets it back to 1, and loadMore raises it until it passes
	 * Config.currentCityPageCount.
	 */
	private int current_page;

	FragmentManager fm;

	LayoutInflater inflater;
	/**
	 * Read from the "gengxin" preferences under key "is", with a default of true. A device that
	 * has stored nothing counts as a first launch.
	 */
	boolean isFirst = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The same id string is used both to create the API object and to register it.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
			wxApi.registerApp("YOUR_WX_APP_ID");
			// Reset to 0 so a new activity needs two finish calls before the process is killed.
			Config.finishFlag = 0;
			setContentView(R.layout.activity_main);
			inflater = this.getLayoutInflater();

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Config.windowHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
			Config.windowWidth = dm.widthPixels; // 屏幕宽（像素，如：480p）
			// The default decode size is 600 and ARGB_8888 is used. The memory cache is a third of
			// the maximum heap (a 256 MB heap gives about 85 MB), and the file cache is in
			// /mycache on external storage. This runs before the adapter is built or any page is
			// requested.
			ImageLoader.init(
					this,
					new CacheConfig()
							.setDefRequiredSize(600)
							.setDefaultResId(R.drawable.default_pic_small)
							.setBitmapConfig(Bitmap.Config.ARGB_8888)
							.setMemoryCachelimit(
									Runtime.getRuntime().maxMemory() / 3)
							.setFileCachePath(
									Environment.getExternalStorageDirectory()
											.toString() + "/mycache")
				        );

			// The adapter must exist before refresh runs, because refresh calls getDatalist and
			// clearAll on it.
			frag1_list_ada = new Frag1_list_adapter(this);

			send();

			// 获取本地是否保存了 "首次启动" 信息
			SharedPreferences sharedPreferences = this
					.getSharedPreferences("gengxin", Context.MODE_PRIVATE);
			isFirst = sharedPreferences.getBoolean("is", true);

			// 获取服务端 是否需要更新信息
			GengXin g = new GengXin();
			// The update info comes from the shared Tools.gengXin. The dialog appears only when
			// isFirst and getUpdate() are both true, and it gets the description and the download
			// url.
			g = Tools.gengXin;
			// 如果本地是首次登陆且需要更新，则弹出询问框
			if (isFirst) {
				if (g.getUpdate()) {
					CustomDialog1 cdg = new CustomDialog1(this, R.style.mystyle1,
							R.layout.customdialog, g.getDescription(),
							g.getUrl());
					cdg.show();
				}
			}

			// Shown before any request. It is dismissed in both the success and the failure
			// callbacks of the feed request, and in finish.
			pd = CustomProgressDialog.createDialog(this);
			pd.show();

			// These are only created here. They are attached to the list in the feed success
			// callback, once the list view is known.
			frg1_header = new SimpleHeader(this); // frg1下拉刷新
			frg1_header.setTextColor(0xff0066aa);
			frg1_header.setCircleColor(0xff33bbee);
			frg1_footer = new SimpleFooter(this); // frg1上拉加载更多
			frg1_footer.setCircleColor(0xff33bbee);

			initCityData();

			initViewBottomTable();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 通知
	 */
	public void send() throws Exception {
		// Posts under id 1, so a later call replaces the earlier notification instead of adding
		// another. Tapping it opens MainActivity with CLEAR_TOP, and FLAG_AUTO_CANCEL removes it
		// after the tap.
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		Notification notification = new Notification(R.drawable.ic_launcher,
				"欢迎使用青团！", System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, MainActivity.class); // 此处是点击时要跳转的页面
		// 此处FLAG_ACTIVITY_CLEAR_TOP的意思是，如果已经有开启着的该页面的实例，就不重新开一个

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, "青团", "欢迎使用青团！", pendingIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 把Notification传递给NotificationManager
		notificationManager.notify(1, notification);
	}

	public interface TextListener {

		void onSuccess(String t);
	}

	private void initCityData() throws Exception {
		// The only work here is building the request object. Success publishes the sorted cities
		// through Config.getCityResult, and failure leaves that field unchanged, so refresh tries
		// again while it is null.
		new NetGetCityList(Config.SERVICE_URL, HttpMethod.GET,
				new NetGetCityList.SuccessCallBack() {

					@Override
					public void onSuccess(List<SortModel> sortModels) {
						Config.getCityResult = sortModels;
					}
				}, new NetGetCityList.FailCallBack() {
					@Override
					public void onFail() {

					}
				});

	}

	// 执行实例，初始化FragmentTab
	private void initViewBottomTable() throws Exception {

		// refresh starts the page-1 request before fragment1 is added. The list view is looked up
		// later, in the response callback, through fragment1.getView().
		fm = this.getSupportFragmentManager();
		current_page = 1;
		FragmentTransaction ft = fm.beginTransaction();

		fragment1 = new Fragment1();
		refresh();
		ft.add(R.id.realtabcontent, fragment1);

		ft.show(fragment1);
		ft.commit();
	}

	/**
	 * The adapter is cleared before page 1 is requested, so the new results do not get added after
	 * stale items. It also retries the city list if no earlier request filled it.
	 */
	private void refresh() throws Exception {
		if (Config.getCityResult == null) {
			initCityData();
		}
		current_page = 1;
		if (frag1_list_ada.getDatalist() != null) {
			frag1_list_ada.clearAll();
		}
		fragment1Playing(current_page);
	}

	/**
	 * Example: if currentCityPageCount is 3, pages 2 and 3 are requested. The next call makes
	 * current_page 4, which is more than 3, so the loader is stopped and nothing is requested.
	 */
	private void loadMore() throws Exception {
		current_page++;
		if (current_page > Config.currentCityPageCount) {
			frg1_list.stopLoadMore();
		} else {
			fragment1Playing(current_page);
		}
	}

	/**
	 * The parameter hides the field of the same name. The request sends the page, the saved city
	 * id as text, "sort_order" as the sort field, and Config.nowCitySonCode. The other filter
	 * slots are empty strings.
	 */
	private void fragment1Playing(final int current_page) throws Exception {

		new Net_frg1_get_city_news(Config.SERVICE_URL, HttpMethod.GET,
				current_page, Config.getIntData("city_save_id")+"", "", "", "sort_order", "",
				"", "", "", Config.nowCitySonCode+"",
				new Net_frg1_get_city_news.SuccessCallBack() {
					@Override
					public void onSuccess(List<DataNewsUntil> dataList,
							List<Type> ty) {
						pd.dismiss();
						// 初始化二级列表
						if (fragment1 == null) {
							fragment1 = new Fragment1();
						}
						frg1_list = (ZrcListView) fragment1.getView().findViewById(
								R.id.fra1_listView);
						// Both calls add to the data already in the adapter. Load-more pages
						// therefore pile up, and a fresh start depends on the clearAll in refresh.
						frag1_list_ada.addAll(dataList);
						frag1_list_ada.addAll2(ty);
						// The adapter is attached only once. Later pages only add data to it.
						if (frg1_list.getAdapter()==null) {
							frg1_list.setAdapter(frag1_list_ada);
						}
						pd.dismiss();
						// The header, footer, animations and the three listeners below are set
						// again on every successful page.
						frg1_list.setHeadable(frg1_header);
						frg1_list.setFootable(frg1_footer);
						frg1_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
						frg1_list.setItemAnimForTopIn(R.anim.topitem_in);
						frg1_list.setRefreshSuccess("加载成功"); // 刷新成功
						frg1_list.startLoadMore();
						// 物品点击显示细节
						frg1_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
							@Override
							public void onItemClick(ZrcListView parent, View view,
									int position, long id) {

								// Position 0 is skipped. Any other position sends the adapter item
								// at that same position to AtyFrg1ListItem as the serializable
								// extra "list_item".
								if (position != 0) {
									try {
										// 获取该Item
										Intent intent = new Intent(
												MainActivity.this,
												AtyFrg1ListItem.class);

										Bundle mBundle = new Bundle();
										mBundle.putSerializable("list_item",
												frag1_list_ada.getItem(position));

										intent.putExtras(mBundle);
										MainActivity.this.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});

						frg1_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
							@Override
							public void onStart() {
								try {
									// Pulling down starts again from page 1 and drops what has
									// been loaded.
									refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						frg1_list
								.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
									@Override
									public void onStart() {
										try {
											loadMore();
										} catch (Exception e) {
											e.printStackTrace();
										}
										// This runs right after loadMore returns, which is once
										// the next page request has been issued, whether or not it
										// succeeds.
										frg1_list.stopLoadMore();
									}
								});
					}
				}, new Net_frg1_get_city_news.FailCallBack() {
					@Override
					public void onFail(int wrong) {
						// Only the two known codes show a toast, and other codes fail silently.
						// The dialog is dismissed in every case.
						switch (wrong) {
						case Config.NET_CONNECT_WRONG:// 未连接网络
							Toast.makeText(MainActivity.this,
									R.string.please_check_internet,
									Toast.LENGTH_SHORT).show();
							break;
						case Config.NO_SHOP: // 未找到商品
							Toast.makeText(MainActivity.this, "未找到商品",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
						pd.dismiss();
						if (frg1_list != null) {
							frg1_list.setRefreshFail("加载失败");
							frg1_list.stopLoadMore();
						}
					}
				});

	}

	// 连按两次退出
	@Override
	public void finish() {
		// Press back twice to exit: the first call sets finishFlag to 1, shows a toast and does
		// not finish the activity. The second call kills the process. Any touch in between sets
		// the count back to 0 through dispatchTouchEvent.
		Config.finishFlag++;
		if (pd != null) {
			pd.dismiss();
		}
		if (Config.finishFlag == 1) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Config.finishFlag = 0;
		return super.dispatchTouchEvent(ev);
	}

	// ********************************* 下边 tab *********************************

	public void zzz(final View v) {
		// Debounces tab clicks. The time of each click is stored, a thread waits 500 ms and then
		// posts to a Handler created on the calling thread. Example: clicks at t=0 and t=300. The
		// first check runs near t=500 and sees 200 ms, so it is dropped. The second runs near
		// t=800 and sees 500 ms, so it switches. Only the last click in a quick run takes effect.
		Config.lastTabClickTime = System.currentTimeMillis();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				final boolean doSelectAction = (System.currentTimeMillis()
						- Config.lastTabClickTime) >= 500; // 0.5秒内再次点击则抛弃之

				if (doSelectAction) {
					// All fragments are hidden first, so only the chosen one is visible. Each
					// fragment is created the first time its tab is chosen and is kept after that.
					FragmentTransaction ft = fm.beginTransaction();
					hideFragments(ft);

					switch (v.getId()) {
					case R.id.tab_rb_1:
						// The first time this tab is created it runs its own page-1 load. When it
						// is shown again, its loaded pages are kept.
						current_page = 1;
						if (fragment1 == null) {
							fragment1 = new Fragment1();
							try {
								refresh();
							} catch (Exception e) {
								e.printStackTrace();
							}
							ft.add(R.id.realtabcontent, fragment1);
						} else {
							ft.show(fragment1);
						}
						break;

					case R.id.tab_rb_2:
						if (fragment2 == null) {
							fragment2 = new Fragment2();
							ft.add(R.id.realtabcontent, fragment2);
						} else {
							ft.show(fragment2);
						}
						break;
					case R.id.tab_rb_3:
						if (fragment3 == null) {
							fragment3 = new Fragment5();
							ft.add(R.id.realtabcontent, fragment3);
						} else {
							ft.show(fragment3);
						}
						break;
					case R.id.tab_rb_4:
						if (fragment4 == null) {
							fragment4 = new Fragment4();
							ft.add(R.id.realtabcontent, fragment4);
						} else {
							ft.show(fragment4);
						}
						break;
					}

					ft.commit();

				}
			}
		};

		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					Message msg = Message.obtain();
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		mThread.start();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
		if (fragment3 != null) {
			ft.hide(fragment3);
		}
		if (fragment4 != null) {
			ft.hide(fragment4);
		}
	}

	// Fragment1周边功能入口

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches call refresh, so any return from a started activity reloads page 1. Only
		// the first branch prints an exception.
		if (resultCode == Config.CITY_CODE_CHANGED || resultCode >= 600) {

			try {
				refresh();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			try {
				refresh();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each top-button handler sets the shared Config fields that AtyFrg1TopBnView reads and then
	 * opens that screen. Config.categoryIndex is different for each button.
	 */
	public void meishiOnClick(View view) throws Exception{
		System.out.println("meishi onclick");
    	Config.topBn_onClickTitle="美食";
    	Config.menuLeftShowTv="美食";
		// Cleared so that no subcategory left over from an earlier selection stays in Config.
		// Every handler below does the same.
		Config.typeSon = "";
		Config.type = "255";
		Config.categoryIndex = 1;
		Config.iscity = false;
		Config.CitySonName = Config.currentCitySonName;
		Config.citycode = Config.nowCitySonCode;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	
	public void yuleOnClick(View view) throws Exception{
		System.out.println("yuleOnClick onclick");
    	Config.topBn_onClickTitle="娱乐";
    	Config.menuLeftShowTv="娱乐";
		Config.typeSon = "";
		Config.type = "12";
		Config.categoryIndex = 2;
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	public void shenghuoOnClick(View view)  throws Exception{
		System.out.println("shenghuoOnClick onclick");
		Config.categoryIndex = 5;
    	Config.topBn_onClickTitle="旅游酒店";
    	Config.menuLeftShowTv="旅游酒店";
		Config.typeSon = "";
		Config.type = "404";
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	public void meirongOnClick(View view) throws Exception{
		System.out.println("meirongOnClick onclick");
    	Config.topBn_onClickTitle="购物";
    	Config.menuLeftShowTv="购物";
		Config.typeSon = "";
		Config.type = "16";
		Config.categoryIndex = 6;
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	public void lvyouOnClick(View view) throws Exception{
		System.out.println("lvyouOnClick onclick");
    	Config.topBn_onClickTitle="生活服务";
    	Config.menuLeftShowTv="生活服务";
		Config.typeSon = "";
		Config.type = "419";
		Config.categoryIndex = 3;
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this, AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	public void gouwuOnClick(View view) throws Exception{
		System.out.println("gouwuOnClick onclick");
    	Config.topBn_onClickTitle="美容保健";
    	Config.menuLeftShowTv="美容保健";
		Config.typeSon = "";
		Config.type = "14";
		
		Config.categoryIndex = 4;
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	public void gengduoOnClick(View view) throws Exception{
		System.out.println("quanbuOnClick onclick");
    	Config.topBn_onClickTitle="更多";
    	Config.menuLeftShowTv="更多";
		Config.typeSon = "";
		Config.type = "72";
		Config.categoryIndex = 7;
		Config.iscity = false;Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}
	/**
	 * This handler is the only one that also sets Config.order_by, to "begin_time", and it sets
	 * Config.type to empty. The other handlers leave order_by as it is, so the value stays after
	 * this button has been used.
	 */
	public void xindanOnClick(View view) throws Exception{
		System.out.println("xindanOnClick onclick");
    	Config.topBn_onClickTitle="新单";
    	Config.menuLeftShowTv="新单";
		Config.type = "";
		Config.typeSon = "";
		Config.categoryIndex = 0;
		Config.iscity = false;
		Config.order_by = "begin_time";
		Config.citycode = Config.nowCitySonCode;
		Config.CitySonName = Config.currentCitySonName;
		Intent intent = new Intent(MainActivity.this,
				AtyFrg1TopBnView.class);
		startActivity(intent);
	}

	public static void geiXin() {

	}

	@Override
	protected void onDestroy() {
		// Stops UpdateService when the activity is destroyed. Calling stopService on a service
		// that is not running has no effect.
		Intent updateIntent = new Intent(this, UpdateService.class);
		stopService(updateIntent);
		super.onDestroy();
	}

}
