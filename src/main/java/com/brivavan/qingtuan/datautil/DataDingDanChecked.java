package com.brivavan.qingtuan.datautil;

/**
 * 支付订单中已选择的商品
 * 
 * */
public class DataDingDanChecked {
	
}
