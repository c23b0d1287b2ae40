package com.calvodor.serviceclient.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvodor.serviceclient.RKServiceChat;

/**
 * Keys are stored per user: the file name includes the uid read when the store is constructed, so
 * create a new store after the user changes.
 */
public final class PreferenceStore {
	
	private SharedPreferences prefs = null;
	
	public PreferenceStore(Context context) {
		// With uid "abc" the preference file is rkservice_custommer_chatsdk_abc.
		prefs = context.getSharedPreferences(String.format("%s%s", "rkservice_custommer_chatsdk_", RKServiceChat.getUid()), Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置boolean值
	 * @param key Preference's key
	 * @param value Preference's value
	 * @return RETURNS: true:success; false:failure;
	 */
	public final boolean putBoolean(String key, boolean value) {
		// commit() writes synchronously and returns the outcome; switching to apply() would lose
		// the boolean result this method promises.
		return prefs.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 设置String值
	 * @param key Preference's key
	 * @param value Preference's value
	 * @return RETURNS: true:success; false:failure;
	 */
	public final boolean putString(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}
	
	/**
	 * 根据key值获取boolean值
	 * @param key Preference's key
	 * @return RETURNS: if key's value is null, return the default value(true), otherwise return the key's value;
	 */
	public final boolean getBoolean(String key) {
		// A missing key reads as true, so flags stored here default to enabled until explicitly
		// set false.
		return prefs.getBoolean(key, true);
	}
	
	/**
	 * 根据key值获取String值
	 * @param key Preference's key
	 * @return RETURNS: if key's value is null, return the default value(null), otherwise return the key's value;
	 */
	public final String getString(String key) {
		return prefs.getString(key, null);
	}
}
