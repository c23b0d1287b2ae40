/*
 * Calls the login action through NetConnection with the fixed arguments "s", "User", "login" and
 * turns the JSON reply into a DataLoginReturnNews or an int failure code. Status 1 yields the user
 * record, and any other status is passed on unchanged as the code. A parse error becomes
 * Config.JSON_WRONG and a connection failure becomes Config.NET_CONNECT_WRONG.
 */
package com.brivavan.qingtuan.net;

import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.datautil.DataLoginReturnNews;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入的联网获取。
 */
public class NetQQLogin{
	/**
	 * 登入的联网获取。
	 */
	public NetQQLogin(final SuccessCallBack successCallBack, final FailCallBack failCallBack){
		new NetConnection(Config.SERVICE_URL, HttpMethod.GET, new NetConnection.SuccessCallBack(){

			@Override
			public void onSuccess(String result){
				try{
					
					JSONObject json = new JSONObject(result);
					switch(json.getInt("status")){
					case 1://成功
						JSONObject jb = json.getJSONObject("result");
						// Every field is read with getString, so a missing key in "result" throws
						// JSONException and the caller gets JSON_WRONG instead of a partial
						// record.
						DataLoginReturnNews data = new DataLoginReturnNews(jb.getString("id"), jb.getString("username"), jb.getString("email"),
								jb.getString("city_id"), jb.getString("money"), jb.getString("mobile"),jb.getString("gender"),jb.getString("score"));
						if(successCallBack != null)
							successCallBack.onSuccess(data);
					
						break;
					default:
						if(failCallBack != null)
							failCallBack.onFail(json.getInt("status"));
						break;	
					}
				}catch(JSONException e){
					e.printStackTrace();
					if(failCallBack != null)
						failCallBack.onFail(Config.JSON_WRONG); //Json解析错误码
				}
			}
		}, new NetConnection.FailCallBack(){
			@Override
			public void onFail(){
				if(failCallBack != null)
					failCallBack.onFail(Config.NET_CONNECT_WRONG); //通信错误码
			}}, 	"s","User", "login"
		);
	}
	/**
	 * 联网成功回调。
	 */
	public interface SuccessCallBack{
		void onSuccess(DataLoginReturnNews DataLoginReturnNews);
	}
	/**
	 * 联网失败回调。
	 */
	public interface FailCallBack{
		void onFail(int failCode);
	}
	
	
	
}
