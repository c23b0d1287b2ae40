/*
 * Plays one sound file at a time through a static wrapper around MediaPlayer, stopping any earlier
 * playback before a new one starts. The static methods hand off to the current InerMedialPlayer,
 * which owns a MediaPlayer and chooses the music or voice-call stream from a config flag. It
 * reports stop, completion and error to OnPlayEndListener with the file path. Queries return -1,
 * null or false before anything has been played.
 */
package com.calvodor.customerservice.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.serviceclient.RKServiceChatConfigManager;

import java.io.IOException;

public class RKServiceChatMediaManager {
	
	private static InerMedialPlayer MEDIALPLAYER;
	private static Context mContext;
	/**
	 * 播放声音
	 * 
	 * @param filePathString
	 *            要播放的声音文件路径
	 * @param onCompletionListener
	 *            播放结束监听
	 * @param context
	 *            上下文对象
	 */
	public static void playSound(String filePathString, OnPlayEndListener onCompletionListener, Context context) {
		// The old player's stop fires its own listener with the old path before the new player
		// replaces it.
		if (MEDIALPLAYER != null) {
			//在播放previous声音文件时，希望能立即停止播放previous声音文件，播放当前的声音文件
			MEDIALPLAYER.stop();
		}

		// Must be set before the constructor runs, because the constructor reads mContext to get
		// the AudioManager.
		mContext = context;
		MEDIALPLAYER = new InerMedialPlayer(onCompletionListener,filePathString);
		MEDIALPLAYER.start();
	}

	/**
	 * 停止播放声音
	 */
	public static void stop() {
		// When idle, nothing is stopped and no playEnd callback fires.
		if (MEDIALPLAYER != null && MEDIALPLAYER.isPlaying()) {
				MEDIALPLAYER.stop();
		}
	}

	/**
	 * 设置播放完成监听事件
	 * */
	public static void setCompletionListener(OnPlayEndListener listener) {
		if(MEDIALPLAYER != null) {
			MEDIALPLAYER.setOnPlayEndListener(listener);
		} 
	}
	
	/**
	 * 获取当前播放文件路径
	 * */
	public static String getPlayPath(){
		return MEDIALPLAYER != null ? MEDIALPLAYER.getFilePath() : null; 
	}
	
	/**
	 * 获取音频文件当前播放的时间，单位为毫秒
	 */
	public static int getCurrentPosition(){
		// -1 means no player exists yet or the last one has been cleared.
		return MEDIALPLAYER != null ? MEDIALPLAYER.getCurrentPosition() : -1; 
	}
	
	public static boolean isPlaying(){
		return MEDIALPLAYER != null ? MEDIALPLAYER.isPlaying() : false; 
	}
	
	private static class InerMedialPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

		private MediaPlayer mediaPlayer;
		private OnPlayEndListener listener;
		private final String filePath;
		private String tag =this.getClass().getSimpleName();
		private AudioManager mAudioManager;
		
		InerMedialPlayer(OnPlayEndListener playEndListener,String filePath) {
			listener = playEndListener;
			this.filePath = filePath;
			// Setting MODE_NORMAL first undoes any MODE_IN_CALL left by an earlier voice-call
			// playback.
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
		
		public int getCurrentPosition() {
			return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
		}
		
		public void setOnPlayEndListener(OnPlayEndListener listener) {
			this.listener = listener;
		}

		/**
		 * Nulling the player makes later calls do nothing, so playEnd fires at most once per
		 * started player here.
		 */
		public void stop() {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if (listener != null) {
					listener.playEnd(filePath);
				}
			}
		}

		/**
		 * The stream type must be set before setDataSource and prepare. On IOException the player
		 * is released and nulled, so isPlaying returns false and no playEnd is sent.
		 */
		public void start() {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			
			boolean playModel = RKServiceChatConfigManager.getInstance(RKServiceChatConnectServiceManager.getContext()).getVoicePlayModel();
			if(playModel){
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				// For models listed in isSupportStreamVoiceCall, the voice-call stream also needs
				// the in-call audio mode.
				if(!isSupportStreamVoiceCall() &&(AudioManager.MODE_IN_CALL != mAudioManager.getMode())) {
					mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				} 
			}else {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			} catch (IOException e) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = null;
			}
		}

		public boolean isPlaying() {
			return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
		}

		/**
		 * An early return when onError has already cleared the player keeps playEnd from firing
		 * twice.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			// 出错后已由onError处理
			if (mediaPlayer == null) {
				return;
			}
			mediaPlayer.release();
			mediaPlayer = null;
			if (listener != null) {
				listener.playEnd(filePath);
			}

		}

		public String getFilePath() {
			return filePath;
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false makes MediaPlayer call onCompletion next, where the null player ends
			// it early.
			mediaPlayer.reset();
			if (listener != null) {
				listener.playEnd(filePath);
			}
			mediaPlayer = null;
			return false;
		}
		
		private boolean isSupportStreamVoiceCall() {
	        boolean flag= true;
	        // Spaces are removed before comparing, so a model string of "Lenovo A765e" matches
	        // "LenovoA765e".
	        String model = android.os.Build.MODEL.replaceAll(" +", "");
	     
	        if(model.equalsIgnoreCase("GM800") || model.equalsIgnoreCase("ZTE-CN760")||
	        		model.equalsIgnoreCase("ZTE-UV880")||"5860A".equalsIgnoreCase(model)|| 
	        		"5680A".equalsIgnoreCase(model) || "LenovoA765e".equalsIgnoreCase(model) 
	        		|| "huaweig520-0000".equalsIgnoreCase(model))
	        {
	        	// 以上机型视为不支持STREAM_VOICE_CALL
	            flag = false;
	        }
	        return flag;
	    }
		
	}
	
	public interface OnPlayEndListener {
		public void playEnd(String filePathsString);
	}
	
}
