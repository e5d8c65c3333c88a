/*
 * Detects vendor ROM traits. A static block loads the SystemProperties class and its get(String,
 * String) method by reflection, and getProperty invokes that method. isMiuiV5 and isSystemApp
 * build on getProperty, while isMiui only inspects Build fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class RomUtils {
    private static Class systemPropsClass;
    private static Method getMethod;
    static {
        RomUtils.systemPropsClass = null;
        try {
            // On failure the stack trace is printed and getMethod stays null, so every later
            // getProperty call falls back to its default.
            RomUtils.systemPropsClass = Class.forName("android.os.SystemProperties");
            RomUtils.getMethod = RomUtils.systemPropsClass.getMethod("get", String.class, String.class);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public RomUtils() {
        super();
    }

    public static boolean isMiuiV5() {
        return RomUtils.getProperty("ro.miui.ui.version.name", "unkonw").equals("V5");
    }

    public static boolean isMiui() {
        // True when the manufacturer, build ID or model contains the vendor tag, when the model
        // starts with "MI-" or "MI ", or when the manufacturer name matches case-insensitively.
        return Build.MANUFACTURER.contains("MIUI") || Build.ID.contains("MIUI") || Build.MODEL.contains("MIUI")
                || Build.MODEL.startsWith("MI-") || Build.MODEL.startsWith("MI ")
                || Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    /**
     * Returns true on any ROM other than the V5 version. On V5 it returns false only when this
     * app's package info lacks the 0x8000000 flag bit, and any lookup failure keeps the result
     * true.
     */
    public static final boolean isSystemApp(Context context) {
        boolean result = true;
        if(RomUtils.isMiuiV5()) {
            try {
                if((context.getPackageManager().getPackageInfo("com.alterel.battery", 0).applicationInfo.flags & 0x8000000) != 0) {
                    return result;
                }

                result = false;
            }
            catch(Exception e) {
            }
        }

        return result;
    }

    private static String getProperty(String key, String defaultValue) {
        String value;
        try {
            // get is static, so the class object passed as receiver is ignored; any failure
            // returns defaultValue.
            value = (String) RomUtils.getMethod.invoke(RomUtils.systemPropsClass, key, defaultValue);
        }
        catch(Exception e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }
}
