/*
 * Downloads an apk from the "url" extra into the cache directory on a background thread, updating
 * one notification with the percentage as it goes. When the thread ends, it marks the notification
 * done or failed and stops this start. onDestroy sets stopped, which makes a running download
 * leave its loop early.
 */
package com.brivavan.qingtuan.async;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载新版本安装包到缓存目录，通知栏显示进度，完成后停止。
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 0x1301;
	/**
	 * Written on the main thread in onDestroy and read by the download thread, hence volatile.
	 */
	private volatile boolean stopped;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		// Without a url, nothing is downloaded and this start is stopped at once.
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String name = intent.getStringExtra("app_name");
		// The file is named app_name plus ".apk", or "update.apk" when that extra is missing.
		final File apk = new File(getCacheDir(), (name == null ? "update" : name) + ".apk");
		final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final NotificationCompat.Builder nb = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(name).setOngoing(true);
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					URLConnection uc = new URL(url).openConnection();
					uc.setConnectTimeout(6000);
					uc.setReadTimeout(6000);
					// getContentLength returns -1 when the server sends no length. total then
					// stays non-positive, and the bar is shown as indeterminate.
					int total = uc.getContentLength(), done = 0, last = -1, n;
					InputStream in = uc.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					while (!stopped && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						// Whole percent of bytes read so far: 4096 of 8192 gives 50. It stays 0
						// when the length is unknown.
						int p = total > 0 ? done * 100 / total : 0;
						// The notification is rebuilt only when the whole percent changes, not
						// once per 8 KB read.
						if (p != last) {
							last = p;
							nm.notify(NOTIFY_ID, nb.setProgress(100, p, total <= 0).setContentText(p + "%").build());
						}
					}
					out.close();
					in.close();
					// A stop request makes the result count as failed even if the copy has
					// finished.
					ok = !stopped;
				} catch (Exception e) {
					// Any error removes the partly written file.
					apk.delete();
				}
				nm.notify(NOTIFY_ID, nb.setProgress(0, 0, false).setOngoing(false)
						.setSmallIcon(android.R.drawable.stat_sys_download_done)
						.setContentText(ok ? "下载完成" : "下载失败").build());
				// Stopping by this start's id leaves the service running if a newer start has
				// arrived since.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}
}
