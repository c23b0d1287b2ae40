/*
 * Singleton that plays one voice message at a time through RKServiceChatMediaManager. It
 * remembers, by serial number, which message is playing and how long it lasts. It also resolves
 * the notification sound from the chat settings.
 */
package com.calvodor.customerservice.tools;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.calvodor.serviceclient.RKServiceChatConfigManager;

/** 播放语音消息（经 RKServiceChatMediaManager），记着在放哪一条；新消息的提示音和震动 */
public class RKServiceChatPlayAudioMsgTools {
	public static final long[] VIBRATE_PATTERN_NEW_MMS = {0, 200, 100, 200};
	private static RKServiceChatPlayAudioMsgTools instance;
	private final Context context;
	private String playingSerialNum;
	private int playingDuration;

	private RKServiceChatPlayAudioMsgTools(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized RKServiceChatPlayAudioMsgTools getInstance(Context context) {
		if (instance == null) {
			instance = new RKServiceChatPlayAudioMsgTools(context);
		}
		return instance;
	}

	public void playMsgOfAudio(final String serialNum, final String path) {
		// Stopping first clears the previous serial number, so only the new message reads as
		// playing.
		stopMsgOfAudio();
		playingDuration = 0;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(path);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Duration metadata is in milliseconds; a missing value or any read error leaves it at
			// 0.
			playingDuration = d == null ? 0 : Integer.parseInt(d);
			mmr.release();
		} catch (Exception e) {
			// 读不到时长时按 0
		}
		playingSerialNum = serialNum;
		RKServiceChatMediaManager.playSound(path, p -> {
			// Clears the serial only if it still names this message, so an earlier message's
			// callback cannot clear a later one.
			if (serialNum.equals(playingSerialNum)) {
				playingSerialNum = null;
			}
		}, context);
	}

	public void stopMsgOfAudio() {
		playingSerialNum = null;
		RKServiceChatMediaManager.stop();
	}

	public String getPlayingMsgSerialNum() {
		return playingSerialNum;
	}

	/** 毫秒 */
	public int getPlayingAudioDuration() {
		return playingDuration;
	}

	/** 毫秒 */
	public int getPlayingAudioPosition() {
		return RKServiceChatMediaManager.getCurrentPosition();
	}

	/** 设置里的提示音，没设时用系统通知音 */
	public Uri getNotificationUri() {
		String uri = RKServiceChatConfigManager.getInstance(context).getNotifyRingUri();
		// An empty or null setting falls back to the system's default notification sound.
		return TextUtils.isEmpty(uri) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(uri);
	}
}
