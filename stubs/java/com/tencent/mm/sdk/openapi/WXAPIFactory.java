// 替身（stand-in）：微信 SDK 的最小实现，如同本机没装微信：注册与发请求都返回 false，什么也不发生。
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Both appId and checkSignature are ignored in this stub.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.d("WXAPI", "未装微信，请求取消：" + req.getClass().getSimpleName());
				return false;
			}

			/** 0：没有微信 */
			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}
		};
	}
}
