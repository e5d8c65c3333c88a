package unnamed;

import android.util.Log;

public class DebugLogger {
    public static boolean enabled = false;

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
