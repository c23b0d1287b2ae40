/*
 * Search input screen. Pressing Enter hides the keyboard and returns the trimmed text under
 * "search" with result code 1001 before closing. The back area closes without a result, and the
 * clear icon empties the field.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

public class Ac_InputSearch extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.img_cancel)
	private ImageView img_cancel;
	@ViewInject(R.id.lay_back)
	private LinearLayout lay_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_input_search);
		ViewUtils.inject(this);
		
		initView();
	}

	private void initView() {
		
		img_cancel.setOnClickListener(this);
		lay_back.setOnClickListener(this);
		
		et_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					hideKeyboard(et_search);
					String searchname = et_search.getText().toString().trim();
					Intent intent = new Intent();
					intent.putExtra("search", searchname);
					// Callers tell a search result from a plain back press by the custom code
					// 1001, since back sets no result.
					setResult(1001, intent);
					finish();
					break ;
				default:
					break ;
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// default handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lay_back:
			this.finish();
			break;

		case R.id.img_cancel:
			// Clearing only empties the field; the screen stays open and nothing is returned.
			et_search.setText("");
			break;
		default:
			break;
		}
	}

}
