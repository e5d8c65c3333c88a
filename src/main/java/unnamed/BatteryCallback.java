/*
 * Binder contract for pushing battery info and screen on/off changes from the service to a
 * listener.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface BatteryCallback extends IInterface {
    void onBatteryInfo(BatteryInfo info) throws RemoteException;

    void onScreenChanged(boolean isScreenOn) throws RemoteException;
}
