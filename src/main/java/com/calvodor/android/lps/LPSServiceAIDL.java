/*
 * Binder interface for the push service, used within one process. Stub registers itself as the
 * local interface under its descriptor, and asInterface casts the binder's local interface back.
 */
package com.calvodor.android.lps;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** 推送服务的接口（服务与应用同进程，Stub 即本地 Binder） */
public interface LPSServiceAIDL extends IInterface {
	void connect(String ip, String port, String topic) throws RemoteException;

	void disconnect() throws RemoteException;

	abstract class Stub extends Binder implements LPSServiceAIDL {
		private static final String DESCRIPTOR = "com.calvodor.android.lps.LPSServiceAIDL";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static LPSServiceAIDL asInterface(IBinder binder) {
			// A binder from another process has no local interface, so this yields null.
			return binder == null ? null : (LPSServiceAIDL) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
