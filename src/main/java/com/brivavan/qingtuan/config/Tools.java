/*
 * Swaps full-width 【 and 】 for ASCII [ and ] in a string, one bracket per method, so callers run
 * both to convert a label fully; neither replacement contains $ or \, so appendReplacement inserts
 * it literally.
 */
package com.brivavan.qingtuan.config;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	
	public static TextView TV = null;

	//正则匹配“【”,并将其替换为“[”  
	public static String replaceLeftBracket(String order_by) {
    Pattern p=Pattern.compile("【");
    Matcher m=p.matcher(order_by);
    StringBuffer sbr=new StringBuffer();
    while(m.find()){
        m.appendReplacement(sbr, "[");
    }
    m.appendTail(sbr);
    
    return sbr.toString();

	}
	//正则匹配“】”,并将其替换为“]”  
	public static String replaceRightBracket(String order_by) {
		Pattern p1=Pattern.compile("】");
		Matcher m1=p1.matcher(order_by);
		StringBuffer sbr1=new StringBuffer();
		while(m1.find()){
		     m1.appendReplacement(sbr1, "]");
		}
		m1.appendTail(sbr1);
		
		return sbr1.toString();

	}


}
