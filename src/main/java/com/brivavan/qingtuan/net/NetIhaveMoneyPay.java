/*
 * Fetches a URL on a background thread with an AsyncTask, sending cookies kept in Config and
 * saving the server's Set-Cookie headers when none are kept yet. The body is joined into one
 * string and given to the success callback on the main thread. A null result from a bad URL or an
 * I/O error goes to the fail callback. All work starts inside the constructor, and the object does
 * nothing after that.
 */
package com.brivavan.qingtuan.net;

import android.os.AsyncTask;

import com.brivavan.qingtuan.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class NetIhaveMoneyPay{
	String string_news;
	/**
	 * 联网封装工具。
	 */
	public NetIhaveMoneyPay(final String url, final HttpMethod method,final SuccessCallBack successCallBack,final FailCallBack faillCallBack){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params){
				try{
					URLConnection uc = null;
					switch (method) {
					case POST: // POST 未实现：返回 null，走失败回调
						return null;
					case GET:
					default:
						uc = new URL(url).openConnection();
						if (Config.loadArray() != null) {
						       for(String cookie : Config.loadArray()) {
						           // Only the name=value part before the first semicolon of each
						           // stored cookie is sent, so attributes are dropped: "sid=ab;
						           // Path=/" is sent as "sid=ab".
						           uc.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
						       }
						}
						break;
					}
					BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
					StringBuffer result = new StringBuffer();
					// Lines are appended without separators, so line breaks in the response body
					// are lost.
					for(;;){
						String line = br.readLine();	
						if(line == null)
						{	
							// Headers are saved only when the stored list is empty, so cookies
							// kept from an earlier response are not replaced by later ones.
							if( Config.loadArray().isEmpty()) {
							Map<String, List<String>> map = uc.getHeaderFields();
					        Config.saveArray( map.get("Set-Cookie"));
					        }
							break;
						}
						result.append(line);
					}
					string_news = result.toString();	
					return result.toString();
				}catch(MalformedURLException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result){
				if(result != null){
					if(successCallBack != null)
					{
						successCallBack.onSuccess(result);
					
					} 	
				}else{
					if(faillCallBack != null)
						faillCallBack.onFail();
				}
				super.onPostExecute(result);
				
			}
		}.execute();
		
	}
	/**
	 * 联网成功回调。
	 */
	public interface SuccessCallBack{
		void onSuccess(String result);
	}
	/**
	 * 联网失败回调。
	 */
	public interface FailCallBack{
		void onFail();
	}
}
