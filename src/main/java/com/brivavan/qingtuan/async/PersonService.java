/*
 * Wraps the server API. The getHeros methods fetch raw JSON for each endpoint in Constant through
 * Tools.sendHttpGet1. The parseJsonFromList methods turn that JSON into a status string, a point
 * balance, a list of JiFen rows or a GengXin update record. Tasks call a getHeros method in
 * doInBackground and the matching parser in onPostExecute. Every method is static, though
 * parseJsonFromList7 writes its result to Tools.gengXin. Parsers that take a Context show toasts
 * themselves, so they must run on the UI thread.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取各种json
public class PersonService {
	//签到
    public static String getHeros() throws Exception {
        String path = Constant.HOST;
        return Tools.sendHttpGet1(path);
    }
    //获取最新积分数据
    public static String getHeros1(Map<String,String> m) throws Exception {
        String path = Constant.HOST1;
        return Tools.sendHttpGet1(path,m);
    }
    //返回可用积分
    public static String getHeros2() throws Exception {
        String path = Constant.HOST2;
        return Tools.sendHttpGet1(path);
    }
    //返回有关购物记录
    public static String getHeros3() throws Exception {
        String path = Constant.HOST3;
        return Tools.sendHttpGet1(path);
    }
    //返回有关修改用户记录
    public static String getHeros4(Map<String,String> m) throws Exception {
        String path = Constant.HOST4;
        return Tools.sendHttpGet1(path,m);
    }
    //返回有关修改密码的状态
    public static String getHeros5() throws Exception {
        String path = Constant.HOST5;
        return Tools.sendHttpGet1(path);
    }
    //返回有关手机验证码
    public static String getHeros6(Map<String,String> m) throws Exception {
        String path = Constant.HOST6;
        return Tools.sendHttpGet1(path,m);
    }
    //检查版本更新
    public static String getHeros7() throws Exception {
        String path = Constant.HOST7;
        return Tools.sendHttpGet1(path);
    }
	//解析状态码，出错时返回"3"
    public static String parseJsonFromList(String jsonstr) {
        String str = null;
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            // getString coerces a numeric status to text, so {"status":1} returns "1". A missing
            // status field throws and falls into the catch.
            str = jobj.getString("status");
        } catch (JSONException e) {
            str = "3";
            e.printStackTrace();
        }
        return str;
    }
	//解析可用积分数据
    public static String parseJsonFromList2(String jsonstr,Context context) {
        String str = null;
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            str = jobj.getString("status");

			// A non-numeric status throws NumberFormatException, which the JSONException catch
			// below does not cover.
			int statue = Integer.parseInt(str);
			switch (statue) {
				case 1:
					str = jobj.getString("result");
					break;
				case -1:
					str = "0";
					Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
					break;
				default:
					str = "0";
					break;
			}

        } catch (JSONException e) {
            str = "0";
            e.printStackTrace();
        }
        return str;
    }
	//解析获取最新积分数据
    public static List<JiFen> parseJsonFromList1(String jsonstr, Context context) {
        List<JiFen> list = new ArrayList<JiFen>();
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            String statusstr = jobj.getString("status");
            int status = Integer.parseInt(statusstr);
			switch (status){
				case 1:
					JSONArray array = jobj.getJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						JSONObject smallobj = array.getJSONObject(i);
						String detailstr = smallobj.getString("detail");
						String scorestr = smallobj.getString("score");
						// getLong also accepts numeric strings; a non-numeric create_time throws,
						// and the catch discards the whole list.
						long create_time = smallobj.getLong("create_time");
						JiFen jiFen = new JiFen(detailstr, scorestr, create_time);
						list.add(jiFen);
					}
					break;
				case 0:
					Toast.makeText(context,"加载完毕！",Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
					break;
			}
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }
	//解析购物记录
    public static List<JiFen> parseJsonFromList3(String jsonstr,Context context) {
        List<JiFen> list = new ArrayList<JiFen>();
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            String statusstr = jobj.getString("status");
            int status = Integer.parseInt(statusstr);
            switch (status){
                case 1:
                    JSONArray array = jobj.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject smallobj = array.getJSONObject(i);
                        String detailstr = smallobj.getString("detail");
                        String scorestr = smallobj.getString("money");
                        long create_time = smallobj.getLong("create_time");
                        JiFen jiFen = new JiFen(detailstr, scorestr, create_time);
                        list.add(jiFen);
                    }
                    break;
                case 0:
                    Toast.makeText(context,"加载完毕！",Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(context,"请登录！",Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }
	//解析状态码，出错时返回"2"
    public static String parseJsonFromList4(String jsonstr) {
        String str = null;
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            str = jobj.getString("status");
        } catch (JSONException e) {
            str = "2";
            e.printStackTrace();
        }
        return str;
    }
	//解析获取版本数据
    public static GengXin parseJsonFromList7(String jsonstr) {
        GengXin gengXin = null;
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            JSONObject smallobj = jobj.getJSONObject("data");
            boolean is_update = smallobj.getBoolean("update");
            if(is_update){
                JSONObject keywordobj = smallobj.getJSONObject("description");
                String description = keywordobj.getString("description");
                String url = keywordobj.getString("url");
                gengXin = new GengXin(is_update,description,url);
				Tools.gengXin = gengXin;
            }else {
                gengXin = new GengXin();
                gengXin.setUpdate(is_update);
				Tools.gengXin = gengXin;
            }
        } catch (JSONException e) {
            gengXin = null;
            e.printStackTrace();
        }
        return gengXin;
    }
}
