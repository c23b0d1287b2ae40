/*
 * Opens a login screen when a broadcast with the sign-login action arrives. It acts only when the
 * intent carries extras. It builds a new-task intent with a "signLogin" extra and picks the screen
 * by whether a token is stored in shared preferences.
 */
package com.brivavan.qingtuan.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivavan.qingtuan.YoungBuyApplication;
import com.brivavan.qingtuan.activity.Ac_SignLogin;
import com.brivavan.qingtuan.activity.Ac_SignLoginShiftAccount;
import com.brivavan.qingtuan.data.Key;
import com.brivavan.qingtuan.utils.SharedPreferencesUtil;

/**
 * @info 自定义接受者
 * @des 收到登录广播时打开登录页面
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.youngt.kuaidian.SIGNLOGIN".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			// Broadcasts with this action but no extras are ignored.
			if (bundle != null) {
				bundle.getString("text");
				Intent intent1 = new Intent();
				// A receiver's context is not an activity, and starting an activity from it
				// without this flag throws.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle1 = new Bundle();
				bundle1.putString("signLogin", "signLogin");
				intent1.putExtras(bundle1);
				String oldToken = (String) SharedPreferencesUtil.getPreferences(
						YoungBuyApplication.getInstance().getApplicationContext(),
						Key.sharePreferenceTokenName,
						Key.sharePreferenceTokenData);
				// An empty or missing stored token leads to the account-switching sign-in; a
				// non-empty one leads to the plain sign-in page.
				if (TextUtils.isEmpty(oldToken)) {
					intent1.setClass(context, Ac_SignLoginShiftAccount.class);
				} else {
					intent1.setClass(context, Ac_SignLogin.class);
				}
				context.startActivity(intent1);
			}
		}
	}
}
