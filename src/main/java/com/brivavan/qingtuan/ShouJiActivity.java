/*
 * A screen for binding a phone number in two steps. The first button sends the trimmed number
 * under "mobile" through SendMobileCodeTask. The confirm button sends the trimmed code under
 * "vcode" through BindMobileTask. Each step stops with a toast if its field is empty after
 * trimming, and the back label closes the screen.
 */
package com.brivavan.qingtuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.qingtuan.async.SendMobileCodeTask;
import com.brivavan.qingtuan.async.BindMobileTask;

import java.util.HashMap;
import java.util.Map;

public class ShouJiActivity extends Activity {
	private TextView rb_fanhui7;
	private Button bt_hqyzm;
	private Button bt_qrxgsjh;
	private EditText et_sjh;
	private EditText et_yzm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgsjh);
		
		rb_fanhui7=(TextView) findViewById(R.id.rb_fanhui7);
		bt_hqyzm=(Button) findViewById(R.id.bt_hqyzm);
		bt_qrxgsjh=(Button) findViewById(R.id.bt_qrxgsjh);
		et_sjh=(EditText) findViewById(R.id.et_sjh);
		et_yzm=(EditText) findViewById(R.id.et_yzm);
		
		rb_fanhui7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_hqyzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调取获取验证码接口并且传入用户输入的手机号
				if(("").equals(et_sjh.getText().toString().trim()))
				{
					Toast.makeText(ShouJiActivity.this, "不能为空！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String yzsjh = et_sjh.getText().toString().trim();
					Map<String, String> pam = new HashMap<String, String>();
					pam.put("mobile", yzsjh);

					SendMobileCodeTask as = new SendMobileCodeTask(ShouJiActivity.this, pam);
					as.execute();
				}
			}
		});
		bt_qrxgsjh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调取修改手机号接口，传用户输入的验证码过去并验证是否正确
				if(("").equals(et_yzm.getText().toString().trim()))
				{
					Toast.makeText(ShouJiActivity.this,"不能为空！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String yzm = et_yzm.getText().toString().trim();
					Map<String, String> pam = new HashMap<String, String>();
					// Only the code is put in this map. The number typed in the phone field is not
					// part of it, so the binding request depends on the earlier code request
					// having been made.
					pam.put("vcode", yzm);

					BindMobileTask as = new BindMobileTask(ShouJiActivity.this, pam);
					as.execute();
				}
			}
		});
	}
}
