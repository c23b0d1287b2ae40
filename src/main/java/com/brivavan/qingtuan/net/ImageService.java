/*
 * Downloads and decodes one image in an AsyncTask started by the constructor itself. Either the
 * success callback gets the bitmap on the main thread, or the failure callback is called there.
 */
package com.brivavan.qingtuan.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 异步下载一张网络图片。
 */
public class ImageService {

	public ImageService(final String url, final SuccessImageCallBack successCallBack, final FailImageCallBack failCallBack) {
		// The task is executed on construction, so creating the object is enough to start the
		// download.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					URLConnection uc = new URL(url).openConnection();
					uc.setConnectTimeout(6000);
					uc.setReadTimeout(6000);
					InputStream in = uc.getInputStream();
					try {
						// decodeStream returns null for data it cannot decode, which is reported
						// as a failure below.
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Any exception, including timeouts after 6 seconds, is turned into null and
					// so into onFail.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Either callback may be null, in which case that outcome is silently dropped.
				if (bitmap != null) {
					if (successCallBack != null)
						successCallBack.onSuccess(bitmap);
				} else if (failCallBack != null) {
					failCallBack.onFail();
				}
			}
		}.execute();
	}

	public interface SuccessImageCallBack {
		void onSuccess(Bitmap bitmap);
	}

	public interface FailImageCallBack {
		void onFail();
	}
}
