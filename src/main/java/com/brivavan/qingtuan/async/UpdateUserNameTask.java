/*
 * Sends a user-name change through PersonService.getHeros4 in the background and handles the
 * parsed status code on the UI thread. Code 3 shows a progress dialog and builds a NetQQLogin with
 * success and fail callbacks, codes 2, 1 and -1 show a toast, and other codes do nothing.
 */
package com.brivavan.qingtuan.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brivavan.qingtuan.datautil.DataLoginReturnNews;
import com.brivavan.qingtuan.net.NetQQLogin;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserNameTask extends AsyncTask<String, Void, String> {
	Context context;
	/**
	 * The empty map is replaced by the constructor's argument, so the caller's map is the one
	 * passed to getHeros4.
	 */
	Map<String, String> requestParams = new HashMap<>();
	String newName;

	public UpdateUserNameTask(Context context, Map<String, String> requestParams, String newName) {
		this.context = context;
		this.requestParams = requestParams;
		this.newName = newName;

	}

	protected void onPreExecute() {
	}

	protected String doInBackground(String... voids) {
		String result = null;
		try {
			result = PersonService.getHeros4(requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		String r = PersonService.parseJsonFromList4(result);
		int t = Integer.parseInt(r);
		switch (t) {
		case 3:
			final ProgressDialog pd = ProgressDialog.show(context, "", "上传用户名");

			new NetQQLogin(new NetQQLogin.SuccessCallBack() {
				@Override
				public void onSuccess(DataLoginReturnNews result) {
					pd.dismiss();
					// The new name is saved under the key name in the private gengxin preferences;
					// context must be an Activity for the cast and finish below.
					SharedPreferences mShared = context.getSharedPreferences("gengxin", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mShared.edit();
					mEditor.putString("name", newName);
					mEditor.commit();
					Activity a = (Activity) context;
					a.finish();
				}
			}, new NetQQLogin.FailCallBack() {
				@Override
				public void onFail(int errorCode) {
					// On failure only the dialog is dismissed, so the screen stays open and
					// nothing is stored.
					pd.dismiss();
				}
			});

			break;
		case 2:
			Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, "用户名已存在！", Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
			break;

		}
	}
}
