/*
 * Loads one page of JiFen entries with PersonService.getHeros1 off the UI thread, then binds the
 * parsed list to the ListView through a new Adapter. After binding, it shows the footer view only
 * when the page held 10 or more entries, and the header view only for pages after the first.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

public class CreditListTask extends AsyncTask<String, Void, String> {
	Context context;
	ListView lv;
	private View contentView;
	private Map<String, String> requestParams;
	int page;
	private View contentView1;

	public CreditListTask(Context context, ListView lv, View contentView, Map<String, String> requestParams,
			View contentView1, int page) {
		this.context = context;
		this.lv = lv;
		this.contentView = contentView;
		this.requestParams = requestParams;
		this.page = page;
		this.contentView1 = contentView1;
	}

	protected void onPreExecute() {
	}

	protected String doInBackground(String... voids) {
		String result = null;
		try {
			result = PersonService.getHeros1(requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		if (PersonService.parseJsonFromList1(result, context) != null) {
			Adapter adapter = new Adapter(context, PersonService.parseJsonFromList1(result, context));

			// Both extra views are added before setAdapter so that the ListView wraps the adapter
			// in one that supports later header and footer changes; they are then removed so that
			// the checks below decide what is shown.
			lv.addHeaderView(contentView1);
			lv.addFooterView(contentView);
			lv.setAdapter(adapter);

			lv.removeFooterView(contentView);
			lv.removeHeaderView(contentView1);
			List<JiFen> etft = PersonService.parseJsonFromList1(result, context);
			new Tools(etft);
			if (etft.size() >= 10) {
				lv.addFooterView(contentView);
			}

			else {
				lv.removeFooterView(contentView);
			}
			if (page > 1) {
				lv.addHeaderView(contentView1);
			} else {
				lv.removeHeaderView(contentView1);
			}

		}
	}
}
