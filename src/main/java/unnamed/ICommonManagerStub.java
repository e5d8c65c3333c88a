/*
 * Receives ICommonManager transactions: onTransact switches on the code, checks the interface
 * token, reads the arguments in the order ICommonManagerProxy wrote them, calls the abstract
 * method a subclass implements, then writes a no-exception marker and any result. asInterface
 * gives callers either an in-process ICommonManager or a proxy around the binder. The TRANSACTION
 * constants are the shared numbering both sides rely on.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.battery.rootjar.ChangeComponmentStateWrapper;

import java.util.List;

public abstract class ICommonManagerStub extends Binder implements ICommonManager {

    /**
     * Returns null for a null binder; if queryLocalInterface yields an ICommonManager for this
     * descriptor, calls go to it directly without parcels, otherwise every call is marshalled
     * through a new ICommonManagerProxy.
     */
    public static ICommonManager asInterface(IBinder obj)
    {
        if (obj == null)
            return null;
        android.os.IInterface iin = obj.queryLocalInterface("com.alterel.battery.rootjar.ICommonManager");
        if (iin != null && (iin instanceof ICommonManager))
            return (ICommonManager)iin;
        else
            return new ICommonManagerProxy(obj);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean resultBool = false;
        String descriptor = "com.alterel.battery.rootjar.ICommonManager";
        int idx;
        switch (code)
        {
        // Framework query for the descriptor; it is answered without a token check because the
        // caller may not know the descriptor yet.
        case INTERFACE_TRANSACTION:
            reply.writeString(descriptor);
            return true;

        case TRANSACTION_checkApp: //1:
            resultBool = false;
            // Reads and checks the token the proxy wrote first, throwing SecurityException on
            // mismatch before any argument is read.
            data.enforceInterface(descriptor);
            String arg0 = data.readString();
            resultBool = checkApp(arg0);
            reply.writeNoException();
            // Encoded as 1 or 0 so the proxy's readInt() != 0 test recovers the same boolean.
            idx = (resultBool ? 1 : 0);
            reply.writeInt(idx);
            return true ;
        case TRANSACTION_killProcess: //2:
            resultBool = false;
            data.enforceInterface(descriptor);
            String arg1 = data.readString();
            resultBool = killProcess(arg1);
            reply.writeNoException();
            idx = (resultBool ? 1 : 0);
            reply.writeInt(idx);
            return true ;
        case TRANSACTION_setComponentEnabled: //3:
            data.enforceInterface(descriptor);
            ComponentName componentName = null ;
            // A zero marker means the caller passed null, so componentName stays null and the
            // implementation receives null.
            if (data.readInt() != 0)
            		componentName = (ComponentName)ComponentName.CREATOR.createFromParcel(data);

            boolean resultBool_arg1 = (data.readInt()!=0);
            setComponentEnabled(componentName, resultBool_arg1);
            reply.writeNoException();
            return true ;
        case TRANSACTION_getStatus: //4:
            data.enforceInterface(descriptor);
            int intArg = data.readInt();
            int resultInt = getStatus(intArg);
            reply.writeNoException();
            reply.writeInt(resultInt );
            return true ;
        case TRANSACTION_setEnabledFlag: //5:
            data.enforceInterface(descriptor);
            boolean resultBool_arg2 = (data.readInt()!=0);
            setEnabledFlag(resultBool_arg2);
            reply.writeNoException();
            return true ;
        case TRANSACTION_setMode: //6:
            data.enforceInterface(descriptor);
            int intArg2 = data.readInt();
            setMode(intArg2);
            reply.writeNoException();
            return true ;
        case TRANSACTION_setDelay: //7:
            data.enforceInterface(descriptor);
            // readLong pairs with the proxy's writeLong; an int read here would leave the parcel
            // misaligned.
            long longArg = data.readLong();
            setDelay(longArg);
            reply.writeNoException();
            return true ;
        case TRANSACTION_getState: //8:
            data.enforceInterface(descriptor);
            int ret = getState();
            reply.writeNoException();
            reply.writeInt(ret);
            return true ;
        // One-way call: nothing is written to reply, since the proxy sends FLAG_ONEWAY with no
        // reply parcel.
        case TRANSACTION_refresh: //9:
            data.enforceInterface(descriptor);
            refresh();
            return true ;
        case TRANSACTION_disableComponents: //10:
            data.enforceInterface(descriptor);
            // Rebuilds the list with the wrapper's CREATOR; a count of -1 written for a null list
            // yields null here.
            List componentList = data.createTypedArrayList(ChangeComponmentStateWrapper.CREATOR);
            resultBool = disableComponents(componentList);
            reply.writeNoException();
            idx = (resultBool == true) ? 1 : 0;
            reply.writeInt(idx);
            return true ;
        }
        // Codes not handled above go to Binder's default handling, which covers framework codes
        // and returns false for the rest.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION (1) and rise by one; adding or reordering entries
     * renumbers calls, so proxy and stub must always be built from the same constants.
     */
    static final int TRANSACTION_checkApp = IBinder.FIRST_CALL_TRANSACTION + 0; //1:
    static final int TRANSACTION_killProcess = IBinder.FIRST_CALL_TRANSACTION + 1; //2:
    static final int TRANSACTION_setComponentEnabled = IBinder.FIRST_CALL_TRANSACTION + 2; //3:
    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 3; //4:
    static final int TRANSACTION_setEnabledFlag = IBinder.FIRST_CALL_TRANSACTION + 4; //5:
    static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 5; //6:
    static final int TRANSACTION_setDelay = IBinder.FIRST_CALL_TRANSACTION + 6; //7:
    static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 7; //8:
    static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 8; //9:
    static final int TRANSACTION_disableComponents = IBinder.FIRST_CALL_TRANSACTION + 9; //10:
}
