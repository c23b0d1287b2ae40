/*
 * Gives RKServiceChatLongClickableSpan both a tap action and a long-press action, chosen by the
 * time between finger down and finger up. Touches that miss such a span, and every action other
 * than down and up, go to the standard link handling. One shared instance is used, so the down
 * time it records is shared by every TextView that uses it.
 */
package com.calvodor.customerservice.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/** 文字里的链接：短按打开，长按（超过系统长按时长）交给 onLongClick */
public class RKServiceChatLongClickLinkMovementMethod extends LinkMovementMethod {
	private static RKServiceChatLongClickLinkMovementMethod instance;
	private long downTime;

	public static synchronized RKServiceChatLongClickLinkMovementMethod getInstance() {
		if (instance == null) {
			instance = new RKServiceChatLongClickLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(widget, buffer, event);
		}
		Layout layout = widget.getLayout();
		// Touch coordinates are moved into layout space, with padding removed and scroll added,
		// before they are mapped to a character offset.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		RKServiceChatLongClickableSpan[] spans = buffer.getSpans(off, off, RKServiceChatLongClickableSpan.class);
		if (spans.length == 0) {
			return super.onTouchEvent(widget, buffer, event);
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = event.getEventTime();
		} else if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
			// Example: with a 500 ms long-press timeout, a down at 1000 ms and an up at 1600 ms
			// give 600 ≥ 500, so onLongClick runs; an up at 1300 ms runs onClick instead. Only the
			// first span at the offset is used.
			spans[0].onLongClick(widget);
		} else {
			spans[0].onClick(widget);
		}
		return true;
	}
}
