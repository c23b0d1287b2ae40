/*
 * Runs one GET request on an AsyncTask. It builds the query from the kvo strings, attaches stored
 * cookies, reads the whole body on a background thread and hands it to the success callback on
 * onPostExecute. Any failure passes null, which triggers the no-argument fail callback. Session
 * cookies go through Config: they are saved from a response while the store is empty and sent on
 * every later request. The request starts inside the constructor, and no handle is kept to cancel
 * it.
 */
package com.brivavan.qingtuan.net;

import android.os.AsyncTask;

import com.brivavan.qingtuan.async.ContextUtil;
import com.brivavan.qingtuan.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetConnection {
	/**
	 * Copy of the last body, written on the background thread.
	 */
	String string_news;
	private ContextUtil app;
	private boolean isNet;

	public NetConnection(final String url, final HttpMethod method,
			final SuccessCallBack successCallBack,
			final FailCallBack faillCallBack, final String... kvo) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// 拼接参数
				StringBuffer paramSB = new StringBuffer();
				// kvo[0]=kvo[1]/kvo[2] comes first, then key/value pairs;
				// "s","User","refund","oid","9" gives s=User/refund&oid=9. Values are not
				// URL-encoded, and an odd number of items after the first three throws on kvo[i +
				// 1].
				paramSB.append(kvo[0]).append("=").append(kvo[1]).append("/")
						.append(kvo[2]).append("&");
				for (int i = 3; i < kvo.length; i += 2) {
					paramSB.append(kvo[i]).append("=").append(kvo[i + 1])
							.append("&");
				}
				// Removes the trailing '&', which is always present because the first segment ends
				// with one.
				paramSB.deleteCharAt(paramSB.length() - 1);
				// 拼接参数 结束

				URLConnection uc = null;
				try {
					switch (method) {
					case POST: // POST 未实现：返回 null，走失败回调
						return null;
					default:
						uc = new URL(url + "?" + paramSB.toString())
								.openConnection();
						// Six-second connect and read limits; a timeout raises IOException, which
						// leads to the fail callback.
						uc.setConnectTimeout(6000);
						uc.setReadTimeout(6000);
						if (Config.loadArray() != null) {
							for (String cookie : Config.loadArray()) {
								// Sends only the part before the first ';' of each stored
								// Set-Cookie, so "sid=abc; path=/" becomes "sid=abc".
								uc.addRequestProperty("Cookie", cookie.split(
										";", 2)[0]);
							}
						}
						break;
					}
					uc.setDoOutput(true);
					uc.setDoInput(true);
					ContextUtil.getInstance();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(uc.getInputStream()));
					String line = null;
					StringBuffer result = new StringBuffer();
					// readLine drops line breaks, so a multi-line body is joined without newlines.
					while ((line = br.readLine()) != null) {
						result.append(line);
					}
					
					// Cookies are saved only while the store is empty, so the first response that
					// sets them fixes the session for later calls.
					if (Config.loadArray().isEmpty()) {
						Config.saveArray(uc.getHeaderFields().get("Set-Cookie"));
					}
					string_news = result.toString();
					System.out.println("---------------"+string_news);
					return result.toString();

				} catch (MalformedURLException e) {
					
					// Both catch blocks fall through to return null, which routes to the fail
					// callback.
					System.err.println("fail---1");
				} catch (IOException e) {
					
					System.err.println("fail---2");
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// onPostExecute runs on the UI thread, so callbacks may touch views.
				if (result != null) {
					if (successCallBack != null)
						successCallBack.onSuccess(result);
				} else {
					if (faillCallBack != null)
						faillCallBack.onFail();
				}

				super.onPostExecute(result);
			}

		}.execute();

	}

	public interface SuccessCallBack {
		void onSuccess(String result);
	}

	public interface FailCallBack {
		void onFail();
	}
}
