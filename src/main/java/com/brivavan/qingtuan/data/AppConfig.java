/*
 * Holds the app's shared settings as static members, so the values live for the whole process and
 * every screen sees the same copy. They include payment result codes, order type names, cache
 * paths filled by initCache, location strings, refresh flags and a shared list of string maps read
 * through get.
 */
package com.brivavan.qingtuan.data;

import android.content.Context;
import android.content.res.Resources;

import com.brivavan.qingtuan.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;
import java.util.Map;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {

	// 连连支付相关
	public final static int LIANLIAN_BASE_ID = 1001;
	/**
	 * Works out to 1002, one past the base ID.
	 */
	public final static int LIANLIAN_RQF_PAY = LIANLIAN_BASE_ID + 1;
	public static final String LIANLIAN_RET_CODE_SUCCESS = "0000"; // 连连接口返回码，交易成功
	public static final String LIANLIAN_RET_CODE_PROCESS = "2008"; // 连连接口返回码，交易处理中

	public static final String LIANLIAN_RESULT_PAY_SUCCESS = "SUCCESS";
	public static final String LIANLIAN_RESULT_PAY_PROCESSING = "PROCESSING";
	public static final String LIANLIAN_RESULT_PAY_FAILURE = "FAILURE";
	public static final String LIANLIAN_RESULT_PAY_REFUND = "REFUND";

	/**
	 * Null until initCache has run.
	 */
	public static String PATH_CACHE;

	public static String PATH_CACHE_IMAGES;

	// 区域名称
	public static String STREENAME = "";
	public static String catid = "";
	public static String queryStr = "";
	// 支付方式
	public static boolean weixin = false;
	public static String IS_UPDATE_CACHE = "N";

	public final static String ORDER_NORMAL = "ORDER_NORMAL";
	public final static String ORDER_SALE = "ORDER_SALE";
	public final static String ORDER_MAILGOODS = "ORDER_MAILGOODS";
	public final static String ORDER_CROWDFUNDED = "cloud_shopping";
	public final static String ORDER_DISCOUNT = "order_discount";
	// 微信appkey
	public final static String WX_APPKEY = "YOUR_WX_APP_ID";
	public final static String XG_ALIAS = "xgAlias_";
	public static SendAuth.Resp WEIXIN_RESP;
	public static final int UNIONPAY_RESULTCODE = 1101;
	public static String WEPAYKEY = "YOUR_PAY_PRIVATE_KEY";
	public static final int ALIPAY_SDK_PAY_FLAG = 1301;
	public static final int ALIPAY_SDK_CHECK_FLAG = 1302;

	public static String lng = "";
	public static String lat = "";
	public static String buy_partnerId = "";

	public static boolean Refresh = true;
	public static boolean RefreshHot = true;

	/**
	 * Prefers the external cache directory and falls back to internal cache when
	 * getExternalCacheDir returns null. The images path is the cache path followed directly by a
	 * string resource, with no separator added here.
	 */
	public static void initCache(Context context) {
		Resources res = context.getResources();
		// 外部缓存
		try {
			PATH_CACHE = context.getExternalCacheDir().getPath();
		} catch (NullPointerException e) {
			e.printStackTrace();
			// 内部缓存
			PATH_CACHE = context.getCacheDir().getPath(); 
		}
		PATH_CACHE_IMAGES = PATH_CACHE
				+ res.getString(R.string.app_config_path_cache_images); 
	}


	/**
	 * banner控制
	 */
	public static boolean isNeedBanner = true;

	/**
	 * set stores the caller's own list reference, so later changes the caller makes show through
	 * get.
	 */
	private static List<Map<String, String>> list;

	public static void set(List<Map<String, String>> list) {
		AppConfig.list = list;
	}

	/**
	 * Returns null when the list is null or empty, when the position is out of range (negative
	 * included), or when that element is null. Otherwise it returns String.valueOf of the map
	 * value, so a missing key gives the text "null". Example: on [{name=A}], get(0,"name") returns
	 * "A" and get(0,"x") returns "null".
	 */
	public static String get(int position, String key) {
		String s = null;
		if (list == null || list.size() < 1) {

		} else {
			try {
				if (list.get(position) == null) {
					return s;
				} 
			} catch (IndexOutOfBoundsException e) { 
				return s;
			}
			s = String.valueOf(list.get(position).get(key));
		}

		return s;
	}

	/**
	 * Clearing before dropping the reference also empties the list the caller passed to set, since
	 * it is the same object.
	 */
	public static void removeAll() {
		if (list != null) {
			list.clear();
		}
		list = null;
	}

	public static boolean isHeadChange = true;
}
