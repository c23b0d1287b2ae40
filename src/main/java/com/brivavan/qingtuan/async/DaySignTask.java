/*
 * Sends a sign-in request with PersonService.getHeros on a worker thread, then on the UI thread
 * turns the parsed status code into a toast.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brivavan.qingtuan.act.JiFenXiangXiActivity;

public class DaySignTask extends AsyncTask<String, Void, String> {
	Context context;

	public DaySignTask(Context context) {
		this.context = context;
	}

	protected void onPreExecute() {
	}

	protected String doInBackground(String... voids) {
		String result = null;
		try {
			result = PersonService.getHeros();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {

		String r = PersonService.parseJsonFromList(result);
		int t = Integer.parseInt(r);
		// Code 1 means signed in and opens JiFenXiangXiActivity with FLAG_ACTIVITY_CLEAR_TOP, so
		// an existing copy is brought forward and the activities above it are closed. Code 0 means
		// already signed, -1 means not logged in and 3 means an error; any other code shows
		// nothing.
		switch (t) {
		case 1:
			Toast.makeText(context, "签到成功！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, JiFenXiangXiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;
		case 0:
			Toast.makeText(context, "您已经签过了！", Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
			break;

		case 3:
			Toast.makeText(context, "出错了！", Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
