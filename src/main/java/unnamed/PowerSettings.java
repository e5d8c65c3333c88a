/*
 * Declares the device-state queries and key-value storage that a power settings source supplies.
 * DefaultPowerSettings answers them from live system settings and from PowerHelper's preferences.
 */
package unnamed;

import android.content.Context;

public interface PowerSettings {
    public Context getContext();

    public int getInt(String key, int defVal);

    public void setInt(String key, int value);

    public void setFloat(String key, float value);

    public float getFloat(String key, float defVal);

    public void remove(String key);

    public boolean isCustomRom();

    public boolean isWifiEnabled();

    public boolean isGpsEnabled();

    public boolean isBluetoothOn();

    public boolean isAirplaneModeOn();

    public boolean isAutoSyncEnabled();

    public boolean isVibrateOn();

    public int getScreenBrightness();

    public boolean isAutoBrightness();

    public float getScreenSize();

    /**
     * DefaultPowerSettings always answers false.
     */
    public boolean isForced();

    public boolean isMobileDataEnabled();

    public int getScreenOffTimeout();

    public boolean isLargeScreen();
}
