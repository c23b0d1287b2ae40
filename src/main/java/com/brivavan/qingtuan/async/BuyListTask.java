/*
 * Fetches a response with PersonService.getHeros3 on a worker thread, then on the UI thread sets a
 * new Adapter on the ListView when parsing yields a non-null list; a fetch exception is printed
 * and leaves the result null.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

public class BuyListTask extends AsyncTask<String, Void, String> {
	Context context;
	ListView lv;

	public BuyListTask(Context context, ListView lv) {
		this.context = context;
		this.lv = lv;
	}

	protected void onPreExecute() {
	}

	protected String doInBackground(String... voids) {
		String result = null;
		try {
			result = PersonService.getHeros3();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		if (PersonService.parseJsonFromList3(result, context) != null) {
			Adapter adapter = new Adapter(context, PersonService.parseJsonFromList3(result, context));
			lv.setAdapter(adapter);
		}
	}
}
