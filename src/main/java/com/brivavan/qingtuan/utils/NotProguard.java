package com.brivavan.qingtuan.utils;

/** 标记不混淆 */
public @interface NotProguard {
}
