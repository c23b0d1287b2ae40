/*
 * Presents two tappable rows that share one click handler: one opens JiFenXiangXiActivity, and the
 * other runs DaySignTask. A back label closes the screen.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.async.DaySignTask;

public class JiFenActivity extends Activity implements android.view.View.OnClickListener {
	private RelativeLayout jf_xyjf, jf_qd;
	private TextView rb_fanhui2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);
		jf_xyjf = (RelativeLayout) findViewById(R.id.jf_xyjf);
		jf_qd = (RelativeLayout) findViewById(R.id.jf_qd);
		rb_fanhui2 = (TextView) findViewById(R.id.rb_fanhui2);
		jf_xyjf.setOnClickListener(this);
		jf_qd.setOnClickListener(this);
		rb_fanhui2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}

	//点击响应事件
	@Override
	public void onClick(View v) {
		// The cast holds because this listener is registered only on the two RelativeLayout rows,
		// jf_xyjf and jf_qd. Any other id falls through the switch with no action.
		RelativeLayout rl = (RelativeLayout)v;
		switch (rl.getId()){
		case R.id.jf_xyjf:	
			//点击响应事件	
			Intent intent1 = new Intent(JiFenActivity.this, JiFenXiangXiActivity.class);
			// CLEAR_TOP reuses an existing JiFenXiangXiActivity in the task instead of stacking
			// another one.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		case R.id.jf_qd:
			// Tapping the check-in row starts DaySignTask with this activity and no other input.
			DaySignTask daySignTask = new DaySignTask(this);
			daySignTask.execute();
			break;
		}
	}
	
}
