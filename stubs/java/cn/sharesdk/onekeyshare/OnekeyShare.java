// 替身（stand-in）：ShareSDK 一键分享的最小实现：记下分享内容，show 时如同用户取消，什么也不发出。
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String url) {
		params.put("titleUrl", url);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String url) {
		params.put("imageUrl", url);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String url) {
		params.put("siteUrl", url);
	}

	public void setNotification(int icon, String title) {
		params.put("notification", title);
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Unlike ShareSDK's share menu, nothing opens here; only the gathered parameters are logged.
	 */
	public void show(Context context) {
		Log.d("OnekeyShare", "分享取消：" + params);
	}
}
