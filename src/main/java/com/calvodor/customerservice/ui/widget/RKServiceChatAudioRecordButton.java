/*
 * Push-to-talk voice recording button: a long press prepares the audio manager, whose wellPrepared
 * callback posts to the handler. The handler then opens the recording dialog, sets isRecording,
 * starts a background thread that advances mTime by 0.1 every 100 ms and requests level redraws,
 * and schedules a once-per-second timer. Touch events drive three states (normal, recording, want
 * to cancel) that restyle the button and the dialog. On release, cancel, outside touch or the time
 * limit, the state, elapsed time and recording flag are copied before reset() clears them, and the
 * file is then handed to the AudioFinishRecorderListener, cancelled or deleted.
 */
package com.calvodor.customerservice.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.calvodor.customerservice.RKServiceChatConstants;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatAudioManager;
import com.calvodor.customerservice.tools.RKServiceChatMediaManager;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;

import java.io.File;

@SuppressLint("HandlerLeak")
public class RKServiceChatAudioRecordButton extends Button implements
		RKServiceChatAudioManager.AudioStageListener {
	private final static int MSG_AUDIO_PREPARED = 0x110;
	private final static int MSG_VOICE_CHANGE = 0x111;
	private final static int MSG_DIALOG_DIMISS = 0x113;
	private final static int MSG_UPDATE_TIME = 0x114;
	/**
	 * Slack in pixels above and below the button before a drag counts as a cancel gesture;
	 * horizontal movement gets no slack.
	 */
	private final static int DISTANCE_Y_CANCEL = 50;
	/**
	 * Recording limit in seconds, compared against durationTime, the count of one-second ticks.
	 */
	private final static long MAX_DURATION_AUDIO = 60;

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;

	/**
	 * Visual state; changeState only restyles when this changes, and reset returns it to
	 * STATE_NORMAL.
	 */
	private int mCurrentState = STATE_NORMAL;
	/**
	 * Set on the handler thread when recording really starts and read by the level thread's loop,
	 * hence volatile; clearing it ends that thread.
	 */
	private volatile boolean isRecording = false;

	/**
	 * Elapsed seconds as advanced by the level thread, 0.1 per 100 ms sleep; after about 0.6 s of
	 * recording it reaches 0.6, the threshold for a too-short clip.
	 */
	private float mTime = 0;
	/**
	 * True from the long press until reset; tells ACTION_UP whether recording was ever requested.
	 */
	private boolean mReady = false;
	private RKServiceChatAudioManager mAudioManager;
	private RKServiceChatDialogManager mDialogManager;

	private AudioFinishRecorderListener mListener;
	/**
	 * Whole seconds counted by MSG_UPDATE_TIME and shown in the dialog.
	 */
	private long durationTime = 0;

	private Runnable mGetVoiceLevelRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs off the UI thread and only posts messages, so all dialog updates happen on the
			// handler's thread.
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private String tag = getClass().getSimpleName();
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs the view, and
	 * every dialog and recorder step below runs there.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				if (mDialogManager != null) {
					mDialogManager.dimissDialog();
				}
				RKCloudLog
						.d(tag,
								"------------------------showRecordDingDialog-----------------------");
				mDialogManager.showRecordingDialog();
				isRecording = true;
				durationTime = 0;
				// Must come after isRecording is set, otherwise the thread's loop would exit at
				// once.
				new Thread(mGetVoiceLevelRunnable).start();
				// First tick comes after one second; each tick reschedules the next while
				// isRecording holds.
				sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
				mDialogManager.updateTime(durationTime);
				break;
			case MSG_VOICE_CHANGE:
				// 7 is passed as the level ceiling, matching the seven sound images the dialog
				// maps levels onto.
				mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
				break;

			case MSG_DIALOG_DIMISS:
				RKCloudLog.i(tag, "handleMessage()   MSG_DIALOG_DIMISS");
				if (mDialogManager != null) {
					mDialogManager.dimissDialog();
				}
				break;

			case MSG_UPDATE_TIME:
				// A tick left queued after reset finds isRecording false and stops the chain.
				if (isRecording) {
					durationTime++;
					RKCloudLog.i(tag,
							"MSG_UPDATE_TIME  durationTime = " + durationTime);
					// The 61st tick, about 61 s after start, ends recording the same way a normal
					// release does.
					if (durationTime == MAX_DURATION_AUDIO + 1) {
						mDialogManager.dimissDialog();
						mAudioManager.release();
						// State and time are copied because reset() zeroes mTime and sets the
						// state back to normal.
						int state = mCurrentState;
						float time = mTime;
						reset();
						if (state == STATE_RECORDING && mListener != null) {
							RKCloudLog.i(tag, "onFinished  time = " + mTime
									+ "，path"
									+ mAudioManager.getCurrentFilePath());
							mListener.onFinished(time,
									mAudioManager.getCurrentFilePath());
						} else {
							if (!TextUtils.isEmpty(mAudioManager
									.getCurrentFilePath())) {
								RKCloudLog.i(tag, "delete file = "
										+ new File(mAudioManager
												.getCurrentFilePath()).delete());
							}
						}
					} else {
						mDialogManager.updateTime(durationTime);
						sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
					}
				}
				break;
			}
		};
	};

	public RKServiceChatAudioRecordButton(Context context) {
		this(context, null);
	}

	public RKServiceChatAudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		mDialogManager = new RKServiceChatDialogManager(getContext());

		// File path is the temp directory plus a millisecond timestamp taken once, when the view
		// is built.
		String dir = String.format("%saudio_%d.jpg",
				RKServiceChatConstants.MMS_TEMP_PATH,
				System.currentTimeMillis());
		mAudioManager = new RKServiceChatAudioManager(dir);
		mAudioManager.setOnAudioStageListener(this);

		// Recording starts only from a long press, not from ACTION_DOWN; ready() later tells
		// ACTION_UP whether this ran.
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mDialogManager != null) {
					mDialogManager.dimissDialog();
				}
				// Playback through the media manager is stopped before the recorder is prepared.
				RKServiceChatMediaManager.stop();
				setReady(true);
				mAudioManager.prepareAudio();
				return false;
			}
		});

	}

	/**
	 * Synchronized accessors guard mReady, which is written by the long-click callback and by
	 * reset and read on ACTION_UP.
	 */
	private synchronized boolean ready() {
		return mReady;
	}

	private synchronized void setReady(boolean ready) {
		mReady = ready;
	}

	/**
	 * Receives the elapsed time in seconds and the recorded file path once a clip is kept.
	 */
	public interface AudioFinishRecorderListener {
		void onFinished(float mTime, String path);
	}

	public void setAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public void wellPrepared() {
		// Called by the audio manager once prepareAudio succeeds; posting a message defers the
		// dialog and thread start to the handler.
		mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			RKCloudLog.i(tag, "ACTION_DOWN");
			// Only restyles the button here; the dialog is not touched because isRecording is
			// still false.
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			RKCloudLog.i(tag, "ACTION_MOVE");
			// Drags before the recorder is prepared do not change the state.
			if (isRecording) {
				if (wantToCancel(x, y)) {
					changeState(STATE_WANT_TO_CANCEL);
				} else {
					changeState(STATE_RECORDING);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			RKCloudLog.i(tag, "ACTION_UP");
			// Copied before reset() clears them; the local isRecording shadows the field for the
			// rest of this case.
			int state = mCurrentState;
			float time = mTime;
			boolean isRecording = this.isRecording;
			// No long press happened, or reset already ran: drop any pending prepared message so
			// no dialog opens after release, then release the recorder and clean up.
			if (!ready()) {
				mhandler.removeMessages(MSG_AUDIO_PREPARED);
				mAudioManager.release();
				reset();
				if (mDialogManager != null) {
					mDialogManager.dimissDialog();
				}
				if (isRecording
						&& !TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
					RKCloudLog.i(tag, "delete file = "
							+ new File(mAudioManager.getCurrentFilePath())
									.delete());
				}
				RKCloudLog.i(tag, "ACTION_UP ready = " + ready()
						+ ", so not rkservice_chat_cancel.");
				return super.onTouchEvent(event);
			}
			reset();
			// Example: releasing after 0.5 s gives time 0.5, below 0.6, so the clip is cancelled,
			// its file deleted and the too-short prompt kept for 1300 ms before it is dismissed.
			if (!isRecording || time < 0.6f) {
				mhandler.removeMessages(MSG_AUDIO_PREPARED);
				mDialogManager.tooShort();
				mAudioManager.cancel();
				RKCloudLog.i(tag, "ACTION_UP tooShort.");
				if (!TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
					RKCloudLog.i(tag, "delete file = "
							+ new File(mAudioManager.getCurrentFilePath())
									.delete());
				}
				mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
			} else if (state == STATE_RECORDING) {
				RKCloudLog.i(tag, "ACTION_UP nomal state.");
				mDialogManager.dimissDialog();
				mAudioManager.release();
				if (state == STATE_RECORDING && mListener != null) {
					RKCloudLog.i(tag, "onFinished  time = " + mTime
							+ "，path" + mAudioManager.getCurrentFilePath());
					mListener.onFinished(time,
							mAudioManager.getCurrentFilePath());
				} else {
					RKCloudLog.i(tag, "delete file = "
							+ new File(mAudioManager.getCurrentFilePath())
									.delete());
				}
			} else if (state == STATE_WANT_TO_CANCEL) {
				RKCloudLog.i(tag, "ACTION_UP recoder rkservice_chat_cancel state.");
				mAudioManager.cancel();
				mDialogManager.dimissDialog();
			} else {
				RKCloudLog.i(tag, "ACTION_UP recoder not process.");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			RKCloudLog.i(tag, "ACTION_CANCEL");
			// Gesture taken away by the system or a parent: the clip is still delivered if
			// recording was running in the recording state.
			mhandler.removeMessages(MSG_AUDIO_PREPARED);
			mDialogManager.dimissDialog();
			mAudioManager.release();
			int states = mCurrentState;
			float times = mTime;
			boolean recording = this.isRecording;
			reset();
			if (recording && states == STATE_RECORDING && mListener != null) {
				RKCloudLog.i(tag, "onFinished  time = " + mTime + "，path"
						+ mAudioManager.getCurrentFilePath());
				mListener.onFinished(times, mAudioManager.getCurrentFilePath());
			} else if (recording) {
				RKCloudLog.i(tag, "delete file = "
						+ new File(mAudioManager.getCurrentFilePath()).delete());
			}
			break;
		// Unlike ACTION_CANCEL, delivery here depends only on the state, not on the recording
		// flag.
		case MotionEvent.ACTION_OUTSIDE:
			RKCloudLog.i(tag, "ACTION_OUTSIDE");
			mhandler.removeMessages(MSG_AUDIO_PREPARED);
			mDialogManager.dimissDialog();
			mAudioManager.release();
			int result = mCurrentState;
			float total = mTime;
			reset();
			if (result == STATE_RECORDING && mListener != null) {
				RKCloudLog.i(tag, "onFinished  time = " + mTime + "，path"
						+ mAudioManager.getCurrentFilePath());
				mListener.onFinished(total, mAudioManager.getCurrentFilePath());
			} else {
				RKCloudLog.i(tag, "delete file = "
						+ new File(mAudioManager.getCurrentFilePath()).delete());
			}
			break;
		default:
			RKCloudLog.i(tag, "default  action = " + action);
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Clears every per-gesture field; callers that need the old state or time must read them
	 * first.
	 */
	private void reset() {
		isRecording = false;
		changeState(STATE_NORMAL);
		setReady(false);
		mTime = 0;
	}

	/**
	 * Example with a 200 x 100 px button: x = -5 or y = 160 (beyond 150) means cancel, while y =
	 * -40 still counts as inside.
	 */
	private boolean wantToCancel(int x, int y) {
		if (x < 0 || x > getWidth()) {
			return true;
		}

		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	/**
	 * Same-state calls are ignored, so repeated ACTION_MOVE events do not reload drawables.
	 */
	private void changeState(int state) {
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_NORMAL:
				setBackgroundResource(R.drawable.rkservice_chat_button_recordnormal);
				setText(R.string.rkservice_chat_normal);
				break;
			case STATE_RECORDING:
				setBackgroundResource(R.drawable.rkservice_chat_button_recording);
				setText(R.string.rkservice_chat_recording);
				if (isRecording) {
					mDialogManager.recording();
				}
				break;
			case STATE_WANT_TO_CANCEL:
				setBackgroundResource(R.drawable.rkservice_chat_button_recording);
				setText(R.string.rkservice_chat_want_to_cancle);
				mDialogManager.wantToCancel();
				break;
			default:
				break;
			}
		}
	}
}
