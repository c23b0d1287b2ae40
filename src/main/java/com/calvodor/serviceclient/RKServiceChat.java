/*
 * Static entry point of the chat client: initServiceClient stores the group, agent and enterprise
 * key, then asks RKServiceBase to authenticate, and on success sets up the config manager and chat
 * session and caches four strings from the server's JSON reply for the getters. unInit tears the
 * session down again. All state lives in static fields shared by the whole process, and the two
 * lifecycle methods are synchronized on the class.
 */
package com.calvodor.serviceclient;

import android.content.Context;
import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.interfaces.InitCallBack;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.chat.ChatMessageManagerImpl;
import com.calvodor.serviceclient.interfaces.RKServiceChatInitCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部主类，主要包含了一系列回调以及一些主要的方法，应用使用时，在应用启动时使用initServiceClient
 * 方法，在应用退出安装以及切换用户时使用unInit
 *
 */
public class RKServiceChat {
    /**
     * 日志标记
     */
	private final static String TAG = RKServiceChat.class.getSimpleName();
	public static Context mContext;
	
	/**  群组Id*/
	private static int groupId;
	/**  坐席Id*/
	private static int agentId;
	private static String wec;
	private static String totOne;
	private static String totTwo;
	private static String entName;
	/**  企业key */
	private static String enterpriseKey;
	private static boolean usernameEmpty;
	
	private RKServiceChat() {
		// 不允许实例化
	}
	
	/**
	 * 通过enterpriseKey初始化客户端SDK，结果通过callBack返回。
	 * @param context
	 * @param enterpriseKey 企业key，为空时回调onFail(4)
	 * @param uid 初始化账号信息，可为空
	 * @param groupId 群组Id
	 * @param agentId 坐席Id
	 * @param callBack 初始化结果回调
	 */
	public synchronized static void initServiceClient(Context context, final String enterpriseKey, String uid, int groupId, int agentId, final RKServiceChatInitCallBack callBack) {
	    // A null context returns without invoking callBack, so the caller gets no result at all.
	    if (context == null) {
	        RKCloudLog.d(TAG, "client init failed.");
			return;
        }
		
	    mContext = context.getApplicationContext();
	    // 初始化消息通讯管理类
		RKServiceChatMessageManager.getInstance().initialize(mContext);
		
        // The ids and key are stored before the key check, so the getters reflect this call even
        // when it fails.
        RKServiceChat.groupId = groupId;
        RKServiceChat.agentId = agentId;
        RKServiceChat.enterpriseKey = enterpriseKey;
		
		if (TextUtils.isEmpty(enterpriseKey)) {//如果未获取到sdk key，则返回信息
			// An empty or null key fails with code 4 without contacting the server.
			callBack.onFail(4);
			RKCloudLog.w(TAG, "client init sdk--Unable to get the sdk key.");
			return;
		} else {
			usernameEmpty = TextUtils.isEmpty(uid);
			RKCloudLog.w(TAG, "client init sdk--sdk key:***");
			RKCloudLog.w(TAG, "client init sdk--username:" + uid);
			
			// 获取到sdk，然后再去连接服务器
			RKServiceBase.getInstance().initCustomerWithEnterpriseKey(context, enterpriseKey, usernameEmpty, uid, new InitCallBack() {
				
				// The config manager is created only inside this success callback, after the base
				// layer reports success; it reads RKServiceChat.getUid when it is built.
				@Override
				public void onSuccess(String jsonResult) {
					// 认证完毕之后，设置整个session管理中心
					RKServiceChatConfigManager.getInstance(mContext);
					ChatMessageManagerImpl.getChatManager().setupChat();
					
					try {
					    // getString throws on a missing field, so parsing stops at the first
					    // absent key: earlier fields keep their new values, later ones keep what
					    // they held, and onSuccess is still called.
					    JSONObject obj = new JSONObject(jsonResult);
	                    wec = obj.getString("wec");
	                    totOne = obj.getString("tot1");
	                    totTwo = obj.getString("tot2");
	                    entName = obj.getString("entname");
					} catch (JSONException e) {
					    e.printStackTrace();
					}
					
					// 登录成功之后回调
					callBack.onSuccess();
					RKCloudLog.w(TAG, "client init sdk success jsonResult = " + jsonResult);
				}
				
				// Server error codes reach the caller unchanged.
				@Override
				public void onFail(int error) {
					//传递服务器指定error
					callBack.onFail(error);
				}
			});
			
		}
	}
	
	/**
	 * 设置本次会话分配的组Id
	 * @param groupId
	 */
	public static void setGroupId(int groupId) {
	    RKServiceChat.groupId = groupId;
	}
	
	/**
	 * 设置本次会话分配的坐席id
	 * @param agentId
	 */
	public static void setAgentId(int agentId) {
	    RKServiceChat.agentId = agentId;
	}
	
	/**** 一系列信息的的get操作 *********/
	
	public static String getUid() {
	    // Read from RKServiceBase rather than stored here.
	    return RKServiceBase.getInstance().getUid();
	}
	
	public static int getGroupId() {
		return groupId;
	}
	
	public static int getAgentId() {
		return agentId;
	}
	
	/**
	 * wec, totOne, totTwo and entName stay null until the first successful initialisation.
	 */
	public static String getWEC() {
		return wec;
	}
	
	public static String getTOTOne() {
        return totOne;
    }

	public static String getTOTTwo() {
	    return totTwo;
	}
	
	public static String getEntName() {
		return entName;
	}

	public static String getEnterpriseKey() {
	    return enterpriseKey;
	}
	
	/**
	 * 设置服务器根地址，域名和端口
	 * @param url 域名
	 * @param port 端口
	 */
	public static void setRootHost(String url, int port) {
	    RKServiceBase.getInstance().setRootHost(url, port);
	}
	
	/**
	 * 退出sdk登录服务器 注意：如果通过该程序已登录了SDK服务器，则退出后需要重新登录服务器之后才能继续使用
	 */
	public synchronized static void unInit() {
		// 清空被本次session持有的数据
		ChatMessageManagerImpl.getChatManager().clearSession();
		// Blanking the cached uid makes the next getInstance call with any non-empty uid build a
		// fresh config manager.
		RKServiceChatConfigManager.unInit();
		RKServiceBase.getInstance().unInit();
	}
	
}
