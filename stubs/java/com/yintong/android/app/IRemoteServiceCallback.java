// 替身（stand-in）：连连支付（银通）支付服务回调的 AIDL 式接口。
package com.yintong.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	/**
	 * Unlike AIDL-generated stubs, it attaches no interface, so queryLocalInterface gives null.
	 */
	abstract class Stub extends Binder implements IRemoteServiceCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
