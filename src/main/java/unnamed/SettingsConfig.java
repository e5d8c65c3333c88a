/*
 * Holds user settings in the "settings_config" preferences behind one lazily created instance.
 * Each change is written with commit, so it is on disk before the setter returns. The temperature
 * unit is the exception: it lives in a private file that is read on every getTemperatureUnit call
 * and replaced whole on each set, with a SIM-country default when the file is absent.
 * isTopAppAutoKillEnabled and isSendUsage turn stored values, or their absence, into booleans.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.alterel.battery.CMBatteryApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SettingsConfig {
    private static SettingsConfig instance;
    private final SharedPreferences prefs;
    private Context context;
    /**
     * -1 means the flag has not been read yet; otherwise 1 or 0 mirrors the stored send_usage
     * flag. setSendUsage updates this cache together with preferences.
     */
    private int sendUsageCache = -1;
    
    /**
     * The unit code for Celsius. getTemperatureUnit returns 1 or 2, and formatTemperature shows
     * Celsius only when the unit equals this value.
     */
    public static int celsiusCode = 1;
    
    private SettingsConfig(Context context) {
        this.context = context;
        prefs = context.getApplicationContext().getSharedPreferences("settings_config", 0);
    }
    
    public static synchronized SettingsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsConfig(context);
        }
        return instance;
    }
    
    public boolean isScreensaverShown() {
        return prefs.getBoolean("show_screensaver", false);
    }
    
    public void setScreensaverShown(boolean shown) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("show_screensaver", shown);
        edit.commit();
    }
    
    public boolean isScreensaverPromoted() {
        return prefs.getBoolean("promote_screensaver", false);
    }
    
    public void setScreensaverPromoted(boolean shown) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("promote_screensaver", shown);
        edit.commit();
    }
    
    public boolean isScreensaverGuideShown() {
        return prefs.getBoolean("guide_screensaver", false);
    }
    
    public void setScreensaverGuideShown(boolean shown) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("guide_screensaver", shown);
        edit.commit();
    }
    
    public boolean isStateRemind() {
        return prefs.getBoolean("state_remind", true);
    }
    
    public void setStateRemind(boolean remind) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("state_remind", remind);
        edit.commit();
    }
    
    public int getTopAppAutoKill() {
        // Tri-state: -1 means never set, 1 means on and 0 means off, as written by
        // setTopAppAutoKill.
        return prefs.getInt("top_app_auto_kill", -1);
    }
    
    public boolean isTopAppAutoKillEnabled() {
        boolean enabled;
        switch(getTopAppAutoKill()) {
            case 1:
                enabled = true;
                break;
            case -1:
                // Not set by the user: fall back to the battery module's default
                try {
                    // Prefers the app's battery module; when that is absent, asks the local
                    // BatteryService singleton instead.
                    BatteryServiceApi batteryService2 = CMBatteryApp.getBatteryModule();
                    if (batteryService2 != null) {
                        enabled = batteryService2.isAccessibilityConnected();
                    } else {
                        enabled = BatteryService.getInstance().isAccessibilityConnected();
                    }
                } catch(RemoteException e) {
                    e.printStackTrace();
                    enabled = false;
                }
                break;
            case 0:
            // Any other stored value counts as off.
            default:
                enabled = false;
        }
        return enabled;
    }
    
    public void setTopAppAutoKill(boolean kill) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("top_app_auto_kill", (kill ? 1 : 0));
        edit.commit();
    }
    
    public boolean isSmartPowerSaving() {
        boolean enabled = prefs.getBoolean("smart_power_saving", false);
        LogUtil.debug("SettingsConfig", "isSmartPowerSavingEnabled: " + enabled);
        return enabled;
    }
    
    public void setSmartPowerSaving(boolean saving) {
        LogUtil.debug("SettingsConfig", "setSmartPowerSaving: " + saving);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("smart_power_saving", saving);
        edit.commit();
    }
    
    public boolean isCompleteRingtoneSaving() {
        boolean enabled = prefs.getBoolean("complete_ringtone_saving", true);
        LogUtil.debug("SettingsConfig", "isCompleteRingtoneEnabled: " + enabled);
        return enabled;
    }
    
    public void setCompleteRingtoneSaving(boolean saving) {
        LogUtil.debug("SettingsConfig", "setCompleteRingtoneSaving: " + saving);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("complete_ringtone_saving", saving);
        edit.commit();
    }
    
    public boolean isStatusbarEnabled() {
        // Stored as an int with a default of 1, so a missing value means enabled.
        return prefs.getInt("statusbar", 1) == 1;
    }
    
    public void setStatusbarEnabled(boolean enabled) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("statusbar", (enabled ? 1 : 0));
        edit.commit();
    }
    
    /**
     * Records the current wall-clock time in milliseconds; nothing in this class reads it back.
     */
    public void recordOptTime() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("opt_time", System.currentTimeMillis());
        edit.commit();
    }
    
    public void setSendUsage(boolean send) {
        sendUsageCache = send ? 1 : 0;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("send_usage", send);
        edit.commit();
    }
    
    public boolean isSendUsage() {
        if (sendUsageCache == -1) {
            // The first read defaults to true when no flag has been stored.
            sendUsageCache = prefs.getBoolean("send_usage", true) ? 1 : 0;
        }
        return sendUsageCache == 1;
    }
    
    public void setTemperatureUnit(int unit) {
        writeTemperatureFile(Integer.toString(unit));
    }
    
    /**
     * Returns {number, unit symbol}. Fahrenheit uses (int)(temp * 1.8) + 32, which truncates
     * toward zero before adding: 37 gives 66 + 32 = 98, and -5 gives -9 + 32 = 23.
     */
    public String[] formatTemperature(int temp) {
        String[] ret = new String[2];
        if (getTemperatureUnit() == celsiusCode) {
            ret[0] = String.format("%d", temp);
            ret[1] = "\u00b0C";
        } else {
            ret[0] = String.format("%d", (int)(temp * 1.8) + 32);
            ret[1] = "\u00b0F";
        }
        return ret;
    }
    
    /**
     * readTemperatureFile yields 0 when the file holds 0, holds text that is not a number, or is
     * missing, and 0 triggers the default below.
     */
    public int getTemperatureUnit() {
        int temperatureFile = readTemperatureFile();
        if (temperatureFile == 0) {
            // No stored choice: Fahrenheit for US and Canada SIMs, Celsius elsewhere
            if ("US".equalsIgnoreCase(getSimCountry(context)) || "CA".equalsIgnoreCase(getSimCountry(context))) {
                temperatureFile = 2;
            } else {
                temperatureFile = 1;
            }
        }
        return temperatureFile;
    }
    
    /**
     * Returns the SIM's ISO country code, or null if the telephony service call throws.
     */
    public static String getSimCountry(Context context) {
        String simCountry = null;
        try {
            simCountry =((TelephonyManager)context.getSystemService("phone")).getSimCountryIso();
        } catch (Exception exception) {}
        return simCountry;
    }
    
    private void writeTemperatureFile(String temperatureText) {
        try {
            // The old file is removed first. openFileOutput with mode 0 (MODE_PRIVATE) would also
            // truncate it.
            deleteTemperatureFile();
            FileOutputStream outputStream = context.openFileOutput("temperatrue.txt", 0);
            outputStream.write(temperatureText.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file only if it is listed among the app's private files. Errors are printed and
     * ignored.
     */
    private void deleteTemperatureFile() {
        try {
            List asList = Arrays.asList(context.fileList());
            if (asList.contains("temperatrue.txt")) {
                context.deleteFile("temperatrue.txt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int readTemperatureFile() {
        FileInputStream inputStream;
        String temperatureUnit = null;
        try {
            StringBuilder buffer = new StringBuilder();
            inputStream = context.openFileInput("temperatrue.txt");
            // available() may report 0, so the buffer holds at least 16 bytes. The loop reads
            // until end of stream in any case.
            byte[] buf = new byte[Math.max(inputStream.available(), 16)];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                buffer.append(new String(buf, 0, len));
            }
            inputStream.close();
            temperatureUnit = buffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int unit = 0;
        try {
            // A null text (file missing or read error) or non-numeric content throws here and
            // leaves unit at 0.
            unit = Integer.parseInt(temperatureUnit);
        } catch (Exception e) {}
        return unit;
    }
    
    /**
     * Writes an arbitrary int key into the settings file with commit.
     */
    public void setIntSetting(String key, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }
}
