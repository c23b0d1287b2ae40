/*
 * Input field that inserts an emoji code at the cursor, as the text that
 * RKServiceChatTools.parseMsgFace produces, replacing any selected text.
 */
package com.calvodor.customerservice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calvodor.customerservice.tools.RKServiceChatTools;

/** 能插入表情的输入框：表情以代码存在文字里，显示成图片 */
public class RKServiceChatEmojiEditText extends EditText {
	public RKServiceChatEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在光标处插入表情代码 */
	public void insertIcon(String code) {
		// A start of -1 (no cursor) is clamped to 0, and the end is kept at or after the start, so
		// the replace range is never reversed.
		int start = Math.max(0, getSelectionStart());
		getEditableText().replace(start, Math.max(start, getSelectionEnd()), RKServiceChatTools.parseMsgFace(getContext(), code, 0, 1));
	}
}
