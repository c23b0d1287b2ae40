/*
 * Method annotation kept at runtime; its id array lets one method handle clicks from several
 * views.
 */
package com.brivavan.qingtuan.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 点击事件注入，value 为控件 id */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
