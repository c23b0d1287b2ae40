/*
 * Immutable description of one image load: the type handed back to the listener, the file to
 * decode, and a key that is joined with the path to name the cache entry.
 */
package com.calvodor.customerservice.ui.loadimages;

/** 加载图片的请求：类型、文件路径、缓存的键 */
public class RKServiceChatImageRequest {
	public enum IMAGE_REQUEST_TYPE {
		GET_CONTACT_HEADERIMG, GET_MSG_THUMBNAIL
	}

	public final IMAGE_REQUEST_TYPE type;
	public final String path;
	public final String key;

	public RKServiceChatImageRequest(IMAGE_REQUEST_TYPE type, String path, String key) {
		this.type = type;
		this.path = path;
		this.key = key;
	}
}
