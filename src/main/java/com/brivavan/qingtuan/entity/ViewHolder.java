package com.brivavan.qingtuan.entity;

/** 列表项的视图持有者 */
public class ViewHolder {
}
