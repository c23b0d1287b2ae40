/*
 * Owns the floating dialog shown while a voice clip records: showRecordingDialog builds a fresh
 * dialog and clears the cancel and too-short flags, later calls change its time text, icon and
 * label, and dimissDialog closes it and drops the reference. The update methods check that a
 * dialog exists and is showing, so calls before showing or after dismissal do nothing.
 */
package com.calvodor.customerservice.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodor.customerservice.demo.R;

public class RKServiceChatDialogManager {
	private Context mContext;
	private TextView mLable;
	private ImageView mIcon;
	private Dialog mDialog;
	/**
	 * Set while the cancel prompt is up; keeps voice level icons from overwriting it.
	 */
	private boolean isShowCancelBtned = false;
	/**
	 * Set by tooShort and cleared only by the next showRecordingDialog, so level updates stay
	 * suppressed until then.
	 */
	private boolean isShowTooShort = false;
	private static final long MAX_DURATION = 60;// 所录语音的最长时间

	private TextView mTime;

	public RKServiceChatDialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog() {
		// A new Dialog is made on every call; the recording button dismisses any previous one
		// first.
		mDialog = new Dialog(mContext, R.style.rkservice_chat_Theme_audioDialog);
		isShowCancelBtned = false;
		isShowTooShort = false;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.rkservice_chat_dialog_manager,
				null);
		mDialog.setContentView(view);

		mTime = (TextView) view.findViewById(R.id.recorder_time);
		mTime.setVisibility(View.VISIBLE);

		mIcon = (ImageView) mDialog.findViewById(R.id.dialog_icon);
		mLable = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);

		// Touching outside does not close it; only dimissDialog does.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void updateTime(long durationTime) {
		if (mDialog != null && mDialog.isShowing()) {
			// Non-positive counts show as zero seconds; a count of 12 shows as 12 followed by the
			// seconds character.
			if (durationTime <= 0)
				mTime.setText("0秒");
			else
				mTime.setText(durationTime + "秒");
		}
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			isShowCancelBtned = false;
			mIcon.setVisibility(View.VISIBLE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound1);
			mLable.setText(R.string.rkservice_chat_shouzhishanghua);
		}
	}

	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			isShowCancelBtned = true;
			mIcon.setVisibility(View.VISIBLE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.rkservice_chat_cancel);
			mLable.setText(R.string.rkservice_chat_want_to_cancle);
		}
	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			isShowTooShort = true;
			mIcon.setVisibility(View.VISIBLE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.rkservice_chat_voice_to_short);
			mLable.setText(R.string.rkservice_chat_tooshort);
		}
	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Nulling the reference makes later updates no-ops until the next show.
			mDialog = null;
		}
	}

	public void updateVoiceLevel(int level) {
		// Levels map to seven icons: 1 or less uses the first, 2 through 6 their own, and 7 or
		// more the last; for example, level 4 shows sound4.
		if (!isShowCancelBtned&&!isShowTooShort) {
			if (mDialog != null && mDialog.isShowing()) {

				if (level <= 1) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound1);
				} else if (level <= 2) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound2);
				} else if (level <= 3) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound3);
				} else if (level <= 4) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound4);
				} else if (level <= 5) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound5);
				} else if (level <= 6) {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound6);
				} else {
					mIcon.setImageResource(R.drawable.rkservice_chat_ic_record_sound7);
				}
			}
		}
	}
}
