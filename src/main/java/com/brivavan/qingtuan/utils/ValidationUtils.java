/*
 * Static regex checks for input fields.
 */
package com.brivavan.qingtuan.utils;

import java.util.regex.Pattern;

/** 输入校验 */
public class ValidationUtils {

	/**
	 * Exactly 11 digits, a 1 followed by 3–9; matches() requires the whole string to fit.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern SPECIAL = Pattern.compile("[`~!@$%^&*=|{}':;\"\\[\\]<>/?\\\\！￥…（）【】‘’；：“”。，、？]");

	/** 大陆手机号 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/** 不含特殊字符时返回 true */
	public static boolean isConSpeCharacters(String str) {
		// Null passes, as does any string containing none of the listed characters.
		return str == null || !SPECIAL.matcher(str).find();
	}
}
