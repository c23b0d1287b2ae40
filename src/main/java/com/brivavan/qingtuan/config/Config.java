/*
 * Holds shared constants and mutable state as static fields: request parameter names and values,
 * result codes, server URLs, and process-wide values such as the current city, paging counters,
 * location and login data. Small helpers persist values in two SharedPreferences files. "data"
 * holds single strings, ints and the first-enter flag. "gengxin" holds a list of strings that the
 * async Tools class reads and writes as stored cookies. Static fields last only as long as the
 * process, while the preferences survive restarts.
 */
package com.brivavan.qingtuan.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivavan.qingtuan.DataNewsUntil;
import com.brivavan.qingtuan.act.sorftlistview.SortModel;
import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.datautil.DataCitySon;
import com.brivavan.qingtuan.datautil.DataDingDanXiangQing;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {

	public static String CHARSET = "utf-8";
	public static final String PLAT = "plat";

	public static final String S = "s";
	public static final String UNPAY = "unpay";
	/** 返回码 */
	public static final int LOGIN_SUCCESS = 600;
	public static final int JSON_WRONG = 601;
	public static final int NET_CONNECT_WRONG = 602;
	public static final int LOGIN_FAIL = 603;
	public static final int NEED_TO_LOGIN = 604;
	public static final int FAIL_TO_GET = 605;
	public static final int NO_SHOP = 606;
	public static final int RETURN_NULL = 608;

	public static final String REGISTER = "register";
	public static final String MOBILE = "mobile";
	public static final String NAME = "name";
	public static final String EMAIL = "email";
	public static final String PWD = "pwd";
	public static final int PAY_SUCCESS = 6666;
	/**
	 * The detail and search URLs end with '=' so an id or key can be appended directly; all four
	 * are non-final and can be reassigned at runtime.
	 */
	public static String SERVICE_URL = "http://www.shop.example/csapp/api.php";
	public static String URL_QQ_LOGIN = "http://www.shop.example/thirdpart/qzone/index.php";
	public static String URL_IMAGE_TEXT_DETAILS = "http://www.shop.example/csapp/api.php?s=Tuan/detail_mobile&id=";
	public static String URL_SEARCH = "http://www.shop.example/csapp/api.php?s=Tuan/goodsList&key=";

	// 搜索
	public static final String KEY = "key";

	// 会员中心
	public static final String USER = "User";
	// 城市列表
	public static final String CITY_LIST = "cityList";
	
	//拿到城市的ID的值 就用这个
	public static final String CITY_ID = "city_id";

	// 商品首页
	public static final String GOODSLIST = "goodsList";

	// 商品首页跳转的详情页 商品id field
	public static final String ID = "id";
	public static final String GETCOUPON = "getCoupon";// 我的优惠券
	public static final String LOGIN = "login";
	public static final String STATUS = "status";
	public static final String LOGIN_OUT = "logout";
	// 密码找回
	public static final String MOBILEVERIFY = "mobileVerify";
	public static final String WXREG = "wxReg";
	public static final String ASK = "ask";
	public static final String BUY = "buy";
	public static final String TUAN = "Tuan";
	public static final String UPDATE_USER = "updateUser";
	// 验证码与下单页
	public static final String VCODE = "vcode";
	// 下单页
	public static final String SEL_PRODUCT = "sel_product";
	public static final String ACTION = "action";
	// 我订单详情
	public static final String DETAIL_MOBILE = "detail_mobile";
	public static final String DING_DAN_NUM = "ding_dan_hao";
	public static final String DOREFUND = "dorefund";// 退款请求后退款
	public static final String REFUND = "refund";
	public static final String TORATE = "torate";// 去评价
	public static final String GETODERS = "getOrders";
	// 退款理由
	public static final String REASONS = "reasons";

	public static final String COUNT = "count";

	public static final String TYPE = "type";

	public static final String LAT = "lat";
	public static final String LNG = "lng";
	public static final String DIRECTION = "direction";

	// 团购详情的id
	public static final String GOOD_BY_ID = "goodById";
	public static final String RANGE = "range";
	public static final String PAGE = "page";

	// 加减法标识
	public static final String STATE = "state";

	public static final String ORDER_BY = "orderby";
	public static final String N = "N";
	public static final String Y = "Y";
	public static final String OID = "oid";
	// 评论的 内容
	public static final String CONTENT = "content";
	public static final String P = "review";
	// money_ok
	public static final String PAY_MONEY = "pay_money";

	public static final String ORDER_ID = "order_id";
	// 消费码
	public static final String NOW_NUMBER = "now_number";
	public static final String BEGIN_TIME = "begin_time";

	public static final String EVALUATED = "evaluated";
	public static final String QUANTITY = "quantity";
	// 保存 评论的 星星数
	public static final String COMMENT_NUM = "comment_num";
	public static String ignore;

	// 区域 id
	public static final String ZONE_ID = "zone_id";
	public static final String TEAM_PRICE = "team_price";

	public static final int CITY_CODE_CHANGED = 101;

	public static final int PINGJIA_OK = 77;
	public static String CitySonName = "";
	public static final String SORT_ORDER = "sort_order";
	// 微信
	public static SendAuth.Resp WEIXIN_RESP;
	public static boolean weixin = false;

	/**
	 * show_state starts as UNPAY; this field and the mutable ones below go back to these initial
	 * values only when the process restarts.
	 */
	public static String show_state = UNPAY;
	public static int citycode = 0;
	public static int station_id = 0;
	public static String range = "";
	public static String cityId = null;
	public static List<SortModel> getCityResult = null;
	public static int nowCityCode = 0;
	/**
	 * Defaults used before a city is chosen: name "全部", a goods count of 60 and page 1.
	 */
	public static String currentCityName = "全部";
	public static int currentCityGoodsCount = 60;
	public static int currentCityPageCount = 1;

	/**
	 * Each order tab keeps its own page counter, and each counter starts at page 1.
	 */
	public static int currentCityPageCount1 = 1;// 代评价
	public static int currentCityPageCount2 = 1;// 待消费
	public static int currentCityPageCount3 = 1;// 已关闭
	// 城市名 和对一个的 id
	public static Map<String, String> cityMap = new HashMap<String, String>();
	public static String order_by = "";
	// 判断 location finish

	public static int finishFlag = 0;
	public static String menuRightShowTv = "默认排序";

	public static String user_city_ID = null;

	/**
	 * Both coordinates start at -1 until a location is assigned.
	 */
	public static double lng = -1;
	public static double lat = -1;
	public static int nowCitySonCode = 0;

	public static int user_dingdan_pageCount = 1;
	public static String typeSon;
	public static String type;
	public static List<DataNewsUntil> goodsListData;
	public static List<DataCitySon> dataCitySon;
	public static String currentCitySonName;
	public static boolean iscity = false;
	public static String city;

	public static String topBn_onClickTitle;

	public static String user_name = null;
	public static String user_pwd = null;
	public static String session = null;
	public static String pay_url_money_ok = null;
	public static String partnerid;

	public static int windowWidth;
	public static int windowHeight;

	/** 选中的订单详情 */
	public static DataDingDanXiangQing ddxqOnSelectedItem;

	public static int categoryIndex = 0;
	public static String menuLeftShowTv;
	public static int areaIndex = 0;
	public static int sortIndex = 0;

	public static long lastTabClickTime;
	// 跳转到待支付，直接获取余额 0不够 1够
	public static boolean I_HAVE_ENOUGH_MONEY = false;
	// 待评价数量
	public static int daiPingJiaNumber = 0;
	public static String searchKey;
	public static int searchPageCount;
	// 判断在哪个页面，用于显示开屏
	public static boolean nowViewIsMain = false;
	public static final int MainStartCount = 0;

	/**
	 * Every helper reopens the private "data" file. commit() writes synchronously and blocks the
	 * calling thread until the write finishes.
	 */
	public static void saveStringData(String key, String login) {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.putString(key, login);
		editor.commit();
	}

	public static String getStringData(String key) {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// Returns null when the key was never saved.
		return save.getString(key, null);
	}

	public static void saveIntData(String key, int login) {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.putInt(key, login);
		editor.commit();
	}

	public static int getIntData(String key) {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// Returns 0 when the key is absent, which can't be told apart from a stored 0.
		return save.getInt(key, 0);
	}

	public static void saveFirstEnterFlag(Boolean login) {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.putBoolean("firstenter", login);
		editor.commit();
	}

	public static Boolean getFirstEnterFlag() {
		SharedPreferences save = ContextUtil.getInstance().getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports first entry until saveFirstEnterFlag(false)
		// is called.
		return save.getBoolean("firstenter", true);
	}

	/**
	 * Keeps only the first and last items, under Status_0 and Status_1, plus a count in
	 * Status_size. For three items the count is forced to 2, so [a, b, c] is stored as Status_0=a
	 * and Status_1=c and loads back as [a, c]. Two items store both. One item writes only
	 * Status_0, because index 0 takes the first branch. A null list throws.
	 */
	public static boolean saveArray(List<String> list) {
		SharedPreferences sp = ContextUtil.getInstance().getSharedPreferences(
				"gengxin", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = sp.edit();
		// Status_size保存list的大小
		if (list.size() != 3) {
			mEdit1.putInt("Status_size", list.size());
		} else {
			mEdit1.putInt("Status_size", 2);
		}
		for (int i = 0; i < list.size(); i++) {
			// 只使用第一个和最后一个保存到文件中
			if (i == 0 || i == list.size() - 1) {
				if (i == 0) {
					mEdit1.remove("Status_" + 0);
					mEdit1.putString("Status_" + 0, list.get(0));
				} else {
					mEdit1.remove("Status_" + 1);
					mEdit1.putString("Status_" + 1, list.get(i));
				}
			}
		}
		return mEdit1.commit();
	}

	public static List<String> loadArray() {
		SharedPreferences mSharedPreference1 = ContextUtil.getInstance()
				.getSharedPreferences("gengxin", Context.MODE_PRIVATE);
		List<String> list = new ArrayList<String>();
		// Status_size defaults to 0, so when nothing has been saved this returns an empty list,
		// never null; a slot with no string adds a null element.
		int size = mSharedPreference1.getInt("Status_size", 0);
		for (int i = 0; i < size; i++) {
			list.add(mSharedPreference1.getString("Status_" + i, null));
		}
		return list;
	}


	public static String loadArray1() {
		SharedPreferences mSharedPreference1 = ContextUtil.getInstance()
				.getSharedPreferences("gengxin", Context.MODE_PRIVATE);
		// Reads only the first stored entry, or null if none was saved.
		return mSharedPreference1.getString("Status_0", null);
	}

	/**
	 * 去掉 小数点后面的0 返回小数
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a '.' after position 0 are trimmed, so integers like "100" keep their
		// zeros. The first pattern drops all trailing zeros despite its lazy quantifier, because
		// it is anchored at the end; a bare trailing dot is then removed. "12.500" gives "12.5",
		// "3.00" gives "3." then "3", and ".50" is unchanged. Null input throws.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}


}
