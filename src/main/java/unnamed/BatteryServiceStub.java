/*
 * Server side of the battery service binder interface: a concrete subclass supplies the
 * BatteryServiceApi methods, and onTransact decodes each incoming transaction and calls the
 * matching one. The constructor registers the object under the interface descriptor, which lets
 * asInterface hand back the object itself to callers in the same process and a BatteryServiceProxy
 * to all others. For each code, onTransact checks the descriptor, reads arguments in the order the
 * proxy wrote them, calls the implementation, then writes the exception header followed by any
 * result. Unknown codes fall through to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that dispatches incoming IBatteryService transactions to the local implementation.
 */
public abstract class BatteryServiceStub extends Binder implements BatteryServiceApi
{

    public BatteryServiceStub()
    {
        // Registering the descriptor is what lets queryLocalInterface find this object, so
        // same-process callers skip marshalling.
        attachInterface(this, "com.alterel.battery.sync.IBatteryService");
    }

	/**
	 * A null binder gives null; otherwise a local object for the descriptor is returned directly,
	 * and anything else, such as a binder from another process, is wrapped in a new proxy.
	 */
	public static BatteryServiceApi asInterface(IBinder obj)
    {
		// return the local binder object from same context
        if(obj == null)
            return null;
        IInterface iface = obj.queryLocalInterface("com.alterel.battery.sync.IBatteryService");
        
        // The instanceof check guards against a local object registered under the same descriptor
        // but implementing a different interface; such a binder is proxied instead.
        if(iface != null && (iface instanceof BatteryServiceApi))
            return (BatteryServiceApi)iface;
        else
            return new BatteryServiceProxy(obj);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // Codes not listed here go to Binder's handler, which handles the system transactions or
        // returns false for unknown ones.
        default:
            return super.onTransact(code, data, reply, flags);

        // The interface transaction asks for the descriptor; answering it lets other processes
        // discover which interface this binder serves.
        case INTERFACE_TRANSACTION: 
            reply.writeString("com.alterel.battery.sync.IBatteryService");
            return true;

        case 1: 
            // Throws SecurityException if the caller wrote a different descriptor, before any
            // argument is read.
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            // The callback binder is converted to a local or proxied callback object before
            // registration; null stays null.
            registerCallback(BatteryCallbackBase.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;

        case 2: // '\002'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean accessibilityConnected = isAccessibilityConnected();
            reply.writeNoException();
            // The exception header goes first because the proxy calls readException before
            // readInt.
            reply.writeInt(accessibilityConnected ? 1 : 0);
            return true;
        case 3: // '\003'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean screenOn = isScreenOn();
            reply.writeNoException();
            reply.writeInt(screenOn ? 1 : 0);
            return true;
        case 4: // '\004'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean charging;
            // Any nonzero int is accepted as true, so the proxy's 1 or 0 decode unambiguously.
            charging = data.readInt() != 0;
            setCharging(charging);
            reply.writeNoException();
            return true;
        case 5: // '\005'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean autoKillEnabled;
            autoKillEnabled = data.readInt() != 0;
            setAutoKillEnabled(autoKillEnabled);
            reply.writeNoException();
            return true;
        case 6: // '\006'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean powerSaving = isPowerSaving();
            reply.writeNoException();
            reply.writeInt(powerSaving ? 1 : 0);
            return true;
        case 7: // '\007'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean powerSaveMode;
            powerSaveMode = data.readInt() != 0;
            setPowerSaveMode(powerSaveMode);
            reply.writeNoException();
            return true;
        case 8: // '\b'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean ultraSaveMode;
            ultraSaveMode = data.readInt() != 0;
            setUltraSaveMode(ultraSaveMode);
            reply.writeNoException();
            return true;
        case 9: // '\t'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            int lowBatteryLevel = data.readInt();
            setLowBatteryLevel(lowBatteryLevel);
            reply.writeNoException();
            return true;
        case 10: // '\n'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean autoKill;
            autoKill = data.readInt() != 0;
            setAutoKill(autoKill);
            reply.writeNoException();
            return true;
        case 11: // '\013'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            refreshBattery();
            reply.writeNoException();
            return true;
        case 12: // '\f'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            ProcessCpuInfo config;
            // The leading int is the presence marker from the proxy: nonzero means a parcelled
            // config follows, zero means null.
            if(data.readInt() != 0)
                config = (ProcessCpuInfo)ProcessCpuInfo.CREATOR.createFromParcel(data);
            else
                config = null;
            setBatteryConfig(config);
            reply.writeNoException();
            return true;
        case 13: // '\r'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean accessibilityKill;
            accessibilityKill = data.readInt() != 0;
            setAccessibilityKill(accessibilityKill);
            reply.writeNoException();
            return true;
        case 14: // '\016'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            int threshold = data.readInt();
            setBatteryThreshold(threshold);
            reply.writeNoException();
            return true;
        case 15: // '\017'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            int level = data.readInt();
            setBatteryLevel(level);
            reply.writeNoException();
            return true;
        case 16: // '\020'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            // An exception thrown by the implementation escapes onTransact before
            // writeNoException, so no result is written.
            int batteryLevel = getBatteryLevel();
            reply.writeNoException();
            reply.writeInt(batteryLevel);
            return true;
        case 17: // '\021'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            // The argument is read inline and passed unchecked, the same int layout used for codes
            // 9, 14 and 15.
            setBatteryPercent(data.readInt());
            reply.writeNoException();
            return true;
        case 18: // '\022'
            data.enforceInterface("com.alterel.battery.sync.IBatteryService");
            boolean notifyEnabled;
            notifyEnabled = data.readInt() != 0;
            setNotifyEnabled(notifyEnabled);
            reply.writeNoException();
            return true;
        }
    }
}
