/*
 * Launches the customer-service connect screen and holds the chat theme colors. Each
 * startConnectCustomerService overload fills in defaults (an empty name, group and agent id 0) and
 * calls initServiceClient. That method may replace the shared theme colors, then starts
 * RKServiceChatConnectActivity with the values as intent extras. The context and colors are
 * static, so getContext, getThemeNormalColor and getThemePressedColor return whatever the latest
 * construction or connect call stored. Construction also creates the RKServiceChatMmsManager
 * singleton with the same context.
 */
package com.calvodor.customerservice;

import android.content.Context;
import android.content.Intent;

import com.calvodor.customerservice.ui.RKServiceChatConnectActivity;

/**
 * 客服连接服务类
 */
public class RKServiceChatConnectServiceManager {
	/**
	 * 类标识
	 */
	private static final String TAG = RKServiceChatConnectServiceManager.class.getSimpleName();

	/**
	 * Created lazily by getInstance, so the context of the first caller is the one kept.
	 */
	private static RKServiceChatConnectServiceManager mInstance = null;  // 单例对象
	
	/**
	 * Static and shared by getContext, so it is replaced whenever the constructor runs.
	 */
	private static Context mContext;                   // context
	
	/**
	 * ARGB value used until a connect call passes a nonzero customColor.
	 */
	private static int mThemeNormalColor = 0xff5cacdd; // 主题色

	private static int mThemePressedColor = 0xff5889a7; // 按压色
	
	private RKServiceChatMmsManager mMmsManager;       // 消息处理模块
	
	private RKServiceChatConnectServiceManager(Context context) {
		mContext = context;
		// If the message manager singleton does not exist yet, it is created here with the same
		// context.
		mMmsManager = RKServiceChatMmsManager.getInstance(mContext);
	}
	
	/**
	 * 获取实例对象
	 * 
	 * @param context 上下文对象
	 * <br>通过getApplicationContext()方法获取Application对象
	 * <br>通过getApplicationContext()方法获取Context，系统会在应用程序生命周期中维护该对象的唯一性，只要应用程序不退出，则该Application对象保持唯一
	 */
	public static RKServiceChatConnectServiceManager getInstance(Context context) {
		// Later calls return the existing instance and ignore their context argument.
		if (mInstance == null) {
			mInstance = new RKServiceChatConnectServiceManager(context);
		}

		return mInstance;
	}

	/**
	 * 获取Context对象
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * 获取主题正常色
	 * 
	 * @return
	 */
	public static int getThemeNormalColor() {
		return mThemeNormalColor;
	}
	
	/**
	 * 获取主题按压色
	 * 
	 * @return
	 */
	public static int getThemePressedColor() {
		return mThemePressedColor;
	}

	/**
	 * 连接客服
	 * 
	 * @param eptName 客户的企业key
	 * @param customColor 主题色(本参数可缺省，值为0表不用修改原有主题色)
	 * @param name 用户自定义名称
	 * @param groupId 业务组id(本参数可缺省)
	 * @param agentId 客服id(本参数可缺省)
	 */
	public void startConnectCustomerService(String eptName, int customColor) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, "", 0, 0);
	}
	
	/**
	 * Overloads without a name pass an empty string, and those without a group or agent id pass 0.
	 */
	public void startConnectCustomerService(String eptName, int customColor, int groupId) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, "", groupId, 0);
	}
	
	public void startConnectCustomerService(String eptName, int customColor, int groupId, int agentId) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, "", groupId, agentId);
	}
	
	public void startConnectCustomerService(String eptName, int customColor, String name) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, name, 0, 0);
	}
	
	public void startConnectCustomerService(String eptName, int customColor, String name, int groupId) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, name, groupId, 0);
	}

	/**
	 * 连接客服
	 * 
	 * @param eptName 客户的企业key
	 * @param customColor 主题色(本参数可缺省，值为0表不用修改原有主题色)
	 * @param name 用户自定义名称
	 * @param groupId 业务组id(本参数可缺省)
	 * @param agentId 客服id(本参数可缺省)
	 */
	public void startConnectCustomerService(String eptName, int customColor, String name, int groupId, int agentId) {
		// 初始化到连接页面
		initServiceClient(eptName, customColor, name, groupId, agentId);
	}
	
	/**
	 * The colors are static, so a change here is seen by every later color getter, even after the
	 * launched activity closes.
	 */
	private void initServiceClient(String eptName, int customColor, String name, int groupId, int agentId) {
		// 处理颜色色值
		if (customColor != 0) {
			mThemeNormalColor = customColor;
			
			// The pressed color keeps the RGB of the new theme color and replaces its alpha with
			// 0x88: 0xff5cacdd masks to 0x005cacdd, then ORs to 0x885cacdd.
			mThemePressedColor = mThemeNormalColor&0x00FFFFFF;
			mThemePressedColor = 0x88000000|mThemePressedColor;
		}
		// 进入连接页面
		Intent newIntent = new Intent(mContext, RKServiceChatConnectActivity.class);
		newIntent.putExtra("intent_key_enterprisekey", eptName);
		newIntent.putExtra("intent_key_name", name);
		// Group and agent ids go in as int extras, 0 when the caller gave none.
		newIntent.putExtra("intent_key_groupid", groupId);
		newIntent.putExtra("intent_key_agentid", agentId);
		
		// Android requires NEW_TASK when starting an activity from a context that is not an
		// Activity, which mContext may be.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(newIntent);
	}
}
