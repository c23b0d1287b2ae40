/*
 * A Serializable class with no fields or methods, so its instances carry no state.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class PromotionBean implements Serializable {

}
