/*
 * Client side of the battery service binder interface: each method marshals its arguments into a
 * Parcel, sends them to the remote binder under a fixed transaction code, and unmarshals the
 * reply. BatteryServiceStub.asInterface creates this proxy when the binder lives in another
 * process, and the stub's onTransact decodes the same codes and layouts on the far side. Every
 * call writes the interface descriptor first so the receiver can verify it, then arguments in a
 * fixed order, then waits synchronously for the reply. Remote exceptions are rethrown locally by
 * readException, and both parcels are recycled in a finally block on all paths. The codes 1
 * through 18 and the argument layouts must match the stub exactly or calls will be misrouted.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that forwards IBatteryService calls to a remote binder.
 */
class BatteryServiceProxy implements BatteryServiceApi
{

    /**
     * Returns the remote binder this proxy wraps, so the caller can pass it on or link to its
     * death.
     */
    public IBinder asBinder()
    {
        return mRemote;
    }

    public void registerCallback(BatteryCallback cb)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            // A null callback is sent as a null binder; the stub then receives null from
            // BatteryCallbackBase.asInterface.
            _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
            // Flags 0 make this a two-way call: the thread blocks until the service has run and
            // filled the reply.
            mRemote.transact(1, _data, _reply, 0);
            // Rethrows any exception the service wrote into the reply; it must be read before any
            // return value.
            _reply.readException();
        }
        finally
        {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 2; the reply carries a single int after the exception header, nonzero meaning true.
     */
    public boolean isAccessibilityConnected()
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result = false;
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // Booleans travel as ints, so any nonzero value decodes as true.
            result = _reply.readInt() != 0;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    /**
     * Code 3; same layout as code 2: no arguments, one int result.
     */
    public boolean isScreenOn()
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result = false;
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    /**
     * Code 4; the flag is sent as 1 or 0, matching how the stub decodes it with readInt() != 0.
     */
    public void setCharging(boolean is_charging)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(is_charging ? 1 : 0);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 5 carries the same one-int boolean layout; it is a separate transaction from
     * setAutoKill's code 10.
     */
    public void setAutoKillEnabled(boolean enabled)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(enabled ? 1 : 0);
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 6; no arguments, one boolean result read as an int.
     */
    public boolean isPowerSaving()
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean result = false;
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            mRemote.transact(6, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    /**
     * Code 7; one boolean argument written as 1 or 0.
     */
    public void setPowerSaveMode(boolean enabled)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(enabled ? 1 : 0);
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 8; one boolean argument written as 1 or 0.
     */
    public void setUltraSaveMode(boolean enabled)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(enabled ? 1 : 0);
            mRemote.transact(8, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 9; the percentage is passed as-is, with no range check on this side.
     */
    public void setLowBatteryLevel(int percent)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(percent);
            mRemote.transact(9, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 10; one boolean argument written as 1 or 0.
     */
    public void setAutoKill(boolean enabled)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(enabled ? 1 : 0);
            mRemote.transact(10, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 11; sends only the descriptor, and the reply carries only the exception header.
     */
    public void refreshBattery()
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            mRemote.transact(11, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 12; the config is sent as a presence flag followed by its Parcelable contents.
     */
    public void setBatteryConfig(ProcessCpuInfo config)
        throws RemoteException
    {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            // The 1 marker tells the stub to rebuild the object from the following bytes through
            // ProcessCpuInfo.CREATOR.
            if(config != null)
            {
                _data.writeInt(1);
                config.writeToParcel(_data, 0);
            } else
            {
                // A 0 marker with no payload makes the stub pass null to setBatteryConfig.
                _data.writeInt(0);
            }
            mRemote.transact(12, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 13; one boolean argument written as 1 or 0.
     */
    public void setAccessibilityKill(boolean enabled)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            _data.writeInt(enabled ? 1 : 0);
            mRemote.transact(13, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return;
    }

    /**
     * Code 14; one int argument, passed unchecked.
     */
    public void setBatteryThreshold(int percent)
            throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
                            _data.writeInt(percent);
                            mRemote.transact(14, _data, _reply, 0);
                            _reply.readException();
                    }
                    finally
                    {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return;
    }
    
    /**
     * Code 15; one int argument, passed unchecked.
     */
    public void setBatteryLevel(int percent)
            throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
                            _data.writeInt(percent);
                            mRemote.transact(15, _data, _reply, 0);
                            _reply.readException();
                    }
                    finally
                    {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return;
    }

    /**
     * Code 16; the only call here returning an int, read after the exception header.
     */
    public int getBatteryLevel()
        throws RemoteException
    {

        int i;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
            mRemote.transact(16, _data, _reply, 0);
            _reply.readException();
            // If readException threw, this line is skipped and the exception propagates after the
            // finally block.
            i = _reply.readInt();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return i;
    }

    /**
     * Code 17; one int argument, passed unchecked.
     */
    public void setBatteryPercent(int percent)
            throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
                            _data.writeInt(percent);
                            mRemote.transact(17, _data, _reply, 0);
                            _reply.readException();
                    }
                    finally
                    {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return;
    }
    
    /**
     * Code 18, the highest code the stub handles; one boolean argument written as 1 or 0.
     */
    public void setNotifyEnabled(boolean enabled)
            throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                            _data.writeInterfaceToken("com.alterel.battery.sync.IBatteryService");
                            _data.writeInt(enabled ? 1:0);
                            mRemote.transact(18, _data, _reply, 0);
                            _reply.readException();
                    }
                    finally
                    {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return;
    }
    

    /**
     * Package-private; instances are normally obtained through BatteryServiceStub.asInterface
     * rather than built directly.
     */
    BatteryServiceProxy(IBinder remote)
    {
        mRemote = remote;
    }

    /**
     * Binder for the service in the other process; every transact goes through it.
     */
    private IBinder mRemote;
}
