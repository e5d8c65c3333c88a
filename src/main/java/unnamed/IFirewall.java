/*
 * Declares four binder calls: fetch a binder by name, send a package name array, register a
 * listener binder, and reset.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFirewall extends IInterface {

    IBinder getService(String name) throws RemoteException;

    void addPackages(String[] pkgs) throws RemoteException;

    boolean registerListener(IBinder binder) throws RemoteException;

    void reset() throws RemoteException;
}
