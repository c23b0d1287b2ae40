/*
 * A class with no fields or methods, so its instances carry no data.
 */
package com.brivavan.qingtuan.entity;

public class PaymentResultsBean {
}
