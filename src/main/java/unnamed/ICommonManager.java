/*
 * Declares ten remote calls answered by a binder service: a package check and kill, single and
 * bulk component state changes, status and state queries, and setters for a flag, mode and delay.
 * Every call may throw RemoteException; ICommonManagerStub maps each call to a transaction code
 * and ICommonManagerProxy sends it.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ICommonManager extends IInterface {

    boolean checkApp(String pkg) throws RemoteException;

    boolean killProcess(String pkg) throws RemoteException;

    void setComponentEnabled(ComponentName component, boolean enabled) throws RemoteException;

    int getStatus(int kind) throws RemoteException;

    void setEnabledFlag(boolean enabled) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setDelay(long delay) throws RemoteException;

    boolean disableComponents(List components) throws RemoteException;

    int getState() throws RemoteException;

    void refresh() throws RemoteException;
}
