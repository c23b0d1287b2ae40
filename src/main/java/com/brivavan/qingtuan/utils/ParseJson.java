/*
 * Turns JSON response strings into entity objects, lists or plain string values, one method per
 * response kind, with no state kept between calls. Most parsers parse the raw text and read its
 * top-level "code" or "data" entry. They then copy named fields into a new object through its
 * setters. Errors never escape: the record parsers catch only JSONException and print it, while
 * the ad, update, category, ID and city parsers catch any Exception. Null input gives null or an
 * empty result, depending on whether a method builds its return value before or after parsing.
 */
package com.brivavan.qingtuan.utils;

import com.brivavan.qingtuan.entity.AdInfo;
import com.brivavan.qingtuan.entity.BusinessRecord;
import com.brivavan.qingtuan.entity.CashRecord;
import com.brivavan.qingtuan.entity.CateInfoList;
import com.brivavan.qingtuan.entity.CateSonList;
import com.brivavan.qingtuan.entity.City;
import com.brivavan.qingtuan.entity.CityAllList;
import com.brivavan.qingtuan.entity.CityHotList;
import com.brivavan.qingtuan.entity.CitySonList;
import com.brivavan.qingtuan.entity.CouponsInfo;
import com.brivavan.qingtuan.entity.CouponsList;
import com.brivavan.qingtuan.entity.OrderInfo;
import com.brivavan.qingtuan.entity.OrderList;
import com.brivavan.qingtuan.entity.UpdateInfo;
import com.brivavan.qingtuan.entity.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @info 解析JSON字符串
 */
public class ParseJson {
	// 获取状态消息
	public int parseStatus(String jSonSrtring) {
		// -1 is returned for null input, for text that is not a JSON object, and for an object
		// without a "code" key; {"code":200} returns 200.
		int status = -1;
		if (jSonSrtring != null) {
			try {
				JSONObject json = new JSONObject(jSonSrtring);
				if (json.has("code")) {
					status = json.getInt("code");
				}
			} catch (final JSONException e) {
				// A malformed string or a non-integer code is only printed, and status stays -1.
				e.printStackTrace();
			}
		}
		return status;
	}

	// 登录 返回一个包含用户基本信息的实体类
	public UserBean parseLogin(String jSonSrtring) {
		// Stays null unless the text parses and has a "data" key, so callers must null-check the
		// result.
		UserBean userBean = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					// The bean is created before any field is read. If a later key such as
					// "address" is missing, getString throws and the partly filled bean is still
					// returned.
					userBean = new UserBean();
					JSONObject data = jobj.getJSONObject("data");
					userBean.setUnid(data.getString("uid"));
					userBean.setUsername(data.getString("username"));
					userBean.setRealname(data.getString("realname"));
					userBean.setAvatar(data.getString("avatar"));
					userBean.setSex(data.getString("gender"));
					userBean.setMoney(data.getString("money"));
					userBean.setScore(data.getString("score"));
					userBean.setAddress(data.getString("address"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return userBean;
	}

	// 我的帐户 返回一个包含用户基本信息的实体类
	public UserBean parseUserBean(String jSonSrtring) {
		// Same contract as parseLogin: null without "data", and partly filled if a key is missing
		// midway.
		UserBean userBean = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					userBean = new UserBean();
					JSONObject data = jobj.getJSONObject("data");
					userBean.setUsername(data.getString("username"));
					userBean.setMobile(data.getString("mobile"));
					userBean.setMoney(data.getString("money"));
					userBean.setAvatar(data.getString("avatar"));
					userBean.setScore(data.getString("score"));
					userBean.setAddress(data.getString("unreviewnum"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return userBean;
	}

	// 找回密码获取验证码时 不做处理
	public UserBean parseFindPwd(String jSonSrtring) {
		// Returns null for any input, including a well-formed response.
		return null;
	}

	// 订单记录列表
	public OrderList parseOrderList(String jSonSrtring) {
		// "data" is read as a single object, so one OrderList carries one order's fields. If
		// "data" holds an array instead, getJSONObject throws after creation and an empty
		// OrderList comes back.
		OrderList orderList = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					orderList = new OrderList();
					JSONObject data = jobj.getJSONObject("data");
					orderList.setId(data.getString("id"));
					orderList.setTitle(data.getString("title"));
					orderList.setImage(data.getString("image"));
					orderList.setQuantity(data.getString("quantity"));
					orderList.setPrice(data.getString("price"));
					orderList.setState(data.getString("state"));
					orderList.setRstate(data.getString("rstate"));
					orderList.setExpire_time(data.getString("expire_time"));
					orderList.setReview_time(data.getString("review_time"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return orderList;
	}

	// 订单记录-订单详情
	public OrderInfo parseOrderInfo(String jSonSrtring) {
		// Fields are copied in order, and a missing key stops the copy there. For example, without
		// "market_price" the image and summary stay unset while id through team_price are filled.
		OrderInfo orderInfo = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					orderInfo = new OrderInfo();
					JSONObject data = jobj.getJSONObject("data");
					orderInfo.setId(data.getString("id"));
					orderInfo.setTime(data.getString("time"));
					orderInfo.setQuantity(data.getString("quantity"));
					orderInfo.setMobile(data.getString("mobile"));
					orderInfo.setMoney(data.getString("money"));
					orderInfo.setTitle(data.getString("title"));
					orderInfo.setProduct(data.getString("product"));
					orderInfo.setTeam_price(data.getString("team_price"));
					orderInfo.setMarket_price(data.getString("market_price"));
					orderInfo.setImage(data.getString("image"));
					orderInfo.setSummary(data.getString("summary"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return orderInfo;
	}

	// 获取手机验证码
	public void parsegetMobileVerify() {

	}

	// 获取优惠券列表
	public CouponsList parseCouponsList(String jSonSrtring) {
		// Null without "data"; otherwise fields are filled up to the first missing key.
		CouponsList couponsList = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					couponsList = new CouponsList();
					JSONObject data = jobj.getJSONObject("data");
					couponsList.setId(data.getString("id"));
					couponsList.setTitle(data.getString("title"));
					couponsList.setImage(data.getString("image"));
					couponsList.setMarket_price(data.getString("market_price"));
					couponsList.setQuantity(data.getString("quantity"));
					couponsList.setExpire_time(data.getString("expire_time"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return couponsList;
	}

	// 获取优惠券条码的信息
	public CouponsInfo parseCouponsInfo(String jSonSrtring) {
		// Null without "data"; a "data" object without "id" yields an empty CouponsInfo.
		CouponsInfo couponsInfo = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					couponsInfo = new CouponsInfo();
					JSONObject data = jobj.getJSONObject("data");
					couponsInfo.setTitle(data.getString("id"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return couponsInfo;
	}

	// 商家账户流水
	public BusinessRecord parseBusinessRecord(String jSonSrtring) {
		// Same pattern: null without "data", and title, money and create_time are filled in order
		// until a key is missing.
		BusinessRecord businessRecord = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					businessRecord = new BusinessRecord();
					JSONObject data = jobj.getJSONObject("data");
					businessRecord.setTitle(data.getString("title"));
					businessRecord.setMoney(data.getString("money"));
					businessRecord.setCreate_time(data
							.getString("create_time"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return businessRecord;
	}

	// 我的余额记录
	public CashRecord parseCashRecord(String jSonSrtring) {
		// Null without "data"; money is read before create_time, so a missing "money" leaves both
		// unset.
		CashRecord cashRecord = null;
		if (jSonSrtring != null) {
			try {
				JSONObject jobj = new JSONObject(jSonSrtring);
				if (jobj.has("data")) {
					cashRecord = new CashRecord();
					JSONObject data = jobj.getJSONObject("data");
					cashRecord.setMoney(data.getString("money"));
					cashRecord.setCreate_time(data.getString("create_time"));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return cashRecord;
	}

	/**
	 * 获取ADInfo
	 */
	public AdInfo getAdInfo(String content) {
		AdInfo adInfo = null;
		if (content != null) {
			try {
				// Created before parsing, so any non-null content, even text that is not JSON,
				// yields a non-null AdInfo; only null content returns null.
				adInfo = new AdInfo();
				JSONObject objectAd = new JSONObject(content);
				if (objectAd.has("data")) {
					JSONObject jsondate = objectAd.getJSONObject("data");
					// is_display is read before the ad array, so a response without it stops
					// before any ad entry is read.
					adInfo.setIs_display(jsondate.getString("is_display"));
					// An absent "adinfo" key leaves the list untouched while is_display is still
					// set.
					if (jsondate.has("adinfo")) {
						JSONArray jsadinfo = jsondate.getJSONArray("adinfo");
						List<AdInfo> list = adInfo.getList();
						for (int i = 0; i < jsadinfo.length(); i++) {
							adInfo.setPic(jsadinfo.getJSONObject(i).getString(
									"pic"));
							adInfo.setUrl(jsadinfo.getJSONObject(i).getString(
									"url"));
							list.add(adInfo);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including a missing "pic" or "url" in an entry, returns whatever
				// was filled so far.
				return adInfo;
			}

		}
		return adInfo;
	}

	/**
	 * 获取 UpdateInfo
	 */

	public UpdateInfo getUpdateInfo(String content) {
		UpdateInfo updateInfo = null;
		if (content != null) {
			try {
				// Created before parsing, so only null content yields null; a response without
				// "data" gives an empty UpdateInfo.
				updateInfo = new UpdateInfo();
				JSONObject upInfo = new JSONObject(content);
				if (upInfo.has("data")) {
					JSONObject jsondate = upInfo.getJSONObject("data");
					updateInfo.setDiscription(jsondate
							.getString("description"));
					updateInfo.setUrl(jsondate.getString("url"));
					updateInfo.setVer(jsondate.getString("ver"));
				}
			} catch (Exception e) {
				return updateInfo;
			}

		}
		return updateInfo;
	}

	/**
	 * 获取商家类型列表
	 */

	public List<CateInfoList> getCateList(String content) {
		// Built up front, so the result is never null; null or unparseable input gives an empty
		// list.
		List<CateInfoList> infoLists = new ArrayList<CateInfoList>();
		if (content != null) {
			try {
				JSONObject data = new JSONObject(content);
				if (data.has("data")) {
					// Here "data" must be an array of category objects, each needing "id", "name"
					// and "imgurl" as strings.
					JSONArray array = data.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {
						CateInfoList cateInfo = new CateInfoList();
						cateInfo.setId(array.getJSONObject(i).getString("id"));
						cateInfo.setName(array.getJSONObject(i).getString(
								"name"));
						cateInfo.setImgurl(array.getJSONObject(i).getString(
								"imgurl"));

						List<CateSonList> cateSonLists = new ArrayList<CateSonList>();
						// optJSONArray returns null both when "subClasss" is missing and when it
						// is not an array, avoiding the exception getJSONArray would throw.
						if (array.getJSONObject(i).optJSONArray("subClasss") != null) {
							JSONArray SonArray = array.getJSONObject(i)
									.getJSONArray("subClasss");

							for (int j = 0; j < SonArray.length(); j++) {
								CateSonList cateSon = new CateSonList();
								cateSon.setId(SonArray.getJSONObject(j)
										.getString("id"));
								cateSon.setName(SonArray.getJSONObject(j)
										.getString("name"));
								cateSonLists.add(cateSon);
								cateInfo.setCateSonLists(cateSonLists);
							}
						}else{
							// Categories without subcategories still get an empty, non-null list.
							cateInfo.setCateSonLists(cateSonLists);
						}
						// A category is added only after its subcategories parse. If one fails,
						// the catch leaves just the categories completed before it; a failure in
						// the third category yields a list of two.
						infoLists.add(cateInfo);
					}
				}
			} catch (Exception e) {

			}

		}
		return infoLists;
	}

	/**
	 * 获取ID
	 */

	public String getpartnerId(String content) {
		// Returns the "data" value as a string, or null for null content, unparseable text or a
		// missing "data" key.
		String pratnerId = null;
		if (content != null) {
			try {
				JSONObject data = new JSONObject(content);
				if (data.has("data")) {
					pratnerId = data.getString("data");
				}
			} catch (Exception e) {

			}

		}
		return pratnerId;
	}

	/**
	 * 获取 站点ID
	 */

	public String getStationId(String content) {
		// Same lookup as getpartnerId: the "data" value, or null when it cannot be read.
		String stationId = null;
		if (content != null) {
			try {
				JSONObject data = new JSONObject(content);
				if (data.has("data")) {
					stationId = data.getString("data");
				}
			} catch (Exception e) {

			}

		}
		return stationId;
	}

	/**
	 * 获取建议id
	 */
	public String getAdvice(String content) {
		// Same lookup as getpartnerId: the "data" value, or null when it cannot be read.
		String adviceId = null;
		if (content != null) {
			try {
				JSONObject data = new JSONObject(content);
				if (data.has("data")) {
					adviceId = data.getString("data");
				}
			} catch (Exception e) {

			}

		}
		return adviceId;
	}

	/**
	 * 子城市列表
	 */
	public List<CitySonList> getCitySonList(String content) {
		// Never null. Entries are added one by one, so a failure keeps the cities parsed before
		// the bad entry.
		List<CitySonList> citySonLists = new ArrayList<CitySonList>();
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.has("data")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						CitySonList citySon = new CitySonList();
						citySon.setId(jsonArray.getJSONObject(i).getString(
								"id"));
						citySon.setName(jsonArray.getJSONObject(i).getString(
								"name"));
						citySonLists.add(citySon);
					}
				}
			} catch (Exception e) {

			}

		}
		return citySonLists;
	}

	/**
	 * 获取城市列表
	 */
	public City getCityList(String content) {
		// Created up front, so the method always returns a City, possibly with neither list set.
		City city = new City();
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.has("data")) {
					JSONArray dataArray = jsonObject.getJSONArray("data");
					// The object is probed once per fixed letter, so a successful parse yields 26
					// groups in A to Z order, whatever the key order in the JSON.
					String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H",
							"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
							"S", "T", "U", "V", "W", "X", "Y", "Z" };

					// 全部城市列表
					List<CityAllList> cityLists = new ArrayList<CityAllList>();
					// The "data" array is positional. Index 0 must be an object keyed by initial
					// letter and index 1 an array of hot cities. A shorter or differently typed
					// array throws here and leaves the City empty.
					JSONObject allCity = dataArray.getJSONObject(0);
					JSONArray hotAttay = dataArray.getJSONArray(1);

					for (int i = 0; i < letter.length; i++) {
						CityAllList cityList = new CityAllList();
						// optJSONArray yields null for letters absent from the object; with no "I"
						// key, the "I" group gets an empty list.
						JSONArray cityLetterlist = allCity
								.optJSONArray(letter[i]);

						cityList.setLetterType(letter[i]);
						List<CitySonList> citySonLists = new ArrayList<CitySonList>();
						if (cityLetterlist != null) {
							for (int j = 0; j < cityLetterlist.length(); j++) {
								CitySonList citySonList = new CitySonList();
								citySonList.setId(cityLetterlist
										.getJSONObject(j).getString("id"));
								citySonList.setName(cityLetterlist
										.getJSONObject(j).getString("name"));
								citySonLists.add(citySonList);
							}
							cityList.setCitySonLists(citySonLists);
						} else
							cityList.setCitySonLists(citySonLists);

						cityLists.add(cityList);
					}
					// Set before hot cities are read, so a failure among them still leaves the
					// full list on the City.
					city.setAllLists(cityLists);

					// 热门城市列表
					List<CityHotList> cityhotLists = new ArrayList<CityHotList>();
					for (int i = 0; i < hotAttay.length(); i++) {
						CityHotList cityhotList = new CityHotList();
						cityhotList.setId(hotAttay.getJSONObject(i).getString(
								"id"));
						cityhotList.setName(hotAttay.getJSONObject(i)
								.getString("name"));
						cityhotLists.add(cityhotList);
					}
					city.setCityHotLists(cityhotLists);
				}
			} catch (Exception e) {
				// Failures are only printed; the returned City may lack one or both lists.
				System.out.println("异常..........");
			}

		}
		return city;
	}
}
