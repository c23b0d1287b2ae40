/*
 * Plain Switch whose constructor turns off the on/off text drawn on the thumb.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（绑定第三方账号页），状态由页面按请求结果 setChecked
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowText(false);
	}
}
