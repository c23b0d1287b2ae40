/*
 * Sends HTTP GET requests that replay stored cookies, and keeps the body of the latest successful
 * response in the static field s. Cookies come from Config.loadArray. When that store is empty
 * after a read, the response's Set-Cookie headers are saved through Config.saveArray, so that
 * response seeds the cookies later requests send. The class also holds a shared list for income()
 * and asks the PackageManager for package sizes through reflection.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brivavan.qingtuan.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class Tools {

	public static GengXin gengXin = new GengXin();
	
	// 清理缓存
	public static String cache="0B";
	/**
	 * Assigns the static list, so each new instance replaces what income() returns for every
	 * caller.
	 */
	public Tools(List<JiFen> tools){
		list = tools;
	}
	
	static String s; // 最后一次响应的数据
	static List<JiFen> list;
	public static final List<JiFen> income(){
		return list;
	}
	
	/**
	 * 向指定 URL 发送GET方法的请求
	 * 
	 * @param url
	 * 发送请求的 URL
	 * @param params
	 * 请求参数，以 &amp;name=value 的形式追加到 URL 后面
	 * @return URL 所代表远程资源的响应结果
	 */
	public static String sendHttpGet1(String url, Map<String, String> params) {
		StringBuffer urls = new StringBuffer(url);
		// Parameters are joined after an added '&', so url is expected to already contain '?'.
		// Each value is URI-encoded and the trailing '&' is then deleted; for example,
		// "api.php?s=User" with {page: "2"} gives "api.php?s=User&page=2".
		if (params != null && !params.isEmpty()) {
			urls.append("&");
			for (Map.Entry<String, String> entry : params.entrySet()){
				urls.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");  
			}// for (Map.Entry<String, String> entry : params.entrySet())
			urls = urls.deleteCharAt(urls.length() - 1);
			
		}
		try{
			URL realUrl = new URL(urls.toString());
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			if (Config.loadArray()!=null) {
				// Only the text before the first ';' of each stored cookie is sent, so "sid=1;
				// path=/" becomes "sid=1"; each cookie goes in its own Cookie header.
				for (String cookie:Config.loadArray()) {
					connection.addRequestProperty("Cookie", cookie
							.split(";", 2)[0]);
				}
			}
			// 定义BufferedReader输入流来读取URL的响应
			BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			StringBuffer result = new StringBuffer();
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			// Cookies are captured only while none are stored, so Set-Cookie headers on later
			// responses are not saved.
			if (Config.loadArray().isEmpty()) {
				Config.saveArray(connection.getHeaderFields().get(
						"Set-Cookie"));
			}
			s = result.toString();
			return s;
		}catch (IOException e){
			e.printStackTrace();
		}
		// Reached after any IOException, so callers get null instead of an exception.
		return null;
	}
	
	// 通过反射获取应用包的大小信息
	public static void getpkginfo(String packagename,Context mContext) {  
		  
	    PackageManager pm = mContext.getPackageManager();  
	      
	    try {  
	        // The size result arrives later through the PkgSizeObserver callback, not here; any
	        // exception, including the method being absent, is swallowed and no callback follows.
	        Method getPackageSizeInfo = pm.getClass().getMethod(  
	                "getPackageSizeInfo", String.class,  
	                IPackageStatsObserver.class);  
	          
	        getPackageSizeInfo.invoke(pm,packagename,new PkgSizeObserver());  
	    } catch (Exception ex) {  
	  
	    }  
	}

	/**
	 * Same flow as the overload above, with the URL used exactly as given.
	 */
	public static String sendHttpGet1(String url) {
		try{
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			if (Config.loadArray()!=null) {
				for (String cookie:Config.loadArray()) {
					connection.addRequestProperty("Cookie", cookie
							.split(";", 2)[0]);
				}
			}
			// 定义BufferedReader输入流来读取URL的响应
			BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			StringBuffer result = new StringBuffer();
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			if (Config.loadArray().isEmpty()) {
				Config.saveArray(connection.getHeaderFields().get(
						"Set-Cookie"));
			}
			s = result.toString();
			return s;
		}catch (IOException e){
			e.printStackTrace();
		}
		return null;
	}
}
