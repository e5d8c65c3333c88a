/*
 * Receives IFirewall transactions and answers them through abstract methods, keyed by a static
 * descriptor that can be replaced. The same field feeds the token check in onTransact, the
 * INTERFACE_TRANSACTION answer, asInterface lookups and every IFirewallProxy call. Client and
 * service must therefore hold the same value, or enforceInterface rejects every call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IFirewallStub extends Binder implements IFirewall {

	/**
	 * Takes effect on the next call that reads the field; each process holds its own copy of this
	 * static, so both ends must set the same value.
	 */
	public static void setDescriptor(String descriptor) {
		IFirewallStub.DESCRIPTOR = descriptor;
	}
	
    static String DESCRIPTOR = "android.net.IFirewall";

    public static IFirewall asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && (iin instanceof IFirewall)) {
            return (IFirewall) iin;
        }
        return new IFirewallProxy(obj);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean resultBool = false;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_getService:
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                IBinder resultBinder = getService(arg0);
                reply.writeNoException();
                reply.writeStrongBinder(resultBinder);
                return true;

            // One-way call: no status or result is written, since the proxy sends FLAG_ONEWAY with
            // no reply parcel.
            case TRANSACTION_addPackages:
                data.enforceInterface(DESCRIPTOR);
                String[] pckgList = data.createStringArray();
                addPackages(pckgList);
                return true;

            case TRANSACTION_registerListener:
                data.enforceInterface(DESCRIPTOR);
                IBinder binderRef = data.readStrongBinder();
                resultBool = registerListener(binderRef);
                reply.writeNoException();
                // 1 or 0, matching the proxy's readInt() == 0 test.
                reply.writeInt(resultBool ? 1 : 0);
                return true;

            case TRANSACTION_reset:
                data.enforceInterface(DESCRIPTOR);
                reset();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes 1 to 4 in declaration order; the proxy uses these same constants, so both sides must
     * be built together.
     */
    static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_addPackages = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 3;
}
