/*
 * Estimates the battery capacity figure for the current device model. Two models derive it from
 * the kernel's design charge, one from the kernel's full-energy value, and all others look up
 * their upper-cased model name in a bundled properties asset. Whenever the result is still the
 * 1500 fallback, the framework's internal PowerProfile is queried by reflection. Its value
 * replaces 1500 unless that query returned its own 1000 sentinel.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.alterel.battery.CMBatteryApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

public class BatteryCapacity {
    /**
     * Reads the design full-charge value from the sysfs battery node, or returns -1 when that node
     * does not exist.
     */
    public static int getDesignCapacity() {
        File cap = new File("/sys/class/power_supply/battery/charge_full_design");
        int result;
        if(cap.exists()){
            result = Integer.parseInt(CommonUtils.readFileToString(cap));
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Maps the design value to one of two figures: 3000 or more gives 3300, and anything lower
     * gives 1780, including -1 for a missing node.
     */
    public static int getDefaultCapacity() {
        int capacity=getDesignCapacity();
        if(capacity>=3000){
            return 3300;
        }
        return 1780;
    }
    /**
     * A null context returns 1500 at once and skips the PowerProfile fallback below.
     */
    public static int getBatteryCapacity(Context context) {
        if (context == null) {
            return 1500;
        }
        int result = 1500;
        if ("XT910".equalsIgnoreCase(Build.MODEL) || "XT912".equalsIgnoreCase(Build.MODEL)) {
            result = getDefaultCapacity();
        } else if ("MI 2".equalsIgnoreCase(Build.MODEL)) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/energy_full"));
                // Values from 1 up to 2,000,000,000 give 2000, and zero, negative or larger values
                // give 3300. A missing, empty or unparsable file is caught and also gives 2000.
                long capacity = Long.valueOf(reader.readLine().trim());
                if (capacity > 0 && capacity <= 2000000000) {
                    result = 2000;
                } else {
                    result = 3300;
                }
            } catch (Exception e) {
                result = 2000;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            Properties properties = null;
            AssetManager assets = null;
            try {
                assets = context.getAssets();
            } catch (Exception e) {
            }
            // Without assets the method returns 1500 immediately, again bypassing the PowerProfile
            // fallback.
            if (assets == null) {
                return 1500;
            }
            InputStream inputStream = null;
            try {
                inputStream = assets.open("battery_capacity.properties");
                properties = new Properties();
                properties.load(inputStream);
                // Keys are matched against the trimmed model name upper-cased in the US locale, so
                // a model "abc 1 " looks up "ABC 1"; a missing key keeps 1500.
                String model = Build.MODEL.trim().toUpperCase(Locale.US);
                String prefValue = properties.getProperty(model);
                if (prefValue != null) {
                    result = Integer.parseInt(prefValue);
                }
            } catch (Exception e) {
                // Any failure to open, load or parse resets the result to 1500, which then
                // triggers the PowerProfile query.
                result = 1500;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // 1500 stands for unknown here, so a table entry that really is 1500 is also replaced by
        // the PowerProfile value.
        if (result == 1500) {
            int powerProfileCapacity = getPowerProfileCapacity();
            if (powerProfileCapacity != 1000) {
                result = powerProfileCapacity;
            }
        }

        return result;
    }

    /**
     * Constructs com.android.internal.os.PowerProfile by reflection and reads its average power
     * for "battery.capacity". Any failure leaves 1000, and the double is truncated, so 2600.7
     * becomes 2600.
     */
    private static int getPowerProfileCapacity() {
        double result = 1000;
        try {
            Constructor constructor = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class);
            Object systemPowerProfile = constructor.newInstance(CMBatteryApp.getApp().getBaseContext());
            Class powerProfileCls = Class.forName("com.android.internal.os.PowerProfile");
            Method method = powerProfileCls.getMethod("getAveragePower", String.class);
            result = (Double) method.invoke(systemPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
		return (int) result;
	}
}
