/*
 * A screen for changing the password, with fields for the old password, the new one and a
 * confirmation. The confirm button puts the trimmed values in a parameter map and runs
 * ChangePasswordTask, which also gets the new password on its own. The back label closes the
 * screen.
 */
package com.brivavan.qingtuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavan.qingtuan.async.PasswordTypeTask;
import com.brivavan.qingtuan.async.ChangePasswordTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Password change screen. PasswordTypeTask receives the old-password field when the screen opens.
 */
public class MiMaActivity extends Activity {
	private TextView rb_fanhui6;
	private EditText et_ymm;// 原密码
	private EditText et_xmm;// 新密码
	private EditText et_qrmm;// 确认密码
	private Button bt_qrxgmm;// 确认修改密码按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgmm);
		rb_fanhui6=(TextView) findViewById(R.id.rb_fanhui6);
		et_ymm=(EditText) findViewById(R.id.et_ymm);
		et_xmm=(EditText) findViewById(R.id.et_xmm);
		et_qrmm=(EditText) findViewById(R.id.et_qrmm);
		bt_qrxgmm=(Button) findViewById(R.id.bt_qrxgmm);
		
		//初始化
		PasswordTypeTask as = new PasswordTypeTask(this, et_ymm);
		as.execute();
		
		rb_fanhui6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		bt_qrxgmm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调取修改密码接口
				Map<String, String> pam = new HashMap<String, String>();
				// When the old password is empty after trimming, the map carries only "pwd" and
				// "pwds". Otherwise it also carries "oldpwd". Example: an empty old field with new
				// and confirm set to "abc" gives {pwd=abc, pwds=abc}.
				if(("").equals(et_ymm.getText().toString().trim()))//原密码为空
				{
					pam.put("pwd", et_xmm.getText().toString().trim());//新密码
					pam.put("pwds", et_qrmm.getText().toString().trim());//确认密码
				}
				else
				{
					pam.put("oldpwd", et_ymm.getText().toString().trim());//原密码
					pam.put("pwd", et_xmm.getText().toString().trim());//新密码
					pam.put("pwds", et_qrmm.getText().toString().trim());//确认密码
				}
				// The map is built again on every click, so each request uses the current field
				// contents.
				ChangePasswordTask as=new ChangePasswordTask(MiMaActivity.this, pam,et_xmm.getText().toString().trim());
				as.execute();
			}
		});
	}

}
