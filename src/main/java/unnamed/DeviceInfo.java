/*
 * Static helpers that read device, display, network, locale and package facts from Android system
 * services. The screen diagonal, version name and version code are cached in static fields after
 * the first successful lookup. In those fields 0, null and -1 mean not yet known, so a failed
 * lookup is retried on the next call. Screen and network readings feed simple predicates such as
 * isTablet and isLandscape, and FeedbackHelper uses the version name and SIM prefix in its
 * feedback subject.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Diagonal in inches; 0 means not computed, which is why getScreenDiagonal keeps recomputing
     * while it stays 0.
     */
    public static double screenDiagonal;
    public static String appVersionName;
    /**
     * -1 marks an unknown code so that getAppVersionCode retries the lookup.
     */
    private static int appVersionCode;
    static {
        DeviceInfo.screenDiagonal = 0d;
        DeviceInfo.appVersionName = null;
        DeviceInfo.appVersionCode = -1;
    }

    public DeviceInfo() {
        super();
    }

    /**
     * Converts the pixel size to inches by dividing each side by densityDpi, then takes the
     * hypotenuse. For 1080 by 1920 pixels at 480 dpi that gives 2.25 and 4 inches, so the diagonal
     * is about 4.59. If no display is available the result is 0 and nothing is cached.
     */
    public static double getScreenDiagonal(Context context) {
        if(DeviceInfo.screenDiagonal != 0) {
            return DeviceInfo.screenDiagonal;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = null;
        WindowManager windowManager = ((WindowManager)context.getSystemService("window"));
        if(windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        if(display != null) {
            display.getMetrics(metrics);
            float widthInches = ((float)metrics.widthPixels) / metrics.densityDpi;
            float heightInches = ((float)metrics.heightPixels) / metrics.densityDpi;
            DeviceInfo.screenDiagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        }

        return DeviceInfo.screenDiagonal;
    }

    /**
     * A diagonal above 6 inches counts as a tablet, so the 4.59 example is not one; a 0 result
     * from a missing display also reports false.
     */
    public static boolean isTablet(Context context) {
        return (DeviceInfo.getScreenDiagonal(context) > 6) ? true : false;
    }

    /**
     * Returns "width*height" in pixels, such as "1080*1920", or "0*0" when context is null.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = null;
        if(context != null) {
            metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        }

        String resolution = metrics != null ? metrics.widthPixels + "*" + metrics.heightPixels : "0*0";
        return resolution;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        if(context != null) {
            if(DeviceInfo.appVersionName == null) {
                // The component's package name is the context's own package, so this looks up the
                // running app.
                ComponentName componentName = new ComponentName(context, context.getClass());
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(componentName.getPackageName(), 0);
                    DeviceInfo.appVersionName = packageInfo.versionName;
                }
                catch(Exception e) {
                    DeviceInfo.appVersionName = null;
                }
            }

            versionName = DeviceInfo.appVersionName;
        }

        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        // The cache is filled only when the lookup succeeds; a null context or an exception
        // returns -1 and leaves -1 stored.
        if(DeviceInfo.appVersionCode == -1) {
            if(context == null) {
                DeviceInfo.appVersionCode = versionCode;
                return versionCode;
            }

            ComponentName componentName = new ComponentName(context, context.getClass());
            try {
                DeviceInfo.appVersionCode = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0).versionCode;
            }
            catch(Exception e) {
                DeviceInfo.appVersionCode = versionCode;
                return versionCode;
            }
        }

        versionCode = DeviceInfo.appVersionCode;
        return versionCode;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if(connectivityManager != null) {
                try {
                    // Any exception here, such as a missing permission, is reported as no network
                    // available.
                    if((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isAvailable())) {
                        available = true;
                    }
                }
                catch(Exception e) {
                    available = false;
                }
            }
        }

        return available;
    }

    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        boolean stateConnected = true;
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if(connectivityManager != null) {
                // Type 1 is ConnectivityManager.TYPE_WIFI. The result is true only when that
                // network's state is CONNECTED, and false when the context, the manager or the
                // network info is null.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0x1);
                if(networkInfo != null) {
                    if(networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        stateConnected = false;
                    }

                    connected = stateConnected;
                }
            }
        }

        return connected;
    }

    /**
     * There are no null checks: a null context or a missing telephony service throws.
     */
    public static String getDeviceId2(Context context) {
        return ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
    }

    public static boolean isMobileConnected(Context context) {
        boolean connected = false;
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = null;
            if(connectivityManager != null) {
                // Type 0 is ConnectivityManager.TYPE_MOBILE; a null manager, info or state leaves
                // the result false.
                networkInfo = connectivityManager.getNetworkInfo(0);
            }
            NetworkInfo.State state = null;
            if(networkInfo != null) {
                state = networkInfo.getState();
            }

            if((state != null) && (state == NetworkInfo.State.CONNECTED)) {
                connected = true;
            }
        }

        return connected;
    }

    /**
     * Builds an intent that opens the system settings page for a package. API 9 and later use the
     * details-settings action with a package: URI. API 8 uses the InstalledAppDetails activity
     * with a "pkg" extra, and API 7 or lower uses the longer extra name. If SDK_INT cannot be
     * read, sdkInt stays 0 and the oldest form is used.
     */
    public static Intent createAppDetailsIntent(String packageName) {
        String extraName;
        Intent intent = new Intent();
        int sdkInt = 0;
        try {
            sdkInt = Build.VERSION.SDK_INT;
        }
        catch(Exception e) {
        }

        if(sdkInt >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            return intent;
        }

        if(sdkInt > 7) {
            extraName = "pkg";
        }
        else {
            extraName = "com.android.settings.ApplicationPkgName";
        }

        intent.setAction("android.intent.action.VIEW");
        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
        intent.putExtra(extraName, packageName);
        return intent;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Unlike most helpers here, this assumes a non-null context and window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Returns the Configuration orientation constant, or 0 when the context or resources are null.
     * isLandscape treats 2, Configuration.ORIENTATION_LANDSCAPE, as landscape.
     */
    public static int getOrientation(Context context) {
        if(context != null) {
            Resources resources = context.getApplicationContext().getResources();
            if(resources != null) {
                return resources.getConfiguration().orientation;
            }
        }

        return 0;
    }

    public static boolean isLandscape(Context context) {
        boolean landscape;
        if(DeviceInfo.getOrientation(context) == 2) {
            landscape = true;
        }
        else {
            landscape = false;
        }

        return landscape;
    }

    public static boolean isScreenOn2(Context context) {
        return ((PowerManager)context.getSystemService("power")).isScreenOn();
    }

    /**
     * Collects the package of every activity that answers the MAIN/HOME intent, in query order. A
     * package with several such activities appears more than once.
     */
    public static ArrayList getLauncherPackages(Context context) {
        ArrayList packages = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        List resolveInfos = packageManager.queryIntentActivities(intent, 0);
        int i;
        for(i = 0; i < resolveInfos.size(); ++i) {
            packages.add(((ResolveInfo)resolveInfos.get(i)).activityInfo.packageName);
        }

        return packages;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Calls Display.getRealMetrics by reflection. Any failure, including a null display, returns
     * 0.
     */
    public static int getRealHeight(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        int height = 0;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            height = metrics.heightPixels;
        }
        catch(Exception e) {
        }

        return height;
    }

    /**
     * Same reflective call as getRealHeight, returning widthPixels or 0 on failure.
     */
    public static int getRealWidth(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        int width = 0;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            width = metrics.widthPixels;
        }
        catch(Exception e) {
        }

        return width;
    }

    /**
     * Returns the first three characters of the SIM operator code, which are the mobile country
     * code. It returns null for a null context or for an operator string shorter than three
     * characters.
     */
    public static String getSimOperatorPrefix(Context context) {
        String operator = null;
        if(context == null) {
            return operator;
        }

        operator = ((TelephonyManager)context.getSystemService("phone")).getSimOperator();
        if((operator != null) && (operator.length() >= 3)) {
            operator = operator.substring(0, 3);
            return operator;
        }

        operator = null;
        return operator;
    }

    public static String getLanguage3() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    /**
     * True only for language "zh" with country "CN", compared case-insensitively; isChinese checks
     * the language alone.
     */
    public static boolean isChineseChina() {
        String language = DeviceInfo.getLanguage3();
        String country = DeviceInfo.getCountry2();
        return (("zh".equalsIgnoreCase(language)) && ("cn".equalsIgnoreCase(country))) ? true : false;
    }

    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(DeviceInfo.getLanguage3());
    }
}
