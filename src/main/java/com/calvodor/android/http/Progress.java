/*
 * Immutable value that holds one integer progress amount.
 */
package com.calvodor.android.http;

/** 上传或下载进度（百分比） */
public class Progress {
	private final int progress;

	public Progress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
