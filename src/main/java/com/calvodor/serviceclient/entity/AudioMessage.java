/*
 * Builds audio chat messages in two ways: buildMsg turns a local recording into an outgoing
 * message for the current session after checking its size and measured duration, and
 * buildReceivedMsg fills one from a pushed JSON payload. Both factories return null instead of
 * throwing when input fails validation, and the getters expose the inherited fields those
 * factories set.
 */
package com.calvodor.serviceclient.entity;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.storage.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class AudioMessage extends RKServiceChatBaseMessage {

	public final static String TYPE = "AUDIO";
	public final static String MIME = "MMS";
	
	private final static String TAG = AudioMessage.class.getSimpleName();

	AudioMessage() {
	}

	@Override
	public String getType() {
		return TYPE;
	}
	
	@Override
	public int getDuration() {
		return duration;
	}
	
	@Override
	public String getFilePath() {
		return filePath;
	}
	
	@Override
	public String getDfsFilePath() {
		return dfsFilePath;
	}
	
	@Override
	public long getFileSize() {
		return fileSize;
	}
	
	public static AudioMessage buildMsg(String filePath) {
		AudioMessage msg = null;
		MediaPlayer player = null;
		
		String sender = RKServiceChat.getUid();
		String sessionId = RKServiceChatMessageManager.getInstance().getCurrSessionId();
		
		// The session ID must be non-empty and at most 50 characters, and the sender and path must
		// be non-empty; otherwise null is returned.
		if (!TextUtils.isEmpty(sessionId) && sessionId.length() <= 50 
				&& !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(sender)) {
			// 获取文件对象，验证文件存在情况
			File file = new File(filePath);
			if (file.exists() && file.isFile() && 0 != file.length()) {
				// Files larger than the configured MMS limit are rejected before MediaPlayer ever
				// opens them.
				if (file.length() > RKServiceBase.getInstance().getMediaMmsMaxSize()) {
				    RKCloudLog.d(TAG, "buildMsg--media file's length beyond maximum value. ");
				    return msg;
				}

				// 获取媒体文件时长
				int duration = 0;
				try {
					player = new MediaPlayer();
					player.setDataSource(filePath);
					player.prepare();
					// Rounding is always down: 2999 ms gives 2.999 s and a duration of 2, while a
					// clip under 1000 ms gives 0 and is rejected below.
					float durationFloat = player.getDuration() / 1000.0F; // 时长由毫秒换算为秒
					duration = (int) Math.floor(durationFloat);
				} catch (Exception e) {
					// Any failure while opening or preparing leaves duration at 0, which the check
					// below rejects.
					RKCloudLog.d(TAG, "get media file's duration exception, info=" + e.getMessage());
					e.getStackTrace();
				} finally {
					// The player is reset and released on every path, including after an
					// exception.
					if (null != player) {
						player.reset();
						player.release();
					} 
				}
				
				if (0 >= duration) { // 时长小于1s，无效的录音文件
				    RKCloudLog.d(TAG, "buildMsg--media file is error, duration is less than 1s.");
				} else if (duration > RKServiceBase.getInstance().getAudioMmsMaxDuration() + 2) { // 允许超出最大时长2s
				    RKCloudLog.d(TAG, "buildMsg--media file's duration is exceed.");
				} else {
				    // 如果时长大于最大时长，则时长设定为最大时长
				    int finalDuration = duration;
				    if (duration > RKServiceBase.getInstance().getAudioMmsMaxDuration()) {
				        finalDuration = RKServiceBase.getInstance().getAudioMmsMaxDuration();
				    }
				    
				    msg = new AudioMessage();
	                msg.msgSerialNum = FileUtil.generateId();
	                msg.sessionId = sessionId;
	                // Outgoing messages start with direction 1 and status 0.
	                msg.direction = 1;
	                msg.sender = sender;
	                msg.status = 0;
	                // msgTime is kept in seconds, while createdTime stays in milliseconds.
	                msg.msgTime = System.currentTimeMillis()/1000;
	                msg.createdTime = System.currentTimeMillis();
	                msg.fileSize = file.length();
	                msg.duration = finalDuration;
	                
	                // storeMediaFile gets the new serial number and the folder name audios, and
	                // its result becomes filePath; fileName is still taken from the caller's
	                // original path.
	                msg.filePath = storeMediaFile(file, msg.msgSerialNum, "audios");
	                msg.fileName = FileUtil.getFileName(filePath);
	                msg.serviceObj = RKServiceChatMessageManager.getInstance().getCurrServiceInfo();
				}
				
			} else {
				RKCloudLog.d(TAG, "buildMsg--media file is null or not exist, or not real file. ");
			}
		} else {
			RKCloudLog.d(TAG, "buildMsg--params are error.");
		}
		
		return msg;
	}
	
	/**
	 * 接收的语音消息
	 * @param argument
	 * @return null:错误；notNull:正常
	 */
	public static AudioMessage buildReceivedMsg(JSONObject argument, RKServiceChatService serviceObj) {
		AudioMessage msg = null;
		
		// optString, optInt and optLong yield an empty string or 0 for missing keys, so an absent
		// field fails the checks below instead of throwing.
		String sessionId = argument.optString("chatid");
		String messageSerialNumber = argument.optString("msgid");
		String sender = argument.optString("sender");
		int duration = argument.optInt("duration");
		long msgTime = argument.optLong("time");
		
		if (!TextUtils.isEmpty(sessionId) && sessionId.length() <= 50 && !TextUtils.isEmpty(sender) 
				&& !TextUtils.isEmpty(messageSerialNumber) && 0 < duration) {
			msg = new AudioMessage();
			msg.msgSerialNum = messageSerialNumber;
			msg.sender = sender;
			// A sender equal to the local uid, ignoring case, is marked direction 1 with status 7;
			// anyone else gives direction 2 with status 3.
			if (sender.equalsIgnoreCase(RKServiceChat.getUid())) {
				msg.direction = 1;
				msg.status = 7;
			} else {
				msg.direction = 2;
				msg.status = 3;
			}
			// A missing or non-positive server time falls back to the current time in seconds.
			msg.msgTime = (0 >= msgTime) ? System.currentTimeMillis()/1000 : msgTime;
			msg.createdTime = System.currentTimeMillis();
			// Only the server-side path fp is set here, and filePath is not assigned for received
			// messages.
			msg.dfsFilePath = argument.optString("fp");
			msg.fileSize = argument.optLong("size");
			msg.fileName = argument.optString("fname");
			msg.duration = duration;
			msg.serviceObj = serviceObj;
		} else {
			RKCloudLog.d(TAG, "buildReceivedMsg--params are error.");
		}
		
		return msg;
	}
	
	

}
