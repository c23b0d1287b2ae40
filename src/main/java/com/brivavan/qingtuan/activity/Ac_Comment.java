/*
 * Posts a review for an item. The user sets a star rating, writes text and may pick up to nine
 * images through the multi image selector. commit checks the text and builds signed POST params
 * from the token, item id, content and whole-star grade. It attaches each chosen image as a file
 * part, then on success broadcasts a Comment intent with the points earned and finishes.
 */
package com.brivavan.qingtuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.common.CustomCallBack;
import com.brivavan.qingtuan.entity.BaseBean;
import com.brivavan.qingtuan.listener.CustomCallBackResult;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发表评价：星级、内容、可选图片
 */
public class Ac_Comment extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_IMAGE = 2;

	@ViewInject(R.id.comment_title_tv)
	private TextView comment_title_tv;
	@ViewInject(R.id.comment_rb)
	private RatingBar comment_rb;
	@ViewInject(R.id.comment_content_et)
	private EditText comment_content_et;
	@ViewInject(R.id.comment_picture_tv)
	private TextView comment_picture_tv;
	@ViewInject(R.id.comment_commit_tv)
	private TextView comment_commit_tv;

	/**
	 * Chosen image paths. The selector's result replaces the whole list, and the list is passed
	 * back to the selector as the preselection so earlier picks stay ticked.
	 */
	private ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_comment);
		ViewUtils.inject(this);
		initActionBar();
		actionBarView.setTitleText(getResString(R.string.screen_comment));
		comment_title_tv.setText(getIntent().getStringExtra("title"));
		comment_picture_tv.setOnClickListener(this);
		comment_commit_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_picture_tv) {
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// Nine is the most images the selector lets the user pick.
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
			startActivityForResult(intent, REQUEST_IMAGE);
		} else {
			commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			paths = data.getStringArrayListExtra("select_result");
			comment_picture_tv.setText(getString(R.string.screen_picture_count, paths.size()));
		}
	}

	private void commit() {
		String content = comment_content_et.getText().toString().trim();
		// Whitespace-only text counts as empty, so no request is sent.
		if (TextUtils.isEmpty(content)) {
			showToastShort(getResString(R.string.screen_comment_empty));
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("id", getIntent().getStringExtra("id"));
		map.put("content", content);
		// The cast drops the fraction, so a rating of 3.5 is sent as 3.
		map.put("grade", String.valueOf((int) comment_rb.getRating()));
		String url = "http://api.shop.example/member/putreview";
		// The text fields go through encryption before the image parts are added, so the images
		// are not part of its input.
		RequestParams params = encryption(map, url, HttpRequest.HttpMethod.POST.name());
		for (int i = 0; i < paths.size(); i++) {
			// Parts are named by index: image0, image1 and so on, in selection order.
			params.addBodyParameter("image" + i, new File(paths.get(i)));
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new CustomCallBack(this, new CustomCallBackResult() {
			@Override
			public void customResult(Object object) {
				// 通知订单列表刷新：云购订单刷新已完成页，团购订单刷新待评价页并提示所得积分
				Object data = ((BaseBean<?>) object).getData();
				Object score = data instanceof Map ? ((Map<?, ?>) data).get("score") : null;
				Intent intent = new Intent("Comment");
				intent.setPackage("com.brivavan.qingtuan");
				// If the tag extra is present, whatever its value, the broadcast carries "2";
				// otherwise it carries "3".
				intent.putExtra("comment", getIntent().hasExtra("tag") ? "2" : "3");
				// A numeric score of 12.0 becomes "12". A missing score, or data that is not a
				// map, gives "0". Any other value is sent through toString.
				intent.putExtra("score", score instanceof Number ? String.valueOf(((Number) score).intValue())
						: score == null ? "0" : score.toString());
				sendBroadcast(intent);
				finish();
			}
		}, BaseBean.class));
	}
}
