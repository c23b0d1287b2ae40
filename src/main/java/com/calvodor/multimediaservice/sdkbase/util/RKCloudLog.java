/*
 * Debug-only logger that sends each message both to logcat and to a daily file on the device. The
 * level methods prefix the message with the calling method and line, then pass it to writeLogLine
 * and Log. All file output goes through writeToFile, which opens the file lazily, prunes old files
 * and drops the stream after a write error so a later call reopens it. Nothing is written unless
 * RKServiceBase reports debug mode, and the methods touching shared state are static synchronized
 * on the class lock.
 */
package com.calvodor.multimediaservice.sdkbase.util;

import android.os.Environment;
import android.util.Log;

import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.impl.SdkServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RKCloudLog {
	/**
	 * Append stream to the open log file; null until an open succeeds and again after a failed
	 * write.
	 */
	private static FileOutputStream logStream = null;
	
	/**
	 * SimpleDateFormat is not thread-safe; this one is used only inside class-locked methods.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
	
	private static boolean fileOpened = false;

	/**
	 * 跟踪调试信息
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 */
	public synchronized static void v(String tag, String msg) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg;
			writeLogLine(tag, text);
			Log.v(tag, text);
		}
	}

	/**
	 * 调试信息
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 */
	public synchronized static void d(String tag, String msg) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg;
			writeLogLine(tag, text);
			Log.d(tag, text);
		}
	}

	/**
	 * 信息消息.
	 * 
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 */
	public synchronized static void i(String tag, String msg) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg;
			writeLogLine(tag, text);
			Log.i(tag, text);
		}
	}

	/**
	 * 错误消息.
	 * 
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 */
	public synchronized static void e(String tag, String msg) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg;
			writeLogLine(tag, text);
			Log.e(tag, text);
		}
	}

	/**
	 * 警告消息.
	 * 
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 */
	public synchronized static void w(String tag, String msg) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg;
			writeLogLine(tag, text);
			Log.w(tag, text);
		}
	}

	public static String getStackTraceString(Throwable tr) {
		if (tr == null)
			return "";

		// 网络不可达类异常不输出堆栈
		Throwable t = tr;
		// Walks the whole cause chain: if any link is an UnknownHostException the trace is
		// dropped, so network-unreachable failures log only the message.
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 打印异常消息.
	 * 
	 * @param tag LOG 标记.
	 * @param msg LOG 内容.
	 * @param tr 异常内容.
	 */
	public synchronized static void w(String tag, String msg, Throwable tr) {
		if (RKServiceBase.getInstance().getDebugMode()) {
			String text = callerLocation() + " : " + msg + getStackTraceString(tr);
			writeLogLine(tag, text);
			Log.w(tag, text, tr);
		}
	}

	/**
	 * Unlike the level methods, adds no caller prefix and builds the file line before checking
	 * debug mode; writeToFile still ignores it when debug mode is off.
	 */
	public synchronized static void log(int level, String tag, String msg) {
		//log the msg to file
		writeToFile(String.format("[%s] (%s): %s\n", dateFormat.format(new Date()), tag, msg).getBytes());
		
		switch (level) {
		case Log.VERBOSE:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.v(tag, msg);
			}
			break;

		case Log.DEBUG:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.d(tag, msg);
			}

			break;

		case Log.INFO:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.i(tag, msg);
			}

			break;

		case Log.WARN:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.w(tag, msg);
			}

			break;

		case Log.ERROR:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.e(tag, msg);
			}

			break;
		default:
			if (RKServiceBase.getInstance().getDebugMode()) {
				Log.d(tag, msg);
			}

			break;
		}
	}
	
	private static synchronized void writeLogLine(String tag, String msg) {
		writeToFile(String.format("[%s] (%s): %s\n", dateFormat.format(new Date()), tag, msg).getBytes());
	}
	
	private synchronized static void writeToFile(byte[] bytes) {
		// Needs both debug mode and a context, because the log directory path uses the app's
		// package name.
		if (RKServiceBase.getInstance().getDebugMode() && SdkServiceImpl.getInstance2().getContext() != null) {
			if (!fileOpened) {
				try {
					File logDir = new File(String.format("%s/Android/data/%s/com.rongkeservice.sdk/log/", 
							Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
									Environment.getExternalStorageDirectory().getAbsolutePath() :
									Environment.getRootDirectory().getAbsolutePath(),
									SdkServiceImpl.getInstance2().getContext().getPackageName()));
					
					if (!logDir.exists()) {
						// If the directory cannot be created the line is lost, and since
						// fileOpened stays false the next call tries again.
						if (!logDir.mkdirs()) {
							return;
						}
					} else {
						deleteOldLogs(logDir);
					}
					
					// The name is fixed at open time as yyyy-MM-dd.log and the stream is kept
					// afterwards, so a process running past midnight keeps appending to the
					// earlier day's file.
					String date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
					File logFile = new File(String.format("%s/%s%s.log", logDir.getAbsolutePath(), "", date));
					if (logFile.exists() || logFile.createNewFile()) {
						logStream = new FileOutputStream(logFile, true);
						fileOpened = true;
					}
				} catch (Exception e) {
				}
			}
			
			if (logStream == null) {
				fileOpened = false;
			}
			else {
				try {
					if (logStream == null) {
						fileOpened = false;
					}
					else {
						logStream.write(bytes);
					}
				} catch (Exception e2) {
					
					// A failed write closes and forgets the stream so the next writeToFile call
					// reopens the file from scratch.
					fileOpened = false;
					
					if (logStream != null) {
						try {
							logStream.close();
						}
						catch (IOException ie) {}
					}
					
					logStream = null;
				}
			}
		}
	}
	
	// 删除10天前的日志文件
	private static void deleteOldLogs(File logDir) {
		File[] list = logDir.listFiles();
		
		if (list != null && list.length > 0) {
			Calendar cal = Calendar.getInstance();
			// The cutoff is the name for ten days back in the same yyyy-MM-dd.log form; since that
			// format sorts chronologically as text, any file name comparing at or below it is
			// deleted, including the file exactly ten days old.
			cal.add(Calendar.DATE, -10);

			String older = String.format("%s%s.log", "",
					new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
			
			for (File file : list) {
				if (file.isFile()) {
					if (file.getName().compareToIgnoreCase(older) <= 0) {
						file.delete();
					}
				}
			}
		}
	}
	
	private static String callerLocation() {
		// Index 4 counts past the stack-walking frames, this method and the public level method,
		// so it only names the right caller when reached directly from v, d, i, e or w.
		return Thread.currentThread().getStackTrace()[4].getMethodName() 
				+ "[" + Thread.currentThread().getStackTrace()[4].getLineNumber() + "]";
	}
}
