/*
 * Popup that records audio while it is on screen. showAtLocation starts a recording through
 * RKServiceChatAudioManager into the temporary media path. Any dismissal releases the recorder,
 * stores the length in whole seconds and notifies the registered listener. The file path and
 * duration are meant to be read after that callback.
 */
package com.calvodor.customerservice.ui.widget.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calvodor.customerservice.RKServiceChatConstants;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatAudioManager;

/** 录音窗：显示时开始录音，关闭时停下并通知 */
public class RKServiceChatRecordPopupWindow extends PopupWindow {
	private final RKServiceChatAudioManager audio = new RKServiceChatAudioManager(RKServiceChatConstants.MMS_TEMP_PATH);
	private OnRKServiceChatRecordDialogDismissListener listener;
	private long startTime;
	private int duration;

	public RKServiceChatRecordPopupWindow(Context context, RelativeLayout root) {
		super(LayoutInflater.from(context).inflate(R.layout.rkservice_chat_audio_recording_view, root, false),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setOnDismissListener(() -> {
			// startTime is set only by showAtLocation and is cleared here, so a second dismiss, or
			// a popup shown by any other method, releases nothing and sends no notification.
			if (startTime > 0) {
				audio.release();
				// Truncated to whole seconds: 3900 ms gives 3.
				duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
				startTime = 0;
				if (listener != null) {
					listener.onRecordDialogDismiss();
				}
			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		duration = 0;
		startTime = System.currentTimeMillis();
		audio.prepareAudio();
	}

	public void setOnRecordDialogDismissListener(OnRKServiceChatRecordDialogDismissListener listener) {
		this.listener = listener;
	}

	/** 在录就停下（关窗） */
	public void stopRecord() {
		if (isShowing()) {
			dismiss();
		}
	}

	public String getRecordFile() {
		return audio.getCurrentFilePath();
	}

	/** 秒 */
	public int getRecordDuration() {
		return duration;
	}
}
