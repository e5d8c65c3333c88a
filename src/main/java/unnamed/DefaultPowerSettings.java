/*
 * Implements PowerSettings by reading current radio, sound, screen and sync state from Android
 * system services and settings, and hands key-value storage to PowerHelper's shared preferences.
 * Most queries catch lookup failures and return a fixed default: false for toggles, 77 for
 * brightness and 60000 for the screen-off timeout. Screen size and mobile-data checks come from
 * PowerHelper, which keeps the screen diagonal after its first successful computation.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.alterel.battery.CMBatteryApp;

final class DefaultPowerSettings implements PowerSettings {
    final Context context;

    DefaultPowerSettings(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForced() {
        return false;
    }

    @Override
    public Context getContext() {
        // Returns the application's base context, not the context passed to the constructor.
        return CMBatteryApp.getApp().getBaseContext();
    }

    @Override
    public boolean isCustomRom() {
        return RomUtils.isMiui();
    }

    @Override
    public boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
        // WIFI_STATE_ENABLING also counts, so a radio that is still switching on reads as enabled.
        return wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING;
    }

    @Override
    public boolean isGpsEnabled() {
        String s = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Searches the comma-separated list of allowed providers for "gps"; a null setting reads
        // as disabled.
        return (s != null && s.contains("gps"));
    }

    @Override
    public boolean isBluetoothOn() {
        boolean isOn;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A device without Bluetooth has a null adapter and reads as off; only STATE_ON
            // counts, not a radio that is turning on.
            isOn = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
        } catch (Exception e) {
            e.printStackTrace();
            isOn = false;
        }
        return isOn;
    }

    @Override
    public boolean isAirplaneModeOn() {
        ContentResolver cr = context.getContentResolver();
        int isAirPlaneOn = 0;
        try {
            // A missing setting or a NullPointerException leaves 0, so airplane mode reads as off.
            isAirPlaneOn = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON);
        } catch (Settings.SettingNotFoundException e) {

        } catch (NullPointerException e) {

        }
        return isAirPlaneOn == 1;
    }

    @Override
    public boolean isAutoSyncEnabled() {
        boolean isSync = false;
        try {
            // This is the global auto-sync switch; any RuntimeException yields false.
            isSync = ContentResolver.getMasterSyncAutomatically();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return isSync;
    }

    @Override
    public boolean isVibrateOn() {
        int isVibrateOn = 0;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                // Reads the vibrate setting for vibrate type 0. Any nonzero value counts as on,
                // except that on MIUI a value of 2 counts as off.
                isVibrateOn = am.getVibrateSetting(0);
                if (RomUtils.isMiui()) {
                    if (isVibrateOn == 2)
                        return false;
                }
            } catch (Exception e) {
                isVibrateOn = 0;
            }
        }
        return isVibrateOn != 0;
    }

    @Override
    public int getScreenBrightness() {
        ContentResolver cr = context.getContentResolver();
        // 77 is returned whenever the setting cannot be read.
        int nFactor = 77;
        try {
            nFactor = Settings.System.getInt(cr, "screen_brightness");
        } catch (Exception e) {
        }
        return nFactor;
    }

    @Override
    public boolean isAutoBrightness() {
        boolean bAutoBright = false;
        ContentResolver cr = context.getContentResolver();
        try {
            // Brightness mode 1 is automatic; a missing setting leaves false.
            bAutoBright = Settings.System.getInt(cr, "screen_brightness_mode") == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return bAutoBright;
    }

    @Override
    public float getScreenSize() {
        return PowerHelper.getScreenDiagonal(context);
    }

    @Override
    public boolean isMobileDataEnabled() {
        // Above API level 8 it asks ConnectivityManager by reflection whether mobile data is
        // switched on; on older levels it checks whether a data connection is up or coming up.
        return Build.VERSION.SDK_INT > 8 ? PowerHelper.isMobileDataOn(context) : PowerHelper.isMobileDataConnected(context);
    }

    @Override
    public int getScreenOffTimeout() {
        ContentResolver cr = context.getContentResolver();
        // Defaults to 60000 ms when the setting is absent.
        int time = 60000;
        try {
            time = Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
        }
        return time;
    }

    @Override
    public boolean isLargeScreen() {
        // A diagonal above 6 inches counts as large, so 720 by 1280 pixels at 320 dpi gives about
        // 4.59 and is not large.
        return PowerHelper.getScreenDiagonal(context) > 6.0f;
    }

	@Override
	public int getInt(String key, int defVal) {
		// This and the other preference accessors pass straight through to PowerHelper, which
		// needs PowerHelper.init to have run first.
		return PowerHelper.getInt2(key, defVal);
	}

	@Override
	public void setInt(String key, int value) {
		PowerHelper.setInt(key, value);
	}
	
	@Override
	public void setFloat(String key, float value) {
		PowerHelper.setFloat(key, value);
	}
	
	@Override
	public float getFloat(String key, float defVal) {
		return PowerHelper.getFloat2(key, defVal);
	}
	
	@Override
	public void remove(String key) {
		PowerHelper.remove(key);
	}
}
