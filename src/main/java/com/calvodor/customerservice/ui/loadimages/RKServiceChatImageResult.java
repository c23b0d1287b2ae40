/*
 * Holds one decoded image; the constructor is package-private, so results are created only within
 * the loader package.
 */
package com.calvodor.customerservice.ui.loadimages;

import android.graphics.drawable.Drawable;

/** 加载好的图片 */
public class RKServiceChatImageResult {
	public final Drawable resource;

	RKServiceChatImageResult(Drawable resource) {
		this.resource = resource;
	}
}
