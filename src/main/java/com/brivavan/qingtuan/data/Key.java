/*
 * Shared string keys with no logic; each field's text is what identifies stored data. Changing a
 * value means anything saved under the old string is no longer found under the new one. Every
 * field except the last two is non-final, so it can also be reassigned at runtime.
 */
package com.brivavan.qingtuan.data;

/**
 *共用的key
 */
public class Key {
    //默认存储用户信息
    public static String sharePreferenceName = "YoungBuyCustom";
    //存储选择地区的名字信息
    public static String sharePreferenceChooseName = "YoungBuyChooseName";
    //存储选择地区的实体信息
    public static String sharePreferenceChooseCityEntity = "YoungBuyChooseCityEntity";
    //缓存区域数据
    public static String sharePreferenceImageName = "YoungBuyImageName";
   //广告数据
    public static String sharePreferenceImageInfo = "YoungBuyImageInfo";
    //品类数据
    public static String sharePreferenceTypeBeans = "typeBeans";
    /**
     * Differs from the typeBeans key only by "List", so the two keep separate entries.
     */
    public static String sharePreferenceTypeListBeans = "typeListBeans";
    //热门城市数据
    public static String sharePreferencehotCity = "HotCityInfo";
    /**
     * Held alongside the hot-city key but with a different text, so each refers to its own entry.
     */
    public static String sharePreferenceGetHotCIty = "GetHotCityInfo";

    //存储Token
    public static String sharePreferenceTokenName = "YoungBuyCustomToken";
    //存储用户信息
    public static String sharePreferenceUserData = "YoungBuyCustomUserData";
    //存储支付信息
    public static String sharePreferenceTokenData = "YoungBuyCustomTokenData";
    //存储搜索信息
    public static String sharePreferenceSearchName = "YoungBuyCustomSearchName";
    //存储搜索实体信息
    public static String sharePreferenceSearchData = "YoungBuyCustomSearchData";
    //存储城市信息
    public static String sharePreferenceCityName = "YoungBuyCustomCityName";
    //存储城市实体信息
    public static String sharePreferenceCityData = "YoungBuyCustomCityData";
    //存储原先选择的城市信息
    public static String sharePreferenceTypeName = "YoungBuyCustomTypeName";
    /**
     * Forms a name and data pair with the key above, the same pattern as the search, city and
     * reservation pairs.
     */
    public static String sharePreferenceTypeData = "YoungBuyCustomTypeData";
    //存储预约搜索中的城市、分类信息
    public static String sharePreferenceReservationName = "YoungBuyCustomReservationName";
    public static String sharePreferenceReservationData = "YoungBuyCustomReservationData";
	//存储列表缓存中网络请求成功返回值得数据
	public static String sharePreferenceCache_Name = "sharePreferenceCache_Name";
	//存储列表缓存中网络请求成功返回值
	public static String sharePreferenceCache_Info = "sharePreferenceCache_Info";
	//支付订单信息
	public static String sharePreferenceCache_orderData = "sharepreferencecache_orderdata";
	//支付订单信息2
	public static String sharePreferenceCache_orderBean = "sharepreferencecache_orderbean";
	//支付订单类别
	public static String sharePreferenceCache_orderType = "sharepreferencecache_ordertype";
	/**
	 * Final, unlike the keys above, so it cannot be reassigned. Its text is all lowercase, and a
	 * key that differs only in case is a different key.
	 */
	public static final String SHAREPREFERENCECACHEPAYMENTINFO = "sharepreferencecachepaymentinfo";
	/**
	 * Its text is the payment-info key followed by "_token", which keeps it distinct from that
	 * key.
	 */
	public static final String SHAREPREFERENCECACHEPAYMENTINFO_TOKEN = "sharepreferencecachepaymentinfo_token";

}
