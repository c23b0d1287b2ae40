/*
 * The constructor accepts nine ticket arguments and stores none of them, so instances carry no
 * data.
 */
package com.brivavan.qingtuan.datautil;

/** 团购券（旧版）；调用方只构造不读取，故不存字段 */
public class DataTuan {
	public DataTuan(long expire_time, long consume_time, String user_id, String product, String title, long code, String secret, String _image_small, long create_time) {
	}
}
