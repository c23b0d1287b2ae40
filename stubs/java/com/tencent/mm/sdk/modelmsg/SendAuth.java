// 替身（stand-in）：微信登录授权的请求与应答。
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope, state;
	}

	/**
	 * Empty in this stub, whereas the SDK's response carries the authorization code and state.
	 */
	public static class Resp extends BaseResp {
	}
}
