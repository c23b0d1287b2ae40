/*
 * Declares a final class with no members.
 */
package com.brivavan.qingtuan.alipay;

public final class Keys {
}
