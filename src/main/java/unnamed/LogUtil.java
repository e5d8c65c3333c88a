package unnamed;

import android.util.Log;

/**
 * Logcat output of the app. The forms without a flag write only while enabled is set; the forms
 * that take a flag write when the caller's own debug flag is set.
 */
public class LogUtil {
    public static boolean enabled = false;

    private static final String TAG = "LogUtil";

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(boolean flag, String tag, String msg) {
        if (flag) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    /**
     * Logs the calling method.
     */
    public static void debug() {
        d(TAG, caller());
    }

    public static void debugWithFlag(boolean flag, String tag, String msg) {
        d(flag, tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(boolean flag, String tag, String msg) {
        d(flag, tag, msg);
    }

    public static void logDebug(boolean flag, String tag, String msg) {
        d(flag, tag, msg);
    }

    public static void logIf(boolean flag, String tag, String msg) {
        d(flag, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String msg) {
        logError(TAG, msg);
    }

    /**
     * Logs the calling method as an error.
     */
    public static void error() {
        logError(TAG, caller());
    }

    /**
     * Logs the calling method as an error.
     */
    public static void reportError() {
        logError(TAG, caller());
    }

    public static void logException(boolean flag, String tag, Throwable e) {
        if (flag) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logWarning(boolean flag, String tag, String msg) {
        if (flag) {
            Log.w(tag, msg);
        }
    }

    /**
     * Class and method that called the public method of this class.
     */
    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StackTraceElement element = trace[trace.length > 2 ? 2 : trace.length - 1];
        return element.getClassName() + "." + element.getMethodName();
    }
}
