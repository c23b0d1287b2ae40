// 替身（stand-in）：微信 SDK 请求的基类。
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
