// 替身（stand-in）：ShareSDK 的微信平台名。
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
