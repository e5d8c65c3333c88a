/*
 * Binder contract the battery service exposes to its clients. One part is getters and setters for
 * screen state and a stored battery level. One part toggles power-save, ultra-save and auto-kill
 * options, which the implementation forwards to notification and accessibility components.
 * registerCallback subscribes a listener, and setBatteryPercent forces a level update.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface BatteryServiceApi extends IInterface {

    boolean isScreenOn() throws RemoteException;

    void setCharging(boolean isScreenOn) throws RemoteException;

    boolean isAccessibilityConnected() throws RemoteException;

    void setAutoKillEnabled(boolean isEnabled) throws RemoteException;

    /**
     * Registering the same callback twice keeps one entry, and registration immediately receives
     * the cached reading.
     */
    void registerCallback(BatteryCallback callback) throws RemoteException;

    boolean isPowerSaving() throws RemoteException;

    void setPowerSaveMode(boolean isEnabled) throws RemoteException;

    void setUltraSaveMode(boolean isEnabled) throws RemoteException;

    void setLowBatteryLevel(int level) throws RemoteException;

    void setAutoKill(boolean isEnabled) throws RemoteException;

    void refreshBattery() throws RemoteException;

    void setBatteryConfig(ProcessCpuInfo info) throws RemoteException;

    void setBatteryThreshold(int threshold) throws RemoteException;

    void setAccessibilityKill(boolean isEnabled) throws RemoteException;

    void setBatteryLevel(int value) throws RemoteException;

    int getBatteryLevel() throws RemoteException;

    void setBatteryPercent(int batteryPercent) throws RemoteException;

    void setNotifyEnabled(boolean isEnabled) throws RemoteException;
}
