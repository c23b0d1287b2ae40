// 替身（stand-in）：微信 SDK 应答的基类。
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
