/*
 * ClickableSpan base that adds an abstract long-press hook for subclasses to implement.
 */
package com.calvodor.customerservice.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

abstract class RKServiceChatLongClickableSpan extends ClickableSpan {
	/*
	 * 如果有长按事件 重写此方法
	 */
	public abstract void onLongClick(View widget);

}
