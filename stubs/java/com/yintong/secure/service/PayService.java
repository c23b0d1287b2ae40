// 替身（stand-in）：连连支付（银通）的支付服务，pay() 总是回报用户取消（ret_code 1006）；只有测试可设别的回答。
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

import java.util.concurrent.atomic.AtomicReference;

public class PayService extends Service {
	private static final AtomicReference<String> next = new AtomicReference<>();

	/** 测试用：下一次 pay() 的回答，如 {"ret_code":"0000","ret_msg":"交易成功"} */
	public static void setResultForTest(String resultJson) {
		next.set(resultJson);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IPayService.Stub() {
			@Override
			public void registerCallback(IRemoteServiceCallback callback) {
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback) {
			}

			@Override
			public String pay(String info) {
				// info is never read here, whereas the real service pays the order it describes.
				String r = next.getAndSet(null);
				return r != null ? r : "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";
			}
		};
	}
}
