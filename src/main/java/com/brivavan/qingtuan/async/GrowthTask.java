/*
 * Fetches the member growth value with PersonService.getHeros2 in the background. On the UI thread
 * it shows the level, the value, the current and next level icons, five scale labels and a
 * progress bar for the band the value falls in. Each band runs from one past the previous limit up
 * to its own limit. The bar's max is the band width, and its progress is the value minus the
 * previous limit.
 */
package com.brivavan.qingtuan.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavan.qingtuan.R;

public class GrowthTask extends AsyncTask<String, Void, String> {
	Context context;
	private TextView tv_hydj;
	private TextView tv_hyczz;
	private ImageView iv_v1;
	private ProgressBar pb_czz;
	private ImageView iv_v2;
	private TextView tv_v1;
	private TextView tv_v2;
	private TextView tv_v3;
	private TextView tv_v4;
	private TextView tv_v5;

	public GrowthTask(Context context, TextView tv_hydj, TextView tv_hyczz, ImageView iv_v1, ProgressBar pb_czz,
			ImageView iv_v2, TextView tv_v1, TextView tv_v2, TextView tv_v3, TextView tv_v4, TextView tv_v5) {
		this.context = context;
		this.tv_hydj = tv_hydj;
		this.tv_hyczz = tv_hyczz;
		this.iv_v1 = iv_v1;
		this.pb_czz = pb_czz;
		this.iv_v2 = iv_v2;
		this.tv_v1 = tv_v1;
		this.tv_v2 = tv_v2;
		this.tv_v3 = tv_v3;
		this.tv_v4 = tv_v4;
		this.tv_v5 = tv_v5;
	}

	protected void onPreExecute() {
	}

	protected String doInBackground(String... voids) {
		String result = null;
		try {
			result = PersonService.getHeros2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		String r = PersonService.parseJsonFromList2(result, context);
		int a = Integer.parseInt(r);
		// Values below 0 or above 100000 match no band and leave every view unchanged.
		if (a >= 0 && a <= 300) {
			tv_hydj.setText("会员等级:V1");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v1);
			iv_v2.setBackgroundResource(R.drawable.v2);
			tv_v1.setText("0");
			tv_v2.setText("75");
			tv_v3.setText("150");
			tv_v4.setText("225");
			tv_v5.setText("300");
			// V1 starts at 0, so the raw value is the progress; e.g. 120 fills 120 of 300.
			pb_czz.setMax(300);
			pb_czz.setProgress(a);
		} else if (a >= 301 && a <= 1000) {
			tv_hydj.setText("会员等级:V2");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v2);
			iv_v2.setBackgroundResource(R.drawable.v3);
			// The four later labels are 300 plus quarters of the 700-wide band; e.g. a value of
			// 650 sets progress 350, half the bar.
			tv_v1.setText("301");
			tv_v2.setText("475");
			tv_v3.setText("650");
			tv_v4.setText("825");
			tv_v5.setText("1000");
			pb_czz.setMax(700);
			pb_czz.setProgress(a - 300);
		} else if (a >= 1001 && a <= 3000) {
			tv_hydj.setText("会员等级:V3");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v3);
			iv_v2.setBackgroundResource(R.drawable.v4);
			tv_v1.setText("1001");
			tv_v2.setText("1500");
			tv_v3.setText("2000");
			tv_v4.setText("2500");
			tv_v5.setText("3000");
			// For V3, a value of 2500 sets progress 1500 of the 2000 max, three quarters along.
			pb_czz.setMax(2000);
			pb_czz.setProgress(a - 1000);
		} else if (a >= 3001 && a <= 10000) {
			tv_hydj.setText("会员等级:V4");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v4);
			iv_v2.setBackgroundResource(R.drawable.v5);
			tv_v1.setText("3001");
			tv_v2.setText("4750");
			tv_v3.setText("6500");
			tv_v4.setText("8250");
			tv_v5.setText("10000");
			pb_czz.setMax(7000);
			pb_czz.setProgress(a - 3000);
		} else if (a >= 10001 && a <= 30000) {
			tv_hydj.setText("会员等级:V5");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v5);
			iv_v2.setBackgroundResource(R.drawable.v6);
			tv_v1.setText("10001");
			tv_v2.setText("15000");
			tv_v3.setText("20000");
			tv_v4.setText("25000");
			tv_v5.setText("30000");
			pb_czz.setMax(20000);
			pb_czz.setProgress(a - 10000);
		} else if (a >= 30001 && a <= 100000) {
			// The top band sets only the current-level icon; e.g. 65000 sets progress 35000 of
			// 70000.
			tv_hydj.setText("会员等级:V6");
			tv_hyczz.setText("会员成长值:" + r);
			iv_v1.setBackgroundResource(R.drawable.v6);
			tv_v1.setText("30001");
			tv_v2.setText("47500");
			tv_v3.setText("65000");
			tv_v4.setText("82500");
			tv_v5.setText("100000");
			pb_czz.setMax(70000);
			pb_czz.setProgress(a - 30000);
		}
	}
}
