/*
 * Field annotation kept at runtime so that ViewUtils can read the view id by reflection.
 */
package com.brivavan.qingtuan.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 控件注入，value 为控件 id */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
