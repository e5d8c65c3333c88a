/*
 * Sends ICommonManager calls across a raw IBinder. Each method obtains a request Parcel and
 * usually a reply Parcel, writes the interface token and then the arguments in a fixed order, and
 * transacts with the matching code from ICommonManagerStub. It then rethrows any exception the
 * service wrote, reads the result, and recycles both parcels in finally. The argument order and
 * types must match exactly what ICommonManagerStub.onTransact reads for the same code, or the
 * service reads misaligned data. refresh is sent one-way and gets no reply.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class ICommonManagerProxy implements ICommonManager {

	//------------------------------------------------------------------------------------------------------------------------------------
	// construct method.
	//------------------------------------------------------------------------------------------------------------------------------------
    private IBinder remote;

    ICommonManagerProxy(IBinder binder)
    {
        remote = binder;
    }

    public IBinder asBinder()
    {
        return remote;
    }


	//-------------------------------------------------------------------------------------------------------------------------------
	// implement ICommonManager;
	//-------------------------------------------------------------------------------------------------------------------------------
    public boolean checkApp(String pkg)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try
        {
            // The token must equal the descriptor the stub passes to enforceInterface; on a
            // mismatch the receiving side throws SecurityException before reading any argument.
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            data.writeString(pkg);
            remote.transact(ICommonManagerStub.TRANSACTION_checkApp, data, reply, 0);
            // readException must come before readInt: it consumes the status header the stub
            // writes with writeNoException and rethrows a remote exception if one was written
            // instead.
            reply.readException();
            // Booleans travel as ints; any nonzero value reads as true, matching the 1 or 0 the
            // stub writes.
            boolean resultBool = (reply.readInt() == 0) ? false : true;
            result = resultBool;
        }
        finally
        {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws; the result is already copied into a local by then.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public boolean killProcess(String pkg)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            data.writeString(pkg);
            remote.transact(ICommonManagerStub.TRANSACTION_killProcess, data, reply, 0);
            reply.readException();
            boolean resultBool = (reply.readInt() == 0) ? false : true;
            result = resultBool;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public void setComponentEnabled(ComponentName component, boolean enabled)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            // Null marker: a non-null component is sent as 1 followed by its parcelled fields,
            // null as a lone 0; the stub reads this int first to decide whether to unparcel.
            if (component != null)
            {
                data.writeInt(1);
                component.writeToParcel(data, 0);
            }
            else
            {
                data.writeInt(0);
            }
            data.writeInt((enabled == true) ? 1 : 0);
            remote.transact(ICommonManagerStub.TRANSACTION_setComponentEnabled, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends the int argument and returns the int the service writes, unchanged.
     */
    public int getStatus(int uid)
        throws RemoteException
    {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            data.writeInt(uid);
            remote.transact(ICommonManagerStub.TRANSACTION_getStatus, data, reply, 0);
            reply.readException();
            int resultInt = reply.readInt();
            result = resultInt;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public void setEnabledFlag(boolean flag)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            data.writeInt(flag == true ? 1 : 0);
            remote.transact(ICommonManagerStub.TRANSACTION_setEnabledFlag, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public void setMode(int mode)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            data.writeInt(mode);
            remote.transact(ICommonManagerStub.TRANSACTION_setMode, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public void setDelay(long delay)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            // Written as a 64-bit long; the stub reads it with readLong, so changing either side's
            // type would shift every later read.
            data.writeLong(delay);
            remote.transact(ICommonManagerStub.TRANSACTION_setDelay, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public int getState()
        throws RemoteException
    {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            remote.transact(ICommonManagerStub.TRANSACTION_getState, data, reply, 0);
            reply.readException();
            int resultInt = reply.readInt();
            result = resultInt;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public void refresh()
        throws RemoteException
    {
        // No reply parcel is obtained: flag 1 is FLAG_ONEWAY, so transact returns without waiting
        // and no remote exception can reach the caller.
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            remote.transact(ICommonManagerStub.TRANSACTION_refresh, data, null, 1);
        }
        finally
        {
            data.recycle();
        }
    }

    public boolean disableComponents(List components)
        throws RemoteException
    {
    	boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
        	data.writeInterfaceToken("com.alterel.battery.rootjar.ICommonManager");
            // writeTypedList writes the element count, then each element with its own
            // writeToParcel; a null list is written as count -1. Every element must be a
            // Parcelable of the type the stub rebuilds with ChangeComponmentStateWrapper.CREATOR.
            data.writeTypedList(components);
            remote.transact(ICommonManagerStub.TRANSACTION_disableComponents, data, reply, 0);
            reply.readException();
            boolean resultBool = (reply.readInt() == 0) ? false : true;
            result = resultBool;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

}
