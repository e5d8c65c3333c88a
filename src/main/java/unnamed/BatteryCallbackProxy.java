/*
 * Sending side of the battery callback, used when the listener lives behind a remote binder. Each
 * method writes the descriptor token and its arguments in the order onTransact reads them. It then
 * makes a blocking transact call and rethrows any exception the receiver wrote back. The finally
 * block returns both parcels to the pool even when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BatteryCallbackProxy implements BatteryCallback {
    private IBinder remote;

    BatteryCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onBatteryInfo(BatteryInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryCallback");
            // The leading 1 or 0 tells the receiver whether a BatteryInfo follows, so null
            // survives the trip.
            if(info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            this.remote.transact(1, _data, _reply, 0);
            // Rethrows an exception reported by the remote side. This is how a failing listener
            // surfaces as a RemoteException to the caller.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void onScreenChanged(boolean isScreenOn) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryCallback");
            _data.writeInt(isScreenOn?1:0);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }
}
