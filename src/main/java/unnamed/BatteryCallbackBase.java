/*
 * Receiving side of the battery callback over Binder. The constructor attaches itself under the
 * descriptor string so same-process lookups return the object directly. onTransact unpacks each
 * incoming code into the matching method. Code 1 carries a presence flag and then the info. Code 2
 * carries one int for the screen state. The descriptor check in each case rejects parcels written
 * for another interface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BatteryCallbackBase extends Binder implements BatteryCallback {

    public BatteryCallbackBase() {
        this.attachInterface(this, "com.alterel.battery.sync.IBatteryCallback");
    }

    public static BatteryCallback asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.alterel.battery.sync.IBatteryCallback");
            // A local object is used as is; a remote binder is wrapped in a proxy that marshals
            // calls across processes.
            return (BatteryCallback)(iin != null && iin instanceof BatteryCallback?(BatteryCallback)iin:new BatteryCallbackProxy(obj));
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                data.enforceInterface("com.alterel.battery.sync.IBatteryCallback");
                BatteryInfo info;
                // A zero presence flag means the sender passed null, so nothing follows to
                // unparcel.
                if(data.readInt() != 0) {
                    info = (BatteryInfo) BatteryInfo.CREATOR.createFromParcel(data);
                } else {
                    info = null;
                }

                this.onBatteryInfo(info);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.alterel.battery.sync.IBatteryCallback");
                boolean isScreenOn;
                isScreenOn = data.readInt() != 0;
                this.onScreenChanged(isScreenOn);
                reply.writeNoException();
                return true;
            // This is the Binder interface query code; it answers with the descriptor string only.
            case 1598968902:
                reply.writeString("com.alterel.battery.sync.IBatteryCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
