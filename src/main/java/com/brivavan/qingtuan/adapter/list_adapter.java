package com.brivavan.qingtuan.adapter;

/** 旧版订单页声明过却从未使用的适配器，只作字段类型 */
public class list_adapter {
}
