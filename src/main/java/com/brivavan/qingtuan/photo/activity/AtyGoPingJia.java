/*
 * Shows a rating bar and text box for an order. On submit, it validates both and sends them
 * through NetToPingjia with the order id from the intent. On success, it sets Config.PINGJIA_OK as
 * the result and closes. On failure, it re-enables submit and shows a message chosen by the
 * failure code.
 */
package com.brivavan.qingtuan.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.config.Config;
import com.brivavan.qingtuan.net.NetToPingjia;

/**
 * 写评价：给订单（extra "order_id"）打分并写内容，提交成功后返回 Config.PINGJIA_OK。
 */
public class AtyGoPingJia extends Activity implements View.OnClickListener {
	private RatingBar ratingBar;
	private EditText content;
	private View submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_gopingjia);
		((TextView) findViewById(R.id.frg1_aBar_MiddleTv)).setText("评价");
		// The return view and the submit button share this activity as their listener, and onClick
		// tells them apart by id.
		findViewById(R.id.return_to_parent).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.gopingjia_rating);
		content = (EditText) findViewById(R.id.gopingjia_content);
		submit = findViewById(R.id.gopingjia_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the return view is treated as submit.
		if (v.getId() == R.id.return_to_parent) {
			finish();
			return;
		}
		// Whitespace-only text counts as empty after trim.
		String text = content.getText().toString().trim();
		// The cast drops fractions, so 3.5 stars sends 3. Half a star becomes 0 and is rejected
		// below.
		int score = (int) ratingBar.getRating();
		if (text.length() == 0 || score == 0) {
			Toast.makeText(this, "请打分并填写评价内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled until the request ends, so repeated taps do not send duplicate reviews.
		submit.setEnabled(false);
		// The order id is null if the starting intent had no "order_id" extra, and it is passed on
		// as is.
		new NetToPingjia(getIntent().getStringExtra("order_id"), text, String.valueOf(score),
				new NetToPingjia.SuccessCallBack() {
					@Override
					public void onSuccess() {
						Toast.makeText(AtyGoPingJia.this, "评价成功", Toast.LENGTH_SHORT).show();
						// The result code lets the caller tell a successful review apart from a
						// plain back press.
						setResult(Config.PINGJIA_OK);
						finish();
					}
				}, new NetToPingjia.FailCallBack() {
					@Override
					public void onFail(int backCode) {
						// Re-enabled on every failure so that the user can retry.
						submit.setEnabled(true);
						// Connection and login failures get their own messages, and all other
						// codes share a generic one.
						Toast.makeText(AtyGoPingJia.this, backCode == Config.NET_CONNECT_WRONG ? "网络连接失败"
								: backCode == Config.LOGIN_FAIL ? "请登录" : "评价失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
