/*
 * Shows a paged list in jifenmingxi. Each page is fetched by a new CreditListTask that gets the
 * list, the two inflated button views and the page number. The first page request is sent from
 * onCreate, and the next and previous buttons change pageIndex and send a fresh request.
 */
package com.brivavan.qingtuan.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.async.CreditListTask;

import java.util.HashMap;
import java.util.Map;

public class JiFenXiangXiActivity extends Activity {
	TextView rb_fanhui1;
	Button bt_jzgd, bt_syy;
	LayoutInflater inflater;
	private View contentView, contentView1;
	ListView jifenmingxi;
	/**
	 * Because it is static, the current page is shared by every instance of this screen and
	 * survives closing and reopening it while the process lives. onCreate requests whatever value
	 * it holds rather than resetting it to 1.
	 */
	static int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenmingxi);
		inflater = this.getLayoutInflater();
		rb_fanhui1 = (TextView) findViewById(R.id.rb_fanhui1);
		jifenmingxi = (ListView) findViewById(R.id.jifenmingxi);
		// Both button layouts are inflated without a parent and handed to CreditListTask, which decides
		// where they appear.
		contentView = inflater.inflate(R.layout.item6, null);
		contentView1 = inflater.inflate(R.layout.item5, null);
		bt_jzgd = (Button) contentView.findViewById(R.id.bt_jzgd);
		bt_syy = (Button) contentView1.findViewById(R.id.bt_syy);
		
		Map<String, String> m = new HashMap<String, String>();
		m.put("page", pageIndex+"");
		
		// The page is passed twice, as the "page" request parameter and as an int for CreditListTask.
		CreditListTask creditListTask = new CreditListTask(this, jifenmingxi, contentView , m, contentView1, pageIndex);
		creditListTask.execute();
		
		rb_fanhui1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		//更多
		bt_jzgd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Map<String, String> m = new HashMap<String, String>();
				// Incremented before the request, so from page 1 one tap sends page=2. The same
				// value is also passed to the task as an int.
				++pageIndex;
				m.put("page", pageIndex+"");
				
				CreditListTask creditListTask = new CreditListTask(JiFenXiangXiActivity.this, jifenmingxi, contentView, m, contentView1, pageIndex);
				creditListTask.execute();
			}
		});
		
		//上一页
		bt_syy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Map<String, String> m = new HashMap<String, String>();
				// Decremented the same way, so after moving to page 2, one tap sends page=1 again.
				--pageIndex;
				m.put("page", pageIndex+"");
				
				CreditListTask creditListTask = new CreditListTask(JiFenXiangXiActivity.this, jifenmingxi, contentView, m, contentView1, pageIndex);
				creditListTask.execute();
			}
		});
		
	}

}
