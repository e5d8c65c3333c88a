/*
 * Sends IFirewall calls across a raw IBinder, using the same pattern as ICommonManagerProxy. It
 * reads IFirewallStub.DESCRIPTOR on every call, so a descriptor set later with setDescriptor
 * applies to calls made after that. addPackages and reset are one-way: they return without
 * waiting, and any failure on the service side is never reported.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class IFirewallProxy implements IFirewall {
	private IBinder remote;

	IFirewallProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public IBinder getService(String name) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		IBinder result;
		try {
			data.writeInterfaceToken(IFirewallStub.DESCRIPTOR);
			data.writeString(name);
			remote.transact(IFirewallStub.TRANSACTION_getService, data, reply,
					0);
			reply.readException();
			// Reads back the binder the service wrote, or null if it wrote null.
			result = reply.readStrongBinder();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public void addPackages(String[] pckgList) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(IFirewallStub.DESCRIPTOR);
			// writeStringArray writes the length and then each string; a null array is sent as -1
			// and comes back as null from the stub's createStringArray.
			data.writeStringArray(pckgList);
			// Flag 1 is FLAG_ONEWAY, so a null reply is passed and nothing is read back.
			remote.transact(IFirewallStub.TRANSACTION_addPackages, data, null,
					1);
		} finally {
			data.recycle();
		}
	}

	public boolean registerListener(IBinder binder) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(IFirewallStub.DESCRIPTOR);
			data.writeStrongBinder(binder);
			remote.transact(IFirewallStub.TRANSACTION_registerListener, data,
					reply, 0);
			reply.readException();
			result = (reply.readInt() == 0) ? false : true;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public void reset() throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(IFirewallStub.DESCRIPTOR);
			remote.transact(IFirewallStub.TRANSACTION_reset, data, null, 1);
		} finally {
			data.recycle();
		}
	}

}
