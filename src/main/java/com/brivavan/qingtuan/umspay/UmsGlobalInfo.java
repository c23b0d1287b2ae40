/*
 * Process-wide static fields hold the latest network results and their timestamps. They also hold
 * the session ID, network status and class, a timeout value, and the current HTTP task and
 * executor.
 */
package com.brivavan.qingtuan.umspay;

public class UmsGlobalInfo {
	public static String netResult;
	public static String netResultForImg;
	public static String netTimestamp = "";
	public static String netTimestampForImg = "";

	public static String sessionID = "";

	public static int netStatus = 1;
	public static byte netWorkClass = 0;
	public static int netTimeOut = 10000;
	public static HttpTask currentHttpTask;
	public static TaskExecutor taskExecutor;

	public static boolean isCancelThread;

}
