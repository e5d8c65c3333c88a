/*
 * Holds process-wide settings in static fields and offers connectivity checks. init stores the
 * product name, channel and the debug and test flags. The context and product name are set once,
 * and later calls are ignored while a value is held; CloudReporter reads the context from here
 * when it is first built. The two network helpers query the system connectivity service and return
 * false rather than throwing when anything is missing or fails.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class AppConfig {
    private static Context context = null;
    private static String productName = "";
    private static boolean debugMode;
    private static boolean testMode;
    private static String channelId;

    private static int counter = 0;

    private static boolean ready = true;

    private static volatile boolean running = true;
    private static volatile boolean flushed = false;

    /**
     * The product name goes through setProductName, so it only takes effect if no non-empty name
     * was stored before.
     */
    public static void init(String appName, String channel, boolean isDebug, boolean isTest) {
        setProductName(appName);
        setChannelId(channel);

        debugMode = isDebug;
        testMode = isTest;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        AppConfig.channelId = channelId;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Only the first non-null context sticks. A null argument while unset leaves the field null,
     * so a later call can still set it.
     */
    public static void setContext(Context context) {
        if (null == AppConfig.context) {
            AppConfig.context = context;
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The first non-empty name wins, and later calls are ignored once productName holds any text.
     */
    public static void setProductName(String name) {
        if (TextUtils.isEmpty(productName)) {
            productName = name;
        }
    }

    /**
     * Whether beacons such as CloudReporter's may be sent; on unless cleared.
     */
    public static boolean isReportEnabled() {
        return ready;
    }

    public static String getProductName() {
        return productName;
    }

    public static void markFlushed() {
        flushed = true;
    }

    /**
     * Returns true only if a context was given, the connectivity service exists and the active
     * network reports itself available; any exception yields false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService("connectivity");
                if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context mContext) {
        boolean z = false;
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService("connectivity");
                if (cm == null) {
                    return z;
                }
                // network type 1 is Wi-Fi
                NetworkInfo info = cm.getNetworkInfo(1);
                if (info != null) {
                    z = info.getState() == NetworkInfo.State.CONNECTED;
                }
                return z;
            } catch (Exception e) {
                return z;
            }
        }
        return z;
    }
}
