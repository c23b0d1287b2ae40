/*
 * Base class for the chat screens: messages posted to mUiHandler run on the main thread and reach
 * the subclass's processResult, and one shared progress dialog can be shown or closed from any
 * thread. onDestroy drops queued messages and dismisses the dialog before the screen goes away, so
 * neither outlives it.
 */
package com.calvodor.customerservice.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 客服页面的基类：主线程 Handler 把结果交给 processResult，等待框 */
public abstract class RKServiceChatBaseActivity extends Activity {
	protected Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				processResult(msg);
			}
		}
	};
	/** 标题栏返回：关掉本页 */
	protected View.OnClickListener mExitListener = v -> finish();
	private ProgressDialog progressDialog;

	/** 处理 Handler 收到的结果 */
	public abstract void processResult(Message msg);

	public void showProgressDialog() {
		// Posted to the UI thread so background callers can use it; the dialog is built on first
		// use, cannot be cancelled by the user, and is not shown again while already visible.
		runOnUiThread(() -> {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("请稍候…");
				progressDialog.setCancelable(false);
			}
			if (!isFinishing() && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		});
	}

	public void closeProgressDialog() {
		runOnUiThread(() -> {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		mUiHandler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
