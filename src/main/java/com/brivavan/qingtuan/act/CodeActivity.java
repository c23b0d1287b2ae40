/*
 * Displays an order's id and title taken from the launching intent. When the "code" extra is
 * non-empty, it also renders that text as a QR code bitmap through EncodingHandler. Tapping the
 * title or the id opens Ac_OrderDetail, and the return label closes the screen.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.brivavan.code.EncodingHandler;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_OrderDetail;

public class CodeActivity extends Activity{
	ImageView qrCodeView;
	TextView orderIdText, titleText;
	private TextView aty_erweima_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuan);
		qrCodeView = (ImageView) findViewById(R.id.iv_code);
		orderIdText = (TextView) findViewById(R.id.id);
		titleText = (TextView) findViewById(R.id.sp);
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {//点击标题跳转到订单详情
				// Starts the detail screen with no extras, so it gets no order id from here.
				Intent intent = new Intent(CodeActivity.this, Ac_OrderDetail.class);
				CodeActivity.this.startActivity(intent);
			}
		});
		orderIdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {//点击订单编号跳转到订单详情
				Intent intent = new Intent(CodeActivity.this, Ac_OrderDetail.class);
				CodeActivity.this.startActivity(intent);
			}
		});
		aty_erweima_return = (TextView) findViewById(R.id.aty_erweima_return);
		aty_erweima_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		String idValue = intent.getStringExtra("id");
		String titleValue = intent.getStringExtra("title");
		// Concatenating with an empty string turns a missing id extra, which is null, into the
		// text "null" instead of failing.
		orderIdText.setText(idValue+"");
		titleText.setText(titleValue);
		String codeValue = intent.getStringExtra("code");
		// The "code" extra must be present, since equals is called on it. An empty value skips
		// rendering and leaves the image view unchanged.
		if(!codeValue.equals("")){
			Bitmap qrCodeBitmap;
			try {
				qrCodeBitmap = EncodingHandler.createQRCode(codeValue, 350);
				qrCodeView.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

}
