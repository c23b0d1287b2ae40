/*
 * Shows an image message full screen. onCreate displays the local original if its file exists.
 * Otherwise it shows the thumbnail with a loading tip while RKServiceChatMmsManager downloads the
 * attachment. processResult then reacts to the messages for this message's serial number.
 */
package com.calvodor.customerservice.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodor.customerservice.RKServiceChatMmsManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.ui.base.RKServiceChatBaseActivity;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.entity.ImageMessage;
import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;

import java.io.File;

/** 看图片消息的大图：没下载过时先显示缩略图并下载原图 */
public class RKServiceChatViewImagesActivity extends RKServiceChatBaseActivity {
	private ImageMessage msg;
	private ImageView image;
	private TextView tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rkservice_chat_view_images);
		image = (ImageView) findViewById(R.id.image);
		tip = (TextView) findViewById(R.id.tip);
		findViewById(R.id.nav_return).setOnClickListener(v -> finish());
		msg = (ImageMessage) getIntent().getSerializableExtra("key_msgobj");
		if (msg == null) {
			tip.setText(R.string.rkservice_chat_viewimg_empty);
		} else if (!show(msg.getFilePath())) {
			show(msg.getThumbPath());
			// These lines follow the thumbnail call because show hides the tip when it succeeds.
			tip.setText(R.string.rkservice_chat_xlistview_header_hint_loading);
			tip.setVisibility(View.VISIBLE);
			// The handler is bound before the download is requested, so processResult is in place
			// before any result is posted.
			RKServiceChatMmsManager.getInstance(this).bindUiHandler(mUiHandler);
			RKServiceChatMmsManager.getInstance(this).downAttach(msg.getMsgSerialNum());
		}
	}

	private boolean show(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return false;
		}
		image.setImageBitmap(BitmapFactory.decodeFile(path));
		tip.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void processResult(Message m) {
		// Only messages whose obj equals this serial number count. On 100209 the path is taken
		// from the matching entry in the current message list, not from the copy passed in.
		if (m.what == 100209 && msg.getMsgSerialNum().equals(m.obj)) {
			for (RKServiceChatBaseMessage one : RKServiceChatMessageManager.getInstance().getCurrMessageList()) {
				if (one.getMsgSerialNum().equals(msg.getMsgSerialNum())) {
					show(one.getFilePath());
				}
			}
		} else if (m.what == 100107 && msg.getMsgSerialNum().equals(m.obj)) {
			// On 100107 the thumbnail stays and the tip switches to the not-found text.
			tip.setText(R.string.rkservice_chat_viewimg_notfound);
		}
	}
}
