/*
 * Same GET flow as NetConnection: it builds the query from kvo, sends stored cookies, reads the
 * body on an AsyncTask and routes the result to the success or fail callback. It also URL-encodes
 * kvo[6] with Config.CHARSET and writes the encoded value back into the kvo array before the query
 * is built. I/O errors are swallowed without output and lead to the fail callback.
 */
package com.brivavan.qingtuan.net;

import android.os.AsyncTask;

import com.brivavan.qingtuan.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class NetConnection1 {
	String string_news;

	public NetConnection1(final String url, final HttpMethod method,
			final SuccessCallBack successCallBack,
			final FailCallBack faillCallBack, final String... kvo) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// 拼接参数
				StringBuffer paramSB = new StringBuffer();
				try {
					// kvo[6] is the value of the second key/value pair, so
					// "s","User","x","a","1","b","hello world" yields b=hello+world. Fewer than
					// seven items throws here on the background thread, and an unsupported charset
					// leaves the value raw.
					kvo[6] = URLEncoder.encode(kvo[6], Config.CHARSET);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				// Layout is kvo[0]=kvo[1]/kvo[2], then key=value pairs joined by '&'; the last '&'
				// is then removed.
				paramSB.append(kvo[0]).append("=").append(kvo[1]).append("/")
						.append(kvo[2]).append("&");
				for (int i = 3; i < kvo.length; i += 2) {
					paramSB.append(kvo[i]).append("=").append(kvo[i + 1])
							.append("&");
				}
				paramSB.deleteCharAt(paramSB.length() - 1);
				// 拼接参数 结束

				try {
					URLConnection uc = null;
					switch (method) {
					case POST: // POST 未实现：返回 null，走失败回调
						return null;
					default:
						uc = new URL(url + "?" + paramSB.toString())
								.openConnection();
						// Six-second connect and read limits; exceeding them ends in the fail
						// callback.
						uc.setConnectTimeout(6000);
						uc.setReadTimeout(6000);
						if (Config.loadArray() != null) {
							for (String cookie : Config.loadArray()) {
								// Only the name=value part before the first ';' of each stored
								// cookie is sent.
								uc.addRequestProperty("Cookie", cookie.split(
										";", 2)[0]);
							}
						}
						break;
					}

					BufferedReader br = new BufferedReader(
							new InputStreamReader(uc.getInputStream()));
					String line = null;
					StringBuffer result = new StringBuffer();
					while ((line = br.readLine()) != null) {
						result.append(line);
					}
					// Saves Set-Cookie headers only while the cookie store is empty.
					if (Config.loadArray().isEmpty()) {
						Config.saveArray(uc.getHeaderFields().get("Set-Cookie"));
					}
					string_news = result.toString();
					return result.toString();

				} catch (IOException e) {

				}
				// Reached after any IOException, including a malformed URL; null triggers the fail
				// callback.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after the background work finishes.
				if (result != null) {
					if (successCallBack != null)
						successCallBack.onSuccess(result);
				} else if (faillCallBack != null) {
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
