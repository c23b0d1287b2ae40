/*
 * A Task that downloads an address's response body as UTF-8 text on the executing thread. It uses
 * the shared timeout from UmsGlobalInfo, and records both itself and the resulting text in that
 * class's static fields.
 */
package com.brivavan.qingtuan.umspay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** 支付网络请求：GET 一个地址，结果存入 UmsGlobalInfo.netResult */
public class HttpTask extends Task<String> {
	private String url;

	public HttpTask(String url, TaskListener listener) {
		super(listener);
		this.url = url;
	}

	@Override
	protected String doTask() throws Exception {
		// Marks this as the current request in shared static state before connecting; this happens
		// even if the request then fails.
		UmsGlobalInfo.currentHttpTask = this;
		URLConnection uc = new URL(url).openConnection();
		uc.setConnectTimeout(UmsGlobalInfo.netTimeOut);
		uc.setReadTimeout(UmsGlobalInfo.netTimeOut);
		InputStream in = uc.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loop stops when read returns -1 at end of stream.
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		// The text is stored in the static netResult and also returned, so Task.run passes it to
		// the listener.
		return UmsGlobalInfo.netResult = out.toString("UTF-8");
	}
}
