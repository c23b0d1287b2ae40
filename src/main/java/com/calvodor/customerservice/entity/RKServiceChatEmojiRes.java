/*
 * Pairs 24 emoji drawables with their text codes by index; the code array is built in a static
 * block with the same length as the drawable table.
 */
package com.calvodor.customerservice.entity;

import com.calvodor.customerservice.demo.R;

/** 表情：图片和在文字里的代码（~:01~ 形式，5 个字符） */
public final class RKServiceChatEmojiRes {
	public static final int[] EMOJI_RESIDS = {R.drawable.rkservice_chat_emoji_01, R.drawable.rkservice_chat_emoji_02,
			R.drawable.rkservice_chat_emoji_03, R.drawable.rkservice_chat_emoji_04, R.drawable.rkservice_chat_emoji_05,
			R.drawable.rkservice_chat_emoji_06, R.drawable.rkservice_chat_emoji_07, R.drawable.rkservice_chat_emoji_08,
			R.drawable.rkservice_chat_emoji_09, R.drawable.rkservice_chat_emoji_10, R.drawable.rkservice_chat_emoji_11,
			R.drawable.rkservice_chat_emoji_12, R.drawable.rkservice_chat_emoji_13, R.drawable.rkservice_chat_emoji_14,
			R.drawable.rkservice_chat_emoji_15, R.drawable.rkservice_chat_emoji_16, R.drawable.rkservice_chat_emoji_17,
			R.drawable.rkservice_chat_emoji_18, R.drawable.rkservice_chat_emoji_19, R.drawable.rkservice_chat_emoji_20,
			R.drawable.rkservice_chat_emoji_21, R.drawable.rkservice_chat_emoji_22, R.drawable.rkservice_chat_emoji_23,
			R.drawable.rkservice_chat_emoji_24};
	/**
	 * Parsers index both arrays with one number, so the two must stay the same length.
	 */
	public static final String[] EMOJI_REGX = new String[EMOJI_RESIDS.length];
	static {
		for (int i = 0; i < EMOJI_REGX.length; i++) {
			// Codes count from one with two digits, so index 0 gives ~:01~ and index 23 gives
			// ~:24~.
			EMOJI_REGX[i] = String.format("~:%02d~", i + 1);
		}
	}
}
