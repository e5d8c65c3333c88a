/*
 * Static helpers behind DefaultPowerSettings. init stores the application context and installs a
 * DefaultPowerSettings as the environment, and it must run before any preference method, because
 * getPrefs reads that stored context. Preferences live in one multi-process file, and each write
 * commits synchronously. The screen size is computed from display metrics and kept in a static
 * field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class PowerHelper {
    /**
     * 0 means not yet computed, so a failed computation stays 0 and is retried on the next call.
     */
    private static float screenDiagonal = 0.0F;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        EnvironmentHolder.setEnvironment(new DefaultPowerSettings(context));
    }

    static boolean isMobileDataOn(Context context) {
        boolean result = false;
        try {
            Method m = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            // getMobileDataEnabled is a hidden API, so it is looked up by reflection; any failure,
            // including the method being absent, reads as off.
            result = ((boolean) (Boolean) m.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));
        } catch (Exception e) {
        }
        return result;
    }

    static boolean isMobileDataConnected(Context context) {
        TelephonyManager t = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int dataState = t.getDataState();
        return (dataState == TelephonyManager.DATA_CONNECTED) || (dataState == TelephonyManager.DATA_CONNECTING);
    }

    static float getScreenDiagonal(Context context) {
        if (screenDiagonal != 0.0F) {
            return screenDiagonal;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                // Pixels divided by dpi gives each side in inches, so 1080 by 1920 at 480 dpi is
                // 2.25 by 4 inches, a diagonal of about 4.59.
                float f1 = (float) metrics.widthPixels / metrics.densityDpi;
                float f2 = (float) metrics.heightPixels / metrics.densityDpi;
                screenDiagonal = FloatMath.sqrt(f1 * f1 + f2 * f2);
            }
        }
        return screenDiagonal;

    }

    static void setInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    static int getInt2(String key, int defVal) {
        return getPrefs().getInt(key, defVal);
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat2(String key, float defVal) {
        return getPrefs().getFloat(key, defVal);
    }

    public static SharedPreferences getPrefs() {
        // MODE_MULTI_PROCESS makes each call reload the file if another process has changed it.
        return appContext.getSharedPreferences("com.alterel.battery.dependence", Context.MODE_MULTI_PROCESS);
    }

    static void remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.commit();
    }
}
