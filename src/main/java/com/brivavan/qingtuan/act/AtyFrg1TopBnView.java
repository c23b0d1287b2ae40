/*
 * Shows a filterable deal list with three drop-down menus for category, area and sort order. Every
 * menu choice writes the selection into static Config fields, starts a fresh copy of this activity
 * and finishes the current one, so the new instance rebuilds its query from Config. On creation it
 * loads the area tree for the saved city into parallel arrays. It then fetches page 1 either by
 * category and area (initListView) or by distance from Config.lng/lat (fragment2Playing),
 * depending on Config.iscity. Pull-to-refresh and load-more re-enter the same path through refresh
 * and loadMore.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.adapter.FilterListAdapter;
import com.brivavan.qingtuan.adapter.SubCategoryAdapter;
import com.brivavan.qingtuan.adapter.SortAdapter;
import com.brivavan.qingtuan.adapter.AreaAdapter;
import com.brivavan.qingtuan.adapter.SubAreaAdapter;
import com.brivavan.qingtuan.adapter.Top_bn_adapter;
import com.brivavan.qingtuan.adapter.Top_bn_adapter1;
import com.brivavan.qingtuan.async.CustomProgressDialog;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataCitySon;
import com.brivavan.qingtuan.net.HttpMethod;
import com.brivavan.qingtuan.net.NetGetCitySon;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news1;
import com.brivavan.qingtuan.net.Net_frg1_get_city_news2;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class AtyFrg1TopBnView extends Activity implements View.OnClickListener {

	// 管理listView
	private SimpleHeader header;
	private SimpleFooter footer;
	private ZrcListView listView;
	/**
	 * 1-based page index of the list; refresh resets it to 1 and loadMore increments it before
	 * each request.
	 */
	private int current_page;
	private Top_bn_adapter adapter;
	private Top_bn_adapter1 adapter1;

	// 管理区域
	private String frg1_city_id = "0";
	private RadioButton frg1_topBnV_menuLeft;
	private RadioButton frg1_topBnV_menuMiddle;
	private RadioButton frg1_topBnV_menuRight;
	private TextView return_to_parent;
	private TextView frg1_aBar_MiddleTv;// 标题
	/**
	 * Filled from the display metrics in onCreate and used as the width and height of every popup
	 * window.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;
	TranslateAnimation animation = null;
	TranslateAnimation animation1 = null;
	TranslateAnimation animation2 = null;
	private CustomProgressDialog pd = null;
	private CustomProgressDialog pd1 = null;
	ZrcListView listView1 = null;
	ZrcListView listView2 = null;
	ZrcListView listView3 = null;
	FilterListAdapter categoryAdapter = null;
	SubCategoryAdapter subCategoryAdapter = null;
	SortAdapter sortAdapter = null;
	AreaAdapter areaAdapter = null;
	SubAreaAdapter subAreaAdapter = null;
	LayoutInflater inflater = null;
	View view1 = null;
	View view2 = null;
	View view3 = null;
	/**
	 * Top-level area labels, one per row of cityson/cityid; row 0 is the fixed nearby entry and
	 * row i is the (i-1)th district from the server.
	 */
	String[] city = null;
	/**
	 * Ids parallel to cityson: [row][0] is the district id (or the saved city id for row 0), and
	 * later slots hold station ids or, in row 0, distance values.
	 */
	String[][] cityid = null;
	/**
	 * Recomputed on each right-hand area click: false when the nearby row (areaIndex 0) is
	 * selected, true for any server district.
	 */
	boolean hasSubCity = true;
	/**
	 * Sub-area labels per row of city; slot 0 repeats the row's own name (or the whole-city label
	 * in row 0) and unused slots up to 100 stay null.
	 */
	String[][] cityson = null;
	/**
	 * Left category labels; the position chosen here becomes Config.categoryIndex and selects the
	 * row of rightString and rightString1.
	 */
	String[] leftStrings = { "全部商品", "美食", "娱乐", "生活服务", "美容保健", "旅游酒店", "购物", "其他" };

	/**
	 * Sub-category labels per category; row 0 is empty so "all goods" has no sub-list, and slot 0
	 * of every other row repeats the category name to mean the whole category.
	 */
	String[][] rightString = {
			{},
			{ "美食", "烧烤", "西餐", "蛋糕", "自助餐", "地方菜", "小吃", "火锅" },
			{ "娱乐", "真人CS", "门票", "酒吧", "采摘", "其他娱乐", "电玩", "电影", "KTV",
					"滑雪", "游泳", "桌球" },
			{ "生活服务", "鲜花婚庆", "配镜", "足疗洗浴", "电话卡", "家居建材", "学习培训",
					"其他生活", "摄影写真", "体检洗牙" },
			{ "美容保健", "美发", "美容美体", "美甲", "其他美容" }, { "旅游酒店", "酒店", "旅游" },
			{ "购物", "本地自取", "情侣用品", "内衣内裤", "女装", "男装", "童装", "箱包", "鞋帽",
					"零食特产", "运动户外", "配饰", "家居", "化妆品", "创意玩具", "母婴", "数码电器" },
			{ "其他", "公益抽奖" } };

	/**
	 * Type ids parallel to rightString, position for position; e.g. category 1, position 2 gives
	 * label "西餐", Config.type "255" (slot 0) and Config.typeSon "417".
	 */
	String[][] rightString1 = {
			{},
			{ "255", "589", "417", "431", "587", "416", "427", "418" },
			{ "12", "1187", "595", "599", "605", "430", "591", "420", "256",
					"604", "421", "428" },
			{ "419", "608", "426", "425", "598", "1030", "15", "429", "412",
					"592" },
			{ "14", "422", "424", "423", "607" }, { "404", "13", "407" },
			{ "16", "405", "586", "581", "125", "579", "580", "129", "130",
					"128", "584", "582", "131", "126", "585", "583", "127" },
			{ "72", "406" } };

	// 排序
	String[] order_by_Munu = { "默认排序", "价格最高", "价格最低", "销量最高", "销量最低", "最新发布",
			"最早发布" };

	/**
	 * Everything after super.onCreate runs inside one try block whose catch is empty, so any
	 * exception during setup leaves the screen partly built without a message.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.aty_frg1_topbn_view);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Stored statically so the popup builders can size their windows to the full screen.
			AtyFrg1TopBnView.screen_w = dm.widthPixels;
			AtyFrg1TopBnView.screen_h = dm.heightPixels;

			// 获得frg1_city_id
			frg1_city_id = Config.getIntData("city_save_id") + "";

			// c初始化一些标签
			return_to_parent = (TextView) findViewById(R.id.return_to_parent);
			frg1_aBar_MiddleTv = (TextView) findViewById(R.id.frg1_aBar_MiddleTv);

			// 返回上级
			return_to_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					finish();
				}
			});
			frg1_aBar_MiddleTv.setText("分类");

			// 初始化按钮部分
			frg1_topBnV_menuLeft = (RadioButton) findViewById(R.id.frg1_topBnV_menuLeft);
			frg1_topBnV_menuLeft.setText(Config.menuLeftShowTv);
			frg1_topBnV_menuRight = (RadioButton) findViewById(R.id.frg1_topBnV_menuRight);
			frg1_topBnV_menuRight.setText(Config.menuRightShowTv);
			frg1_topBnV_menuMiddle = (RadioButton) findViewById(R.id.frg1_topBnV_menuMiddle);
			// A non-zero Config.citycode means a district or station was chosen earlier, so its
			// name is shown instead of the city name.
			if (Config.citycode == 0) {
				frg1_topBnV_menuMiddle.setText(Config.currentCityName);
			} else {
				frg1_topBnV_menuMiddle.setText(Config.CitySonName);
			}
			// The area button stays disabled until the area tree below has loaded, because
			// showQuyuPop2 builds its adapter from the city array.
			frg1_topBnV_menuMiddle.setClickable(false);

			// 初始化进度条
			pd1 = CustomProgressDialog.createDialog(this);
			pd1.show();

			// 初始化城市数据
			new NetGetCitySon(Config.getIntData("city_save_id") + "",
					new NetGetCitySon.SuccessCallBack() {
						@Override
						public void onSuccess(List<DataCitySon> datalist) {
							pd1.dismiss();
							// Each array gets one extra row for the fixed nearby entry at index 0;
							// the inner arrays have a fixed width of 100 slots.
							city = new String[datalist.size() + 1];
							cityson = new String[datalist.size() + 1][100];
							cityid = new String[datalist.size() + 1][100];
							frg1_topBnV_menuMiddle.setClickable(true);
							// 遍历
							for (int i = 0; i < datalist.size() + 1; i++) {
								// Row 0 is built locally: a whole-city entry carrying the saved
								// city id, then four distance entries whose ids are 1000, 3000,
								// 5000 and 10000.
								if (i == 0) {
									city[i] = "附近";
									cityson[i][0] = "全城";
									cityson[i][1] = "1km";
									cityson[i][2] = "3km";
									cityson[i][3] = "5km";
									cityson[i][4] = "10km";
									cityid[i][0] = Config.getIntData("city_save_id")
											+ "";
									cityid[i][1] = "1000";
									cityid[i][2] = "3000";
									cityid[i][3] = "5000";
									cityid[i][4] = "10000";
								} else {
									city[i] = datalist
											.get(i - 1).getName();
									// The bound uses <= so the loop runs size+1 times: slot 0
									// takes the district itself and slots 1..size take its
									// stations, e.g. a district with 3 stations fills slots 0 to
									// 3.
									for (int j = 0; j <= datalist
											.get(i - 1).getList().size(); j++) {
										if (j == 0) {
											cityson[i][j] = datalist
													.get(i - 1).getName();
											cityid[i][j] = datalist
													.get(i - 1).getId();
										} else {
											cityson[i][j] = datalist
													.get(i - 1).getList()
													.get(j - 1).getName();
											cityid[i][j] = datalist
													.get(i - 1).getList()
													.get(j - 1).getId();
										}
									}
								}
							}
						}

					}, new NetGetCitySon.FailCallBack() {
						@Override
						public void onFail(int wrong) {
							pd1.dismiss();
							// On failure the arrays are allocated but every entry is null, and the
							// area button is kept disabled.
							city = new String[100];
							cityson = new String[100][100];
							cityid = new String[100][100];
							frg1_topBnV_menuMiddle.setClickable(false);
						}
					});

			// 初始化ListView部分
			header = new SimpleHeader(AtyFrg1TopBnView.this);
			header.setTextColor(0xff0066aa);
			header.setCircleColor(0xff33bbee);
			new SimpleFooter(AtyFrg1TopBnView.this).setCircleColor(0xff33bbee);
			adapter = new Top_bn_adapter(AtyFrg1TopBnView.this);
			adapter1 = new Top_bn_adapter1(AtyFrg1TopBnView.this);
			// This dialog is dismissed by whichever success or fail callback of the list request
			// runs first.
			pd = CustomProgressDialog.createDialog(AtyFrg1TopBnView.this);
			pd.show();
			initView();
			// Issues the first page request; it must follow initView and the adapter creation
			// because refresh clears both adapters.
			refresh();// 刷新
		} catch (Exception e) {
		}

	}

	private void initView() {
		// Wires the three menu buttons to onClick and prepares one slide-in animation per popup.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 初始化点击事件

		frg1_topBnV_menuLeft.setOnClickListener(this);
		frg1_topBnV_menuRight.setOnClickListener(this);
		frg1_topBnV_menuMiddle.setOnClickListener(this);

		final int[] location = new int[2];
		frg1_topBnV_menuLeft.getLocationOnScreen(location);
		frg1_topBnV_menuRight.getLocationOnScreen(location);
		frg1_topBnV_menuMiddle.getLocationOnScreen(location);
		// Each popup layout slides vertically from -700 to the y value left in location, over 500
		// ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);

		animation1 = new TranslateAnimation(0, 0, -700, location[1]);
		animation1.setDuration(500);

		animation2 = new TranslateAnimation(0, 0, -700, location[1]);
		animation2.setDuration(500);
	}

	@Override
	public void onClick(View v) {
		// Left opens the category popup, middle opens the area popup, right opens the sort popup.
		switch (v.getId()) {
		case R.id.frg1_topBnV_menuLeft:
			showQuyuPop();
			break;

		case R.id.frg1_topBnV_menuMiddle:
			showQuyuPop2();
			break;

		case R.id.frg1_topBnV_menuRight:
			showQuyuPop1();
			break;
		}
	}

	PopupWindow mPopupWindow = null;
	PopupWindow mPopupWindow1 = null;
	PopupWindow mPopupWindow2 = null;

	/**
	 * Builds the category popup at full screen size; outside touches and focus are enabled so the
	 * window can react to taps around it and to key input.
	 */
	public void initPopuWindow(View layout) {
		mPopupWindow = new PopupWindow(layout,

		AtyFrg1TopBnView.screen_w,
				AtyFrg1TopBnView.screen_h
		);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.jjj));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		layout.setFocusableInTouchMode(true);
	}

	public void initPopuWindow2(View layout) {
		mPopupWindow2 = new PopupWindow(

		layout, AtyFrg1TopBnView.screen_w,
				AtyFrg1TopBnView.screen_h);
		mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.jjj));
		mPopupWindow2.setOutsideTouchable(true);
		mPopupWindow2.update();
		mPopupWindow2.setTouchable(true);
		mPopupWindow2.setFocusable(true);
		layout.setFocusableInTouchMode(true);
	}

	public void initPopuWindow1(View layout) {
		mPopupWindow1 = new PopupWindow(

		layout, AtyFrg1TopBnView.screen_w,
				AtyFrg1TopBnView.screen_h);
		mPopupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.jjj));
		mPopupWindow1.setOutsideTouchable(true);
		mPopupWindow1.update();
		mPopupWindow1.setTouchable(true);
		mPopupWindow1.setFocusable(true);
		layout.setFocusableInTouchMode(true);
	}

	public void initPopuWindow3(View layout) {
		mPopupWindow2 = new PopupWindow(

		layout, AtyFrg1TopBnView.screen_w,
				AtyFrg1TopBnView.screen_h);
		mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.jjj));
		mPopupWindow2.setOutsideTouchable(true);
		mPopupWindow2.update();
		mPopupWindow2.setTouchable(true);
		mPopupWindow2.setFocusable(true);
		layout.setFocusableInTouchMode(true);
	}

	/**
	 * Sort popup: the view, list and adapter are created on the first open only and reused
	 * afterwards, while the animation, selection highlight and click listener are applied on every
	 * open.
	 */
	private void showQuyuPop1() {
		if (mPopupWindow1 == null) {
			view2 = LayoutInflater.from(this).inflate(
					R.layout.layout_shaxuan_choose_view, null);
			listView3 = (ZrcListView) view2.findViewById(R.id.listView3);
			sortAdapter = new SortAdapter(this, order_by_Munu);
			listView3.setAdapter(sortAdapter);
			initPopuWindow1(view2);
		}
		view2.setAnimation(animation1);
		view2.startAnimation(animation1);
		// Config.sortIndex outlives this activity, so the previously chosen sort option is highlighted
		// again after the restart.
		sortAdapter.setSelectedPosition(Config.sortIndex);
		// Drops the popup below the right button, shifted 5 px left and 4 px down.
		mPopupWindow1.showAsDropDown(frg1_topBnV_menuRight, -5, 4);
		listView3
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent,
							View view, int position, long id) {
						// Maps each position to a label for the right button and a Config.order_by
						// value; e.g. position 2 sets "-team_price", position 3 sets "now_number".
						switch (position) {
						case 0:

							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "sort_order";
							break;

						case 1:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "team_price";
							break;

						case 2:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "-team_price";
							break;

						case 3:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "now_number";
							break;

						case 4:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "-now_number";
							break;

						case 5:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "begin_time";
							break;

						case 6:
							Config.menuRightShowTv = order_by_Munu[position];
							Config.order_by = "-begin_time";
							break;
						}
						Config.sortIndex = position;
						// Relaunching this activity and finishing the current one is how the new
						// sort reaches the list request, which reads Config.order_by in
						// initListView.
						Intent intent = new Intent(
								AtyFrg1TopBnView.this,
								AtyFrg1TopBnView.class);
						startActivity(intent);
						finish();
					}
				});
	}

	/**
	 * Category popup with a left list of categories and a right list of sub-categories that is
	 * filled through handler1.
	 */
	private void showQuyuPop() {

		if (mPopupWindow == null) {

			view1 = LayoutInflater.from(this).inflate(
					R.layout.layout_quyu_choose_view, null);

			listView1 = (ZrcListView) view1.findViewById(R.id.listView1);
			listView2 = (ZrcListView) view1.findViewById(R.id.listView2);
			categoryAdapter = new FilterListAdapter(this, leftStrings);
			listView1.setAdapter(categoryAdapter);
			initPopuWindow(view1);
		}

		view1.setAnimation(animation);
		view1.startAnimation(animation);
		categoryAdapter.setSelectedPosition(Config.categoryIndex);
		if (subCategoryAdapter == null) {
			subCategoryAdapter = new SubCategoryAdapter(AtyFrg1TopBnView.this);
			listView2.setAdapter(subCategoryAdapter);
		}
		// 设定右侧
		Message msg = new Message();
		// Message 20 asks handler1 to load rightString[arg1] into the right list, here for the
		// category remembered in Config.categoryIndex.
		msg.what = 20;
		msg.arg1 = Config.categoryIndex;
		handler1.sendMessage(msg);
		mPopupWindow.showAsDropDown(frg1_topBnV_menuLeft, -5, 4);

		listView1.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {

				// A left click only highlights the category and refills the right list; it leaves
				// the popup open unless position 0 is chosen.
				categoryAdapter.setSelectedPosition(position);
				if (subCategoryAdapter == null) {
					subCategoryAdapter = new SubCategoryAdapter(AtyFrg1TopBnView.this);
					listView2.setAdapter(subCategoryAdapter);
				}
				// 设定右侧
				Message msg = new Message();
				msg.what = 20;
				msg.arg1 = position;
				Config.categoryIndex = position;
				handler1.sendMessage(msg);
				// Any category click switches back to the category/area query path, so refresh
				// will call initListView rather than fragment2Playing.
				Config.iscity = false;
				// Position 0 has an empty sub-list, so it clears both type filters and relaunches
				// immediately.
				if (position == 0) {
					final String show_left_tv = leftStrings[position];
					Config.type = "";
					Config.typeSon = "";
					Config.menuLeftShowTv = show_left_tv;
					Intent intent = new Intent(AtyFrg1TopBnView.this,
							AtyFrg1TopBnView.class);
					startActivity(intent);
					finish();
				}
			}
		});
		listView2.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Config.iscity = false;
				// Slot 0 of a sub-category row means the whole category: only Config.type is set
				// and typeSon is cleared.
				if (position == 0) {
					String show_left_tv = rightString[Config.categoryIndex][position];
					String type = rightString1[Config.categoryIndex][position];

					Config.type = type;
					Config.typeSon = "";
					Config.menuLeftShowTv = show_left_tv;
					Intent intent = new Intent(AtyFrg1TopBnView.this,
							AtyFrg1TopBnView.class);
					startActivity(intent);
					finish();
				} else {
					// For a specific sub-category, Config.type still comes from slot 0 of the row
					// and typeSon comes from the clicked slot.
					String type = rightString1[Config.categoryIndex][0];
					String show_left_tv = rightString[Config.categoryIndex][position];
					String typeSon = rightString1[Config.categoryIndex][position];
					Config.type = type;
					Config.typeSon = typeSon;
					Config.menuLeftShowTv = show_left_tv;
					Intent intent = new Intent(AtyFrg1TopBnView.this,
							AtyFrg1TopBnView.class);
					startActivity(intent);
					finish();
				}

			}
		});

	}

	/**
	 * Area popup reusing the two-list layout; the left list shows city and the right list shows
	 * the cityson row of the selected entry.
	 */
	private void showQuyuPop2() {

		if (mPopupWindow2 == null) {
			view3 = LayoutInflater.from(this).inflate(
					R.layout.layout_quyu_choose_view, null);
			listView1 = (ZrcListView) view3.findViewById(R.id.listView1);
			listView2 = (ZrcListView) view3.findViewById(R.id.listView2);
			// Built from city as it is when the popup is first opened, so the rows reflect the
			// area data loaded by that time.
			areaAdapter = new AreaAdapter(this, city);
			listView1.setAdapter(areaAdapter);
			initPopuWindow3(view3);
		}
		view3.setAnimation(animation2);
		view3.startAnimation(animation2);
		areaAdapter.setSelectedPosition(Config.areaIndex);
		if (subAreaAdapter == null) {
			subAreaAdapter = new SubAreaAdapter(AtyFrg1TopBnView.this);
			listView2.setAdapter(subAreaAdapter);
		}
		// 设定右侧
		Message msg = new Message();
		msg.what = 21;
		msg.arg1 = Config.areaIndex;
		handler1.sendMessage(msg);
		mPopupWindow2.showAsDropDown(frg1_topBnV_menuMiddle, -5, 4);

		listView1.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {

				areaAdapter.setSelectedPosition(position);
				if (subAreaAdapter == null) {
					subAreaAdapter = new SubAreaAdapter(AtyFrg1TopBnView.this);
					listView2.setAdapter(subAreaAdapter);
				}
				// The branch runs only when slot 0 equals the row's own label and slot 1 is the
				// empty string; it then applies the district directly with no station and
				// relaunches.
				if (cityson[position][0].equals(city[position])
						&& "".equals(cityson[position][1])) {
					String CitySonName = cityson[position][0];
					String cityId = cityid[position][0];
					// Integer.parseInt throws NumberFormatException if the id is not numeric;
					// nothing here catches it.
					Config.citycode = Integer.parseInt(cityId);
					Config.station_id = 0;
					Config.CitySonName = CitySonName;
					Config.iscity = false;
					Intent intent = new Intent(AtyFrg1TopBnView.this,
							AtyFrg1TopBnView.class);
					startActivity(intent);
					finish();
				}

				// 设定右侧
				Message msg = new Message();
				msg.what = 21;
				msg.arg1 = position;
				Config.areaIndex = position;
				handler1.sendMessage(msg);
			}
		});
		listView2.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {

				// Row 0 is the locally built nearby row, whose slots are distances rather than
				// stations.
				if (Config.areaIndex == 0) {
					hasSubCity = false;
				} else {
					hasSubCity = true;
				}
				if (position == 0) {
					if (hasSubCity) {
						String newss = city[Config.areaIndex];
						String CitySonName = cityson[Config.areaIndex][position];
						String cityId = cityid[Config.areaIndex][position];
						Config.citycode = Integer.parseInt(cityId);
						Config.station_id = 0;
						Config.CitySonName = CitySonName;
						Config.iscity = false;
						Intent intent = new Intent(AtyFrg1TopBnView.this,
								AtyFrg1TopBnView.class);
						startActivity(intent);
						finish();
					} else {
						String newss = city[Config.areaIndex];
						String CitySonName = cityson[Config.areaIndex][position];
						String cityId = cityid[Config.areaIndex][position];
						// Whole-city choice from the nearby row: a citycode and station of 0
						// remove the district filter, and onCreate then shows the city name.
						Config.citycode = 0;
						Config.station_id = 0;
						Config.CitySonName = CitySonName;
						Config.iscity = false;
						Intent intent = new Intent(AtyFrg1TopBnView.this,
								AtyFrg1TopBnView.class);
						startActivity(intent);
						finish();
					}

				} else {

					// A station click keeps the district id from slot 0 as citycode and puts the
					// station id in station_id; e.g. row 1, position 2 uses cityid[1][0] and
					// cityid[1][2].
					if (hasSubCity) {
						String newss = city[Config.areaIndex];
						String CitySonName = cityson[Config.areaIndex][position];
						String cityId = cityid[Config.areaIndex][position];
						Config.citycode = Integer
								.parseInt(cityid[Config.areaIndex][0]);
						Config.station_id = Integer.parseInt(cityId);
						Config.CitySonName = CitySonName;
						Config.iscity = false;
						Intent intent = new Intent(AtyFrg1TopBnView.this,
								AtyFrg1TopBnView.class);
						startActivity(intent);
						finish();
					} else {
						// A distance click switches to the range query: iscity true makes refresh
						// call fragment2Playing, with Config.range taken from the row 0 id, e.g.
						// position 2 gives "3000".
						Config.iscity = true;
						String cityId = cityid[Config.areaIndex][position];
						Config.range = cityId;
						Config.CitySonName = "附近";
						Intent intent = new Intent(AtyFrg1TopBnView.this,
								AtyFrg1TopBnView.class);
						startActivity(intent);
						finish();
					}

				}

			}
		});

	}

	/**
	 * Created on the activity's main thread, so the right-hand lists are refilled in a later pass
	 * of the main message loop after sendMessage returns.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// arg1 indexes rightString directly, so it must be a valid category position from
				// 0 to 7.
				subCategoryAdapter.setDatas(rightString[msg.arg1]);
				subCategoryAdapter.notifyDataSetChanged();
				categoryAdapter.notifyDataSetChanged();
				break;

			case 21:
				// arg1 indexes cityson directly, so it must be a row index smaller than
				// city.length.
				subAreaAdapter.setDatas(cityson[msg.arg1]);
				subAreaAdapter.notifyDataSetChanged();
				areaAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Requests one page filtered by the saved city, Config type, sub-type, sort order, citycode
	 * and station_id; the four empty strings are passed through as they are.
	 */
	private void initListView(int current_page) throws Exception {
		new Net_frg1_get_city_news1(Config.SERVICE_URL, HttpMethod.GET,
				current_page, frg1_city_id, Config.type, Config.typeSon,
				Config.order_by, "", "", "", "", Config.citycode + "",
				Config.station_id + "", new Net_frg1_get_city_news1.SuccessCallBack() {

					@Override
					public void onSuccess(List<DataNewsUntil> dataList) {
						// The area button is enabled only when area data exists, since the
						// area-load failure path leaves city[0] null.
						frg1_topBnV_menuMiddle.setClickable(city != null && city[0] != null);
						pd.dismiss();
						listView = (ZrcListView) findViewById(R.id.fra1_topBnV_listView);
						// addAll appends to the rows already held, so pages build up until refresh
						// clears the adapter.
						adapter.addAll(dataList);
						// The adapter is set only once; later pages reuse it so the list keeps its
						// rows and position.
						if (listView.getAdapter() == null) {
							listView.setAdapter(adapter);
						}
						listView.setHeadable(header);
						listView.setFootable(footer);
						listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
						listView.setItemAnimForTopIn(R.anim.topitem_in);
						listView.setRefreshSuccess(getString(R.string.load_success));
						// The list setup and listeners are reapplied after every successful page,
						// each time replacing the previous listeners.
						listView.startLoadMore();
						listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
							@Override
							public void onItemClick(ZrcListView parent,
									View view, int position, long id) {
								Intent intent = new Intent();
								intent.setClass(AtyFrg1TopBnView.this,
										AtyFrg1ListItem.class);
								Bundle bundle = new Bundle();
								// The clicked deal is handed to AtyFrg1ListItem as a Serializable
								// extra under the key "list_item".
								bundle.putSerializable("list_item",
										adapter.getItem(position));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						// 监听下拉刷新
						listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
							@Override
							public void onStart() {
								try {
									refresh();
								} catch (Exception e) {
								}
							}
						});
						// 上拉加载
						listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
							// 滑动到底部，开始加载更多
							@Override
							public void onStart() {
								try {
									loadMore();
								} catch (Exception e) {
								}
								// stopLoadMore runs right after loadMore returns, without waiting
								// for the page request to finish.
								listView.stopLoadMore();
							}
						});

					}
				}, new Net_frg1_get_city_news1.FailCallBack() {
					// 网络连接失败，或者数据解析错误
					@Override
					public void onFail(int wrong) {
						// Only connection failures and the no-goods code show a message; a
						// connection failure also disables the area button.
						switch (wrong) {
						case Config.NET_CONNECT_WRONG:// 网络连接失败
							Toast.makeText(AtyFrg1TopBnView.this,
									R.string.please_check_internet,
									Toast.LENGTH_SHORT).show();
							frg1_topBnV_menuMiddle.setClickable(false);
							break;
						case Config.NO_SHOP:// 未找到商品
							Toast.makeText(AtyFrg1TopBnView.this, "未找到商品",
									Toast.LENGTH_SHORT).show();
							break;
						}
						pd.dismiss();
						if (listView != null) {
							listView.setRefreshFail(getString(R.string.load_fail));
							listView.stopLoadMore();
						}
					}
				});
	}

	/**
	 * 下拉刷新，刷新成功。
	 * 
	 * @throws Exception
	 */
	public void refresh() throws Exception {
		// Page 1 restarts the list, and both adapters are cleared so whichever query runs next
		// begins with no rows.
		current_page = 1;
		adapter.clearAll();
		adapter1.clearAll();
		if (!Config.iscity) {
			initListView(current_page);
		} else {
			fragment2Playing(current_page);
		}
	}

	/**
	 * 上拉加载，加载成功。
	 * 
	 * @throws Exception
	 */
	private void loadMore() throws Exception {
		// The page counter increases before the bound check; e.g. with Config.currentCityPageCount
		// 3 and current_page 3 it becomes 4, the finished toast is shown and no request is sent.
		current_page++;
		if (current_page > Config.currentCityPageCount) {
			Toast.makeText(AtyFrg1TopBnView.this, "加载完成", Toast.LENGTH_SHORT)
					.show();
			listView.stopLoadMore();
		} else {
			if (!Config.iscity) {
				initListView(current_page);
			} else {
				fragment2Playing(current_page);
			}
		}
	}

	/**
	 * Range query: sends "range", Config.lng, Config.lat, the saved city id and Config.range, and
	 * fills adapter1 instead of adapter.
	 */
	private void fragment2Playing(int current_page) throws Exception {
		new Net_frg1_get_city_news2(Config.SERVICE_URL, HttpMethod.GET,
				current_page, "range", Config.lng + "", Config.lat + "",
				Config.getIntData("city_save_id") + "", Config.range,
				new Net_frg1_get_city_news2.SuccessCallBack() {
					@Override
					public void onSuccess(List<DataNewsUntil> dataList) {
						// 设置按钮可点击
						frg1_topBnV_menuMiddle.setClickable(city != null && city[0] != null);
						pd.dismiss();
						listView = (ZrcListView) findViewById(R.id.fra1_topBnV_listView);
						// Same paging rule as initListView: rows are appended and refresh is the
						// only place that clears them.
						adapter1.addAll(dataList);
						if (listView.getAdapter() == null) {
							listView.setAdapter(adapter1);
						}
						listView.setHeadable(header);
						listView.setFootable(footer);
						listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
						listView.setItemAnimForTopIn(R.anim.topitem_in);
						listView.setRefreshSuccess(getString(R.string.load_success));
						listView.startLoadMore();
						listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
							@Override
							public void onItemClick(ZrcListView parent,
									View view, int position, long id) {
								Intent intent = new Intent();

								intent.setClass(AtyFrg1TopBnView.this,
										AtyFrg1ListItem.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("list_item",
										adapter1.getItem(position));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						// 监听下拉刷新
						listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
							@Override
							public void onStart() {
								try {
									refresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						// 上拉加载
						listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
							// 滑动到底部，开始加载更多
							@Override
							public void onStart() {
								try {
									loadMore();
								} catch (Exception e) {
									e.printStackTrace();
								}
								listView.stopLoadMore();
							}
						});

					}
				}, new Net_frg1_get_city_news2.FailCallBack() {
					// 网络连接失败，或者数据解析错误
					@Override
					public void onFail(int wrong) {
						switch (wrong) {
						case Config.JSON_WRONG:// JSON解析错误
							Toast.makeText(AtyFrg1TopBnView.this,
									R.string.json_decode_fail,
									Toast.LENGTH_SHORT).show();
							break;
						case Config.NET_CONNECT_WRONG:// 网络连接失败
							Toast.makeText(AtyFrg1TopBnView.this,
									R.string.please_check_internet,
									Toast.LENGTH_SHORT).show();
							frg1_topBnV_menuMiddle.setClickable(false);
							break;
						case Config.NO_SHOP:// 未找到商品
							Toast.makeText(AtyFrg1TopBnView.this, "附近未找到商品",
									Toast.LENGTH_SHORT).show();
							break;
						}
						pd.dismiss();

						if (listView != null) {
							listView.setRefreshFail("加载失败");
							listView.stopLoadMore();
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of Config.CITY_CODE_CHANGED is handled; it reloads the saved city id,
		// refreshes the list and resets the button labels.
		switch (resultCode) {

		case Config.CITY_CODE_CHANGED:
			frg1_city_id = Config.getIntData("city_save_id") + "";
			try {
				refresh();
			} catch (Exception e) {
			}
			// This runs right after refresh starts its request, so the new city name is shown
			// before the list data arrives.
			frg1_topBnV_menuMiddle.setText(Config.currentCityName);
			frg1_topBnV_menuLeft.setChecked(true);
			listView.stopLoadMore();
			break;
		default:
			break;
		}
	}

}
