/*
 * Menu screen for editing account details: three rows open the username, phone and password
 * screens, and a back control finishes it. When a child started for result returns LOGIN_FAIL,
 * this screen passes that code on to its own caller and closes.
 */
package com.brivavan.qingtuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brivavan.qingtuan.config.Config;

public class XiuGaiActivity extends Activity{

	private RelativeLayout rl_xg_yhm;
	private RelativeLayout rl_xg_sjh;
	private RelativeLayout rl_xg_mm;
	private TextView rb_fanhui4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geren);
		rb_fanhui4=(TextView) findViewById(R.id.rb_fanhui4);
		rl_xg_yhm=(RelativeLayout) findViewById(R.id.rl_xg_yhm);
		rl_xg_sjh=(RelativeLayout) findViewById(R.id.rl_xg_sjh);
		rl_xg_mm=(RelativeLayout) findViewById(R.id.rl_xg_mm);
		rb_fanhui4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XiuGaiActivity.this.finish();
			}
		});
		rl_xg_yhm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(XiuGaiActivity.this,YongHuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started for result so that a LOGIN_FAIL from the username screen reaches
				// onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		rl_xg_sjh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(XiuGaiActivity.this,ShouJiActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started without a result, so nothing the phone screen returns reaches
				// onActivityResult.
				startActivity(intent);
			}
		});
		rl_xg_mm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(XiuGaiActivity.this,MiMaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 0);
			}
		});
		
		
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Both children use request code 0, so only resultCode is checked; any code other than
	// LOGIN_FAIL is ignored.
	switch (resultCode) {
	case Config.LOGIN_FAIL:
		setResult(Config.LOGIN_FAIL);
		this.finish();
		break;

	default:
		break;
	}
	}
}
