// 替身（stand-in）：连连支付（银通）支付服务的 AIDL 式接口，只支持同进程绑定。
package com.yintong.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {
	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	/** 下单信息（JSON）进，支付结果（JSON）出 */
	String pay(String info) throws RemoteException;

	abstract class Stub extends Binder implements IPayService {
		private static final String DESCRIPTOR = "com.yintong.android.app.IPayService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPayService asInterface(IBinder binder) {
			// A binder from another process gives null here, whereas AIDL-generated code returns a
			// proxy.
			return binder == null ? null : (IPayService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
