/*
 * Callback fired once the recording popup has closed, which is when the recording stops.
 */
package com.calvodor.customerservice.ui.widget.record;

/** 录音窗关闭（录音结束） */
public interface OnRKServiceChatRecordDialogDismissListener {
	void onRecordDialogDismiss();
}
