/*
 * Gives the app's pages a shared toolkit. It keeps the page in the application's activity list. It
 * runs a receiver that can close the page or show an upgrade prompt. It also provides a single
 * progress dialog, toasts, request-parameter builders, navigation helpers and SMS verification
 * codes. The token, user, city, category, cache-version and image data are read from and written
 * to SharedPreferencesUtil on every call, so a value set on one page is visible on the next.
 * onCreate registers the page and its receiver, and onDestroy undoes that and clears the SMS
 * handler and dialog, so subclasses must call super in both.
 */
package com.brivavan.qingtuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivavan.qingtuan.common.ActionBarView;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.entity.CityBean;
import com.brivavan.qingtuan.entity.ImageInfo;
import com.brivavan.qingtuan.entity.TypeListBean;
import com.brivavan.qingtuan.entity.UpgradeBean;
import com.brivavan.qingtuan.entity.UserBean;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;
import com.brivavan.qingtuan.weiget.RefreshLayout;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 页面基类：标题栏、加载框、提示、token/用户/城市等本地数据、请求参数
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Null until initActionBar runs, which needs a content view that contains actionBarRoot.
	 */
	public ActionBarView actionBarView;
	/**
	 * The one progress dialog this page shows; showProgressDialog reuses the check on it so
	 * dialogs never stack.
	 */
	public MaterialDialog progressMaterialDialog;
	public String token;
	/**
	 * Last upgrade info delivered by the update broadcast.
	 */
	public UpgradeBean upgradeBean;
	/**
	 * Static, so one Gson is shared by all pages; it is created on the first getGson call.
	 */
	private static Gson gson;
	/**
	 * The handler this page last registered with SMSSDK, kept so it can be unregistered when
	 * replaced or when the page is destroyed.
	 */
	private EventHandler smsEventHandler;

	/** 发给本页的广播：类名+"finish" 关闭本页（如注册完成后关掉注册页），启动页发的 短类名+"update" 提示升级 */
	private final BroadcastReceiver pageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only the two actions built in onCreate, so anything not ending in
			// "finish" is treated as the update action. For Ac_Register these are
			// "Ac_Registerfinish" and ".activity.Ac_Registerupdate".
			if (intent.getAction().endsWith("finish")) {
				finish();
			} else {
				// The "data" extra must be a serializable UpgradeBean; the dialog reads its
				// description and download URL.
				upgradeBean = (UpgradeBean) intent.getSerializableExtra("data");
				showUpdateDialog(upgradeBean);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		YoungBuyApplication.getInstance().addActivity(this);
		// The finish action uses the simple class name, while the update action uses the short
		// class name, which keeps the subpackage prefix (".activity.Ac_Register").
		IntentFilter filter = new IntentFilter(getClass().getSimpleName() + "finish");
		filter.addAction(getComponentName().getShortClassName() + "update");
		registerOwnReceiver(pageReceiver, filter);
	}

	/** 只收本应用（和系统）发的广播：33 起不导出，之前要求发送方持有本应用的签名权限 */
	protected void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			// On older releases, delivery is limited to senders holding this package-named
			// permission.
			registerReceiver(receiver, filter, getPackageName() + ".permission.OWN_BROADCAST", null);
		}
	}

	@Override
	protected void onDestroy() {
		// Must match the registration in onCreate, or the page's receiver stays registered after
		// it is gone.
		unregisterReceiver(pageReceiver);
		if (smsEventHandler != null) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
			smsEventHandler = null;
		}
		// Dismissing here keeps the dialog from outliving the window it is attached to.
		closeProgressDialog();
		YoungBuyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化标题栏
	 */
	protected void initActionBar() {
		actionBarView = (ActionBarView) findViewById(R.id.actionBarRoot);
	}

	/**
	 * POST 请求参数
	 */
	public static RequestParams encryption(HashMap<String, String> params, String url, String method) {
		// Each map entry becomes a POST body parameter; a null map yields empty parameters.
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		return requestParams;
	}

	/**
	 * GET 请求参数串，接在 url 后面
	 */
	public static String encryptionString(HashMap<String, String> params, String url, String method) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		// Output order follows the map's iteration order, so a LinkedHashMap keeps insertion
		// order. For example, {a="x y", b=null} gives "a=x+y&b=", with no leading '?'.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String getDateFromUnix(long time) {
		return getDateFromUnix(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * unix 时间（秒）转日期
	 */
	public static String getDateFromUnix(long time, String format) {
		// Seconds are multiplied by 1000 to get Date's milliseconds, so 60 becomes 60000.
		// Formatting uses the default time zone and locale, with a new formatter on each call.
		return new SimpleDateFormat(format).format(new Date(time * 1000));
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public void DisPlay(String msg) {
		showToastLong(msg);
	}

	public void showProgressDialog() {
		showProgressDialog(getResString(R.string.dialog_msg));
	}

	public void showProgressDialog(String msg) {
		// A closing page gets no new dialog window.
		if (isFinishing()) {
			return;
		}
		// While a dialog is showing, a new message is ignored rather than replacing it.
		if (progressMaterialDialog != null && progressMaterialDialog.isShowing()) {
			return;
		}
		// Indeterminate and not cancelable, so only closeProgressDialog removes it.
		progressMaterialDialog = new MaterialDialog.Builder(this).content(msg)
				.progress(true, 0).cancelable(false).show();
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog was created or it is already hidden.
		if (progressMaterialDialog != null && progressMaterialDialog.isShowing()) {
			progressMaterialDialog.dismiss();
		}
	}

	public void closeProgressDialog(String s) {
		closeProgressDialog();
	}

	public String getToken() {
		// Reads preferences each time; the token field set by setToken is not consulted.
		return (String) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceTokenName, Key.sharePreferenceTokenData);
	}

	public void setToken(String token) {
		this.token = token;
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceTokenName, Key.sharePreferenceTokenData, token);
	}

	public UserBean getUserData() {
		return (UserBean) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceName, Key.sharePreferenceUserData);
	}

	public void setUserData(UserBean userBean) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceName, Key.sharePreferenceUserData, userBean);
	}

	public CityBean getCurrentCity() {
		return (CityBean) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceCityName, Key.sharePreferenceCityData);
	}

	public void setCurrentCity(CityBean cityBean) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceCityName, Key.sharePreferenceCityData, cityBean);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<TypeListBean> getTypeBeans() {
		// Both this getter and getTypeListBeans use the same preference file, under different
		// keys.
		return (ArrayList<TypeListBean>) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceTypeBeans, Key.sharePreferenceTypeBeans);
	}

	public void setTypeBeans(ArrayList<TypeListBean> typeBeans) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceTypeBeans, Key.sharePreferenceTypeBeans, typeBeans);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<TypeListBean> getTypeListBeans() {
		return (ArrayList<TypeListBean>) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceTypeBeans, Key.sharePreferenceTypeListBeans);
	}

	public void setTypeListBeans(ArrayList<TypeListBean> typeListBeans) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceTypeBeans, Key.sharePreferenceTypeListBeans, typeListBeans);
	}

	public String getCache_ver() {
		return (String) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceCache_Name, Key.sharePreferenceCache_Info);
	}

	public void setCache_ver(String cache_ver) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceCache_Name, Key.sharePreferenceCache_Info, cache_ver);
	}

	public ImageInfo getImageInfo() {
		return (ImageInfo) SharedPreferencesUtil.getPreferences(this, Key.sharePreferenceImageName, Key.sharePreferenceImageInfo);
	}

	public void setImageInfo(ImageInfo imageInfo) {
		SharedPreferencesUtil.putPreferences(this, Key.sharePreferenceImageName, Key.sharePreferenceImageInfo, imageInfo);
	}

	public Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// With a null bundle, the intent carries no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityIntent(Class<?> cls, Intent intent) {
		// The caller's extras are kept; only the target component is replaced.
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void openActivityForResult(Class<?> cls, int requestCode) {
		openActivityForResult(cls, requestCode, new Intent());
	}

	public void openActivityForResult(Class<?> cls, int requestCode, Intent intent) {
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 下拉刷新的颜色
	 */
	public void checkSDK(RefreshLayout layout) {
		layout.setColorSchemeResources(R.color.t4baaaa);
	}

	/**
	 * 去掉特殊字符
	 */
	public String StringFilter(String str) {
		// Removes the listed ASCII and full-width punctuation, then trims the ends. Inner spaces
		// stay, and so do '-', '_', '"' and '\', so "a!b c?" becomes "ab c". A null string throws.
		return str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]", "").trim();
	}

	/**
	 * 短信验证码由短信 SDK 发送；handler 收到 what=1 表示已发送
	 */
	public void sendMsgForSdk(String phone, EventHandler eventHandler, final Handler handler) {
		// The default handler posts what=1 only for a completed get-code event; failures and other
		// events post nothing.
		if (eventHandler == null) {
			eventHandler = new EventHandler() {
				@Override
				public void afterEvent(int event, int result, Object data) {
					if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE && handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			};
		}
		// The previous handler is unregistered first, so this page never has two registered and
		// each result reaches one handler.
		if (smsEventHandler != null) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
		}
		smsEventHandler = eventHandler;
		SMSSDK.registerEventHandler(eventHandler);
		SMSSDK.getVerificationCode("86", phone);
	}

	/**
	 * 升级提示，确定后用浏览器下载
	 */
	public void showUpdateDialog(final UpgradeBean bean) {
		// Only the positive button has an action; bean must not be null.
		new MaterialDialog.Builder(this).title(getResString(R.string.tip))
				.content(bean.getDescription())
				.positiveText(getResString(R.string.confirm))
				.negativeText(getResString(R.string.cancel))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The download URL is opened with ACTION_VIEW by whichever app handles it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownload_url())));
					}
				}).show();
	}
}
