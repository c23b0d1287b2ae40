/*
 * Records microphone audio to a new AMR file, named by timestamp, in one folder. prepareAudio
 * starts recording and notifies the listener, release stops and keeps the file, and cancel stops
 * and deletes it.
 */
package com.calvodor.customerservice.tools;

import android.media.MediaRecorder;

import java.io.File;

/** 录音：在目录 dir 下录一个 AMR 文件，可取音量级别 */
public class RKServiceChatAudioManager {
	public interface AudioStageListener {
		void wellPrepared();
	}

	private final String dir;
	private MediaRecorder recorder;
	private String currentFilePath;
	private AudioStageListener listener;

	public RKServiceChatAudioManager(String dir) {
		this.dir = dir;
	}

	public void setOnAudioStageListener(AudioStageListener listener) {
		this.listener = listener;
	}

	public void prepareAudio() {
		File folder = new File(dir);
		folder.mkdirs();
		currentFilePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
		try {
			// The setters run in the order MediaRecorder requires: source, output format, file,
			// encoder, then prepare and start. Any failure releases the recorder and skips the
			// listener.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(currentFilePath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
			if (listener != null) {
				listener.wellPrepared();
			}
		} catch (Exception e) {
			release();
		}
	}

	/** 音量级别 1..maxLevel */
	public int getVoiceLevel(int maxLevel) {
		try {
			// getMaxAmplitude is at most 32767, so with maxLevel 7 an amplitude of 16384 gives
			// 7*16384/32768+1 = 4, and silence gives 1.
			return recorder == null ? 1 : maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
		} catch (IllegalStateException e) {
			return 1;
		}
	}

	/** 停止录音，文件留下 */
	public void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 没录上
			}
			recorder.release();
			recorder = null;
		}
	}

	/** 停止录音并删掉文件 */
	public void cancel() {
		release();
		if (currentFilePath != null) {
			new File(currentFilePath).delete();
		}
	}

	public String getCurrentFilePath() {
		return currentFilePath;
	}
}
