/*
 * Static front end for the push service. init records the wanted uid, host and port and binds
 * LPSDaemonService. startLPS asks the bound service to connect, and unInit disconnects and
 * unbinds. Binding is asynchronous, so the last requested connection is kept in wanted and
 * replayed when the connection callback delivers the binder. All shared state is read and written
 * under the LPS class lock, which the static synchronized methods also hold.
 */
package com.calvodor.android.lps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/** 推送入口：绑定 LPSDaemonService，让它连上推送服务器并订阅本用户的主题 */
public final class LPS {
	static boolean debug;
	private static Context context;
	private static LPSServiceAIDL service;
	private static String[] wanted;// 等服务绑上后要连的 uid、主机、端口

	private static final ServiceConnection CONNECTION = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			synchronized (LPS.class) {
				service = LPSServiceAIDL.Stub.asInterface(binder);
				if (wanted != null) {
					startLPS(wanted[0], wanted[1], wanted[2]);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (LPS.class) {
				service = null;
			}
		}
	};

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	/** 绑定推送服务 */
	public static synchronized void init(Context ctx, String uid, String host, String port) {
		context = ctx.getApplicationContext();
		wanted = new String[] {uid, host, port};
		if (service == null) {
			context.bindService(new Intent(context, LPSDaemonService.class), CONNECTION, Context.BIND_AUTO_CREATE);
		}
	}

	/** 连接推送服务器，主题即 uid；服务未绑上时等绑上再连 */
	public static synchronized void startLPS(String uid, String host, String port) {
		wanted = new String[] {uid, host, port};
		if (service != null) {
			try {
				service.connect(host, port, uid);
			} catch (RemoteException e) {
				// Dropping the reference means later startLPS calls only record the request until
				// the service connects again.
				service = null;
			}
		}
	}

	/** 断开推送并解绑 */
	public static synchronized void unInit() {
		wanted = null;
		if (service != null) {
			try {
				service.disconnect();
			} catch (RemoteException e) {
				// 服务已不在
			}
			service = null;
			context.unbindService(CONNECTION);
		}
	}
}
