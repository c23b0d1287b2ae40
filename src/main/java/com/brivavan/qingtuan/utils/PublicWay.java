/*
 * Holds a single process-wide static int counter that starts at zero.
 */
package com.brivavan.qingtuan.utils;

/**
 * @Description 公共方法或参数类
 */
public class PublicWay {
	public static int num = 0;

}
