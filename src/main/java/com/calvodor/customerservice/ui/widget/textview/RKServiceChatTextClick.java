/*
 * Records where a clickable piece of text sits in the full text, as start and end positions; only
 * the positions have getters, while the text has a setter alone.
 */
package com.calvodor.customerservice.ui.widget.textview;

/** 可点文字在全文里的位置 */
public class RKServiceChatTextClick {
	private String text;
	private int startPosition;
	private int endPosition;

	public void setText(String text) {
		this.text = text;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
}
