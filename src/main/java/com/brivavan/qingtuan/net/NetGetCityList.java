/*
 * Fetches the city list from the given url with s=Tuan/cityList and turns each result entry into a
 * SortModel carrying its name and id. As a side effect it records each id→name pair in the shared
 * Config.cityMap. Every failure path calls the same no-argument fail callback.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.act.sorftlistview.SortModel;
import com.brivavan.qingtuan.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGetCityList {
	

	public NetGetCityList(String url,HttpMethod httpmethod, final SuccessCallBack successCallback,
			final FailCallBack failCallback) {
		
		
		new NetConnection(url, httpmethod, new NetConnection.SuccessCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject js = null;
					JSONArray ja = null;
					js = new JSONObject(result);
					// The result array is read before the status is checked, so a reply without it
					// throws and ends in onFail whatever its status.
					ja = js.getJSONArray("result");
					List<SortModel> listDataCity = new ArrayList<SortModel>();
					switch (js.getInt("status")) {
					case 1:
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo1 = ja.getJSONObject(i);
							SortModel sortModel = new SortModel();
							sortModel.setName(jo1.getString("name"));
							sortModel.setNameId(jo1.getString("id"));
							listDataCity.add(sortModel);
							// Entries accumulate in the shared map, and a repeated id overwrites
							// its name. If a later entry fails to parse, the earlier ones stay in
							// the map even though onFail is called.
							Config.cityMap.put(jo1.getString("id"),
									jo1.getString("name"));
						}
						if (successCallback != null)
							successCallback.onSuccess(listDataCity);
						break;
					// Any status other than 1.
					default:
						if (failCallback != null)
							failCallback.onFail();
						break;
					}

				} catch (JSONException e) {
					if (failCallback != null)
						failCallback.onFail();
				}

			}

		}, new NetConnection.FailCallBack() {

			@Override
			public void onFail() {
				if (failCallback != null)
					failCallback.onFail();

			}
		}, "s", "Tuan", "cityList");
	}

	public interface SuccessCallBack {
		void onSuccess(List<SortModel> list);
	}

	public interface FailCallBack {
		void onFail();
	}

}
