/*
 * Screen for changing the username. The confirm button takes the trimmed text and clears the
 * field, then URL-encodes the name. It hands the request parameters and the encoded name to
 * UpdateUserNameTask.
 */
package com.brivavan.qingtuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavan.qingtuan.async.UpdateUserNameTask;
import com.brivavan.qingtuan.config.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YongHuActivity extends Activity{

	private Button bt_qrxg;
	private TextView rb_fanhui5;
	private EditText et_xg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgyhm);
	
		rb_fanhui5=(TextView) findViewById(R.id.rb_fanhui5);
		et_xg=(EditText) findViewById(R.id.et_xg);
		bt_qrxg=(Button) findViewById(R.id.bt_qrxg);
		
		rb_fanhui5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YongHuActivity.this.finish();
			}
		});
		bt_qrxg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed before sending, e.g. "  Li " becomes "Li".
				String name=et_xg.getText().toString().trim();
				// The field is cleared before the request runs, so the typed text is gone whatever
				// the outcome.
				et_xg.setText("");
				String usname;
				// If encoding throws UnsupportedEncodingException, the map and task are skipped
				// and the exception is dropped, so nothing is sent.
				try {

					//传参数
					usname = URLEncoder.encode(name, Config.CHARSET);
					
					
					
//					通过网络交换数据
					Map<String,String> requestParams=new HashMap<String, String>();	
					// The plain name goes in the map; Tools.sendHttpGet1 URL-encodes it. An empty
					// input is sent as an empty username.
					requestParams.put("username", name);
					// UpdateUserNameTask also gets the encoded name to use after the request completes.
					UpdateUserNameTask updateUserNameTask=new UpdateUserNameTask(YongHuActivity.this, requestParams, usname);
					updateUserNameTask.execute();
				}
				catch (UnsupportedEncodingException e) {
				}
			
			}
		});
		
	}

	
}
