/*
 * Holds notification sound, vibration and earphone-playback settings in a PreferenceStore.
 * getInstance keeps one instance and replaces it when RKServiceChat reports a non-empty uid that
 * differs, ignoring case, from the one cached at construction; unInit only blanks that cached uid.
 * Without a store the getters return defaults and the setters do nothing.
 */
package com.calvodor.serviceclient;

import android.content.Context;
import android.text.TextUtils;

import com.calvodor.serviceclient.storage.PreferenceStore;

/**
 * RKServiceChatConfigManager类主要是用来进行配置的基本设置，就是设置通知声音，通知震动，语音播放模式等系统基本配置
 *
 */
public class RKServiceChatConfigManager {
	private static PreferenceStore prefStore;
	
	private static RKServiceChatConfigManager instance;
	
	private static String currentUid;
	
	private RKServiceChatConfigManager(Context context) {
		
		// prefStore is static and assigned only for a non-empty uid, so building with an empty uid
		// leaves any earlier store in place.
		currentUid = !TextUtils.isEmpty(RKServiceChat.getUid()) ? RKServiceChat.getUid() : "";
		if (!TextUtils.isEmpty(currentUid)) {
			prefStore = new PreferenceStore(context);
		}
	}

	public static RKServiceChatConfigManager getInstance(Context context) {
		
		if (instance == null) {
			instance = new RKServiceChatConfigManager(context);
		} else if (!TextUtils.isEmpty(RKServiceChat.getUid())
				&& !RKServiceChat.getUid().equalsIgnoreCase(currentUid)) {
			// Reached only for a non-empty uid that differs from the cached one; an empty uid, as
			// after unInit, keeps returning the old instance.
			instance = new RKServiceChatConfigManager(context);
		}
		
		return instance;
	}
	
	public static void unInit() {
		currentUid = "";
	}
	
	/**
     * 获取新消息铃声提示uri
     */
    public String getNotifyRingUri() {
    	// Defaults without a store: an empty sound uri here, and true for both vibration and
    	// earphone playback.
    	return prefStore == null ? "" : prefStore.getString("chat.newmsg.notice.sound.uri");
    }

    /**
     * 设置新消息铃声提示
     * 
     * @param ringUri
     */
    public void setNotifyRingUri(String ringUri) {
    	if (prefStore != null) {
    		prefStore.putString("chat.newmsg.notice.sound.uri", ringUri);
    	}
    }
    
    /**
     * 是否开启新消息震动提示
     */
    public boolean getNoticedByVibrate() {
    	return prefStore == null ? true : prefStore.getBoolean("chat.newmsg.notice.vibration");
    }

    /**
     * 设置新消息震动提示
     * 
     * @param noticedByVibrate
     */
    public void setNoticedByVibrate(boolean noticedByVibrate) {
    	if (prefStore != null) {
    		prefStore.putBoolean("chat.newmsg.notice.vibration", noticedByVibrate);
    	}
    }
    
    /**
     * 获取当前语音播放模式
     */
    public boolean getVoicePlayModel() {
    	return prefStore == null ? true : prefStore.getBoolean("chat.play.audiomsg.in.earphone");
    }

    /**
     * 设置语音播放模式
     * 
     * @param playModel
     */
    public void setVoicePlayModel(boolean playModel) {
    	if (prefStore != null) {
    		prefStore.putBoolean("chat.play.audiomsg.in.earphone", playModel);
    	}
    }
}
