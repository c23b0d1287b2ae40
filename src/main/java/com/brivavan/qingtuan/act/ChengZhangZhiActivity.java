/*
 * Shows a screen whose labels, icons and progress bar are filled by a background GrowthTask that
 * receives the views directly. onCreate looks up every view first and then starts the task. It
 * then wires two taps: the back label closes the screen, and the detail row opens
 * Ac_GrowUpDetails.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.activity.Ac_GrowUpDetails;
import com.brivavan.qingtuan.async.GrowthTask;

public class ChengZhangZhiActivity extends Activity{
	private TextView rb_fanhui3;
	/**
	 * These views are read here only to be passed to GrowthTask, which fills them once its load
	 * finishes.
	 */
	private TextView tv_hydj, tv_hyczz, tv_v1, tv_v2, tv_v3, tv_v4, tv_v5;
	private ImageView iv_v1, iv_v2;
	private ProgressBar pb_czz;
	private RelativeLayout rl_czmx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengzhangzhi);
		
		rb_fanhui3 = (TextView) findViewById(R.id.rb_fanhui3);
		tv_hydj = (TextView) findViewById(R.id.tv_hydj);
		tv_hyczz = (TextView) findViewById(R.id.tv_hyczz);
		iv_v1 = (ImageView) findViewById(R.id.iv_v1);
		pb_czz = (ProgressBar) findViewById(R.id.pb_czz);
		iv_v2 = (ImageView) findViewById(R.id.iv_v2);
		tv_v1 = (TextView) findViewById(R.id.tv_v1);
		tv_v2 = (TextView) findViewById(R.id.tv_v2);
		tv_v3 = (TextView) findViewById(R.id.tv_v3);
		tv_v4 = (TextView) findViewById(R.id.tv_v4);
		tv_v5 = (TextView) findViewById(R.id.tv_v5);
		rl_czmx = (RelativeLayout) findViewById(R.id.rl_czmx);
		
		// GrowthTask gets the views themselves, so it must fill them; the load starts only after every
		// view lookup above.
		GrowthTask growthTask = new GrowthTask(this, tv_hydj, tv_hyczz, iv_v1, pb_czz, iv_v2, tv_v1, tv_v2, tv_v3, tv_v4, tv_v5);
		growthTask.execute();
		
		rb_fanhui3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_czmx.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(ChengZhangZhiActivity.this, Ac_GrowUpDetails.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if an Ac_GrowUpDetails instance is already in the
				// task, the activities above it are closed and that instance is brought forward
				// instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
	}
}
