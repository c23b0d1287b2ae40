/*
 * Hands out request type IDs: subclasses call base.getAndIncrement, so the first ID drawn is 1 and
 * each later one is one higher, across every subclass.
 */
package com.calvodor.multimediaservice.sdkbase.http;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/** 请求类型 ID 的来源：各类型类从同一计数器取号 */
public class Type implements Serializable {
	protected static final AtomicInteger base = new AtomicInteger(1);
}
