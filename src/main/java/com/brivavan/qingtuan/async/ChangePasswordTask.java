/*
 * Submits a password change in the background and maps the server status to a toast. The parameter
 * map is sent through PersonService.getHeros4 to Constant.HOST4, and onPostExecute reads the
 * status with parseJsonFromList4. Only status 3 builds a NetLogOut. Its success callback stores
 * the new password under "pass" in the "gengxin" preferences and finishes the Activity, and its
 * failure callback asks the user to check the network.
 */
package com.brivavan.qingtuan.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.net.NetLogOut;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordTask extends AsyncTask<String,Void,String> {
	Context context;
	/**
	 * The new password is kept only so it can be written to preferences after the logout succeeds.
	 */
	String password;
	Map<String, String> requestParams = new HashMap<String, String>();

	public ChangePasswordTask(Context context, Map<String, String> requestParams,String password) {
		this.context = context;
		this.requestParams = requestParams;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... arg0) {
		String jsonstr = null;
		try {
			jsonstr = PersonService.getHeros4(requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	@Override
	protected void onPostExecute(String result) {
		String s = PersonService.parseJsonFromList4(result);
		int statue = Integer.parseInt(s);
		// Unreadable JSON becomes "2" and shows the failure toast.
		switch (statue){
			case 0:
				Toast.makeText(context,"两次密码不一致！",Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context,"原密码错误！",Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context,"修改失败！",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context,"修改成功！",Toast.LENGTH_SHORT).show();
				NetLogOut netLogOut = new NetLogOut(new NetLogOut.SuccessCallBack() {
					@Override
					public void onSuccess(String result) {
						SharedPreferences preferences = context.getSharedPreferences("gengxin",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("pass",password);
						// commit writes synchronously, so the value is stored before the Activity
						// is finished.
						editor.commit();
						Activity act = (Activity) context;
						act.finish();
					}
				}, new NetLogOut.FailCallBack() {
					@Override
					public void onFail(int statue) {
						Toast.makeText(context, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case -1:
				Toast.makeText(context,"请登录！",Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
