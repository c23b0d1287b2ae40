/*
 * Checks the whole text against one compiled email pattern; null returns false.
 */
package com.calvodor.customerservice.tools;

import java.util.regex.Pattern;

/** 格式校验 */
public final class RKServiceChatRegularCheckTools {
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
