/*
 * Singleton run when leaving the chat: logout stops audio playback, cancels the message
 * notification and deletes the files directly inside the temporary media folder.
 */
package com.calvodor.customerservice;

import com.calvodor.customerservice.tools.RKServiceChatPlayAudioMsgTools;

import android.content.Context;

import java.io.File;

/** 离开客服时的清理：停止语音、撤掉通知、删掉临时文件 */
public class RKServiceChatLogoutManager {
	private static RKServiceChatLogoutManager instance;
	private final Context context;

	private RKServiceChatLogoutManager(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept, and contexts passed later are ignored.
	 */
	public static synchronized RKServiceChatLogoutManager getInstance(Context context) {
		if (instance == null) {
			instance = new RKServiceChatLogoutManager(context);
		}
		return instance;
	}

	public void logout() {
		RKServiceChatPlayAudioMsgTools.getInstance(context).stopMsgOfAudio();
		RKServiceChatMmsManager.getInstance(context).cancelNotify();
		File[] temps = new File(RKServiceChatConstants.MMS_TEMP_PATH).listFiles();
		// listFiles gives null when the folder is missing, and then there is nothing to delete.
		if (temps != null) {
			for (File f : temps) {
				f.delete();
			}
		}
	}
}
