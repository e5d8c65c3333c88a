/*
 * Static helpers for package, process, task and launcher queries through PackageManager and
 * ActivityManager, plus a small tracker of screen, keyguard and screensaver state. Most queries
 * catch their own exceptions and return a fallback (false, null, "" or an empty list), so each
 * method's notes say which fallback it uses. The tracker keeps four static flags: setScreenState
 * and setKeyguardState are called as events arrive and set screenSaverActive from the flags and
 * the keyguard, and isScreenSaverActive reads the result. encryptString and decryptString pair
 * DesCipher with Base64Util, so one must undo the other with the same key.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
    /**
     * The && false makes this constant false, so the trace log in isAccessibilityServiceEnabled
     * never prints.
     */
    public static final boolean DEBUG_ENABLED = LogUtil.isDebug() && false;

    /**
     * Filled with three package names by the static block below when the class loads.
     */
    public static final HashSet IGNORED_PACKAGES = new HashSet();

    /**
     * Shared process lister used by isUidRunning and getNonSystemProcesses.
     */
    private static ProcessLister processEntries = new ProcessLister();
    /**
     * Cache for getProcessName; an empty value means it has not been found yet.
     */
    private static String currentProcessName = "";

    static {
        IGNORED_PACKAGES.add("com.jiubang.goscreenlock");
        IGNORED_PACKAGES.add("com.miui.home");
        IGNORED_PACKAGES.add("com.miui.mihome2");
    }

    /**
     * Result of the tracker; setScreenState(false) clears it and setScreenState(true) recomputes
     * it.
     */
    private static boolean screenSaverActive = false;
    /**
     * Last value passed to setKeyguardState; cleared when the screen turns off.
     */
    private static boolean keyguardSuppressed = false;
    /**
     * Mirrors keyguardSuppressed after each setKeyguardState call, so the next call can see a true
     * to false change.
     */
    private static boolean pendingRestore = false;
    /**
     * Last value passed to setScreenState.
     */
    private static boolean screenOn = false;

    /**
     * Lists packages with a receiver for the device-admin-enabled broadcast, meaning apps that
     * declare such a receiver, not only those active as admins. A package with several receivers
     * appears once for each, and any failure returns whatever was collected so far.
     */
    public static java.util.List getDeviceAdminPackages(Context ctx) {
        java.util.List list = new ArrayList();
        try {
            PackageManager pm = ctx.getPackageManager();

            List receivers = pm
                    .queryBroadcastReceivers(new Intent(
                                    "android.app.action.DEVICE_ADMIN_ENABLED"),
                            0);

            Iterator it = receivers.iterator();

            while (it.hasNext()) {
                ResolveInfo info = (ResolveInfo) it.next();
                ActivityInfo actInfo = info.activityInfo;
                if (actInfo != null) {
                    list.add(actInfo.packageName);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static boolean isUidRunning(Context context, int uid) {
        // The initial true is overwritten before any check, so the result starts as false.
        boolean running = true;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List procs = processEntries.getRunningProcesses(context);
        java.util.List srvs = am
                .getRunningServices(Integer.MAX_VALUE);
        // A uid counts as running if any process from the lister has it; running services are
        // checked only when no process matched.
        running = false;

        if (procs != null) {
            int count = procs.size();

            for (int i = 0; i < count; i++) {
                ProcessEntry procEntry = (ProcessEntry) procs.get(i);
                if (procEntry.uid == uid) {
                    running = true;
                    break;
                }
            }
        }

        if (!running && srvs != null) {
            int count = srvs.size();

            for (int i = 0; i < count; i++) {
                ActivityManager.RunningServiceInfo servInfo = (ActivityManager.RunningServiceInfo) srvs.get(i);

                if (servInfo.uid == uid) {
                    running = true;
                    break;
                }
            }
        }

        return running;
    }

    public static java.util.List getNonSystemProcesses(Context ctx) {
        java.util.List procList = processEntries.getRunningProcesses(ctx);
        java.util.List result = null;

        // Returns null when the lister gives null; otherwise entries are removed from the list the
        // lister returned, and that same list is returned.
        if (procList != null) {
            result = procList;
            int size = result.size();

            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = size - 1; i >= 0; i--) {
                ProcessEntry procEntry = (ProcessEntry) result.get(i);
                PackageManager pm = ctx.getPackageManager();
                try {
                    String pkgName = procEntry.processName;
                    int colon = pkgName.indexOf(':');
                    // Cuts a process suffix, e.g. "com.a.b:remote" becomes "com.a.b"; a name
                    // starting with ':' is left whole because colon must be above 0.
                    if (colon > 0) {
                        pkgName = pkgName.substring(0, colon);
                    }
                    PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (appInfo != null) {
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                            result.remove(i);
                        }
                    }
                } catch (Exception e) {
                    // Processes whose package cannot be resolved are dropped as well, as are those
                    // flagged as system apps.
                    result.remove(i);
                }
            }
        }

        return result;
    }

    public static boolean isSystemApp(Context ctx, String packageName) {
        boolean result = false;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                // True for system apps and also for updated system apps; an unknown package or any
                // exception gives false.
                result = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
                //downloaded system app is also "system app", but FLAG_UPDATED_SYSTEM_APP
                boolean isDownloadedApp = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
                if (isDownloadedApp)
                    result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static java.util.List getRunningServiceProcesses(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);

        java.util.List list = am.getRunningServices(Integer.MAX_VALUE);

        java.util.List result = null;

        if (list != null) {
            int N = list.size();
            for (int i = 0; i < N; i++) {
                ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) list.get(i);
                // Keeps only services whose restarting field is above zero.
                if (info.restarting > 0) {
                    // The list is created lazily, so the method returns null, not an empty list,
                    // when no service matches.
                    if (result == null) {
                        result = new ArrayList();
                    }

                    result.add(info.process);
                }
            }
        }

        return result;
    }

    public static String encryptString(String key, String data) {
        String result = null;
        try {
            // Encrypts the UTF-8 bytes of data with DES, keyed by key.getBytes(), then
            // Base64-encodes them; any failure yields null.
            result = Base64Util.encodeBase64(DesCipher.encrypt(data, key.getBytes()));
        } catch (Exception e) {
        }

        return result;
    }

    public static String decryptString(String key, String data) {
        String result = null;
        try {
            // The reverse of encryptString: Base64-decode, then DES-decrypt with the same key
            // bytes; a wrong key or bad input yields null.
            result = DesCipher.decrypt(Base64Util.decodeBase64(data), key
                    .getBytes());
        } catch (Exception e) {
        }

        return result;
    }

    public static String getForegroundPackage(Context context) {
        String packageName = null;
        try {
            ActivityManager x = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Reads only the top task; the package of its top activity is taken as the foreground
            // app.
            java.util.List tasks = x.getRunningTasks(1);
            if (tasks.size() > 0) {
                packageName = ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity
                        .getPackageName();
            }
        } catch (Exception e) {
        }

        // Returns "" rather than null when there are no tasks or the query fails.
        return packageName == null ? "" : packageName;
    }

    public static boolean isTopPackage(Context context, String packageName) {
        ActivityManager x = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List tasks = null;
        try {
            tasks = x.getRunningTasks(1);
        } catch (Exception e) {
        }
        // False when the task query fails or returns nothing.
        if (tasks != null && tasks.size() > 0) {
            return TextUtils.equals(packageName, ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getPackageName());
        }
        return false;
    }

    public static boolean isLauncherForeground(Context context) {
        boolean result = false;

        String packageName = getForegroundPackage(context);

        // An empty foreground name matches no launcher, so a failed lookup gives false.
        result = isDefaultLauncher(context, packageName);

        return result;
    }

    public static String getProcessName(Context context) {
        // Looks up the name once by matching this process's pid against the running processes; if
        // no entry matches, "" is cached, which counts as unset, so the next call searches again.
        if (TextUtils.isEmpty(currentProcessName)) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            int pid = android.os.Process.myPid();
            java.util.List runningApps = am.getRunningAppProcesses();
            String processName = "";
            for (int i = 0, length = runningApps.size(); i < length; i++) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) runningApps.get(i);
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
            currentProcessName = processName;
            return currentProcessName;
        } else {
            return currentProcessName;
        }
    }

    public static String getAppLabel(Context context) {
        String label = null;
        if (context == null) {
            return null;
        }

        try {
            // The label resource is tried first and loadLabel only when it yields an empty string;
            // an exception gives null with no fallback.
            label = context.getString(context.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(label)) {
                label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
            label = null;
        }

        return label;
    }

    public static boolean isPackageInstalled(Context context, String pkgname) {
        boolean installed = true;
        try {
            // Any exception, including an unknown package, means not installed; unlike
            // isPackageExists, there is no null check.
            context.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_GIDS);
        } catch (Exception e) {
            // not installed
            installed = false;
        }
        return installed;
    }

    public static String readFileToString(File file) {
        FileInputStream fis = null;
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        int len;
        try {
            fis = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fis);
            // Reads in chunks of 1024 chars until read returns -1; an IOException keeps what was
            // read so far.
            while ((len = reader.read(buffer)) >= 0) {
                appendWithoutNewlines(len, buffer, builder);
            }
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

    private static void appendWithoutNewlines(int len, char[] buffer,
                                              StringBuilder builder) {
        for (int i = 0; i < len; i++) {
            // Drops every line break, so "a\r\nb" becomes "ab" and lines are joined with no
            // separator.
            if (buffer[i] != '\n' && buffer[i] != '\r') {
                builder.append(buffer[i]);
            }
        }
    }

    /**
     * Returns the package names of all activities that handle the HOME intent.
     *
     * @param context a context object
     * @return return a string list contains the home launcher(s)
     */
    public static java.util.List getHomeLaunchers(Context context) {
        java.util.List packages = new ArrayList();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            java.util.List list = packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                packages.add(((ResolveInfo) list.get(i)).activityInfo.packageName);
            }
        } catch (Exception e) {
        }
        return packages;
    }

    /**
     * True when the package is any of the HOME handlers, not only the one the user picked as
     * default.
     */
    public static boolean isDefaultLauncher(Context context, String packageName) {
        java.util.List homePackages = getHomeLaunchers(context);
        int size = homePackages.size();
        for (int i = 0; i < size; ++i) {
            if (homePackages.get(i).equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String getLanguage2(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static java.util.List queryActivities(PackageManager pm, Intent intent) {
        // Returns null, not an empty list, when either argument is null.
        if (pm == null || intent == null) {
            return null;
        }

        return pm.queryIntentActivities(intent, 0);
    }

    public static void setScreenSaverActive(boolean screenSaverActive) {
        CommonUtils.screenSaverActive = screenSaverActive;
    }

    public static boolean isScreenSaverActive() {
        return screenSaverActive;
    }

    public static boolean isKeyguardLocked(Context ctx) {
        boolean isLock = false;

        KeyguardManager keyguardManager = (KeyguardManager) ctx
                .getSystemService(Context.KEYGUARD_SERVICE);

        // Locked when the keyguard either restricts input or reports itself locked.
        isLock = keyguardManager.inKeyguardRestrictedInputMode()
                || keyguardManager.isKeyguardLocked();

        return isLock;
    }

    public static void setKeyguardState(Context context, boolean resumed) {
        // Screensaver mode is switched on when the flag drops from true to false while the screen
        // is on. Trace: setKeyguardState(true) sets pendingRestore; a later
        // setKeyguardState(false) with the screen on sets screenSaverActive to true and clears
        // pendingRestore.
        keyguardSuppressed = resumed;
        if (!keyguardSuppressed && screenOn && pendingRestore) {
            setScreenSaverActive(true);
        }

        if (keyguardSuppressed) {
            pendingRestore = true;
        } else {
            pendingRestore = false;
        }
    }

    public static void setScreenState(Context context, boolean on) {
        screenOn = on;

        // Turning the screen off clears keyguardSuppressed and screenSaverActive but leaves
        // pendingRestore, so a later setKeyguardState(false) with the screen on can still set
        // screensaver mode.
        if (!screenOn) {
            keyguardSuppressed = false;
            screenSaverActive = false;
        } else {

            // With the screen on, screensaver mode is active if the keyguard flag was set by
            // setKeyguardState or the system keyguard is locked; otherwise it is cleared.
            if (keyguardSuppressed) {
                setScreenSaverActive(true);
            } else {
                if (isKeyguardLocked(context)) {
                    setScreenSaverActive(true);
                } else {
                    setScreenSaverActive(false);
                }
            }
        }
    }

    public static boolean isPackageExists(Context context, String packageName) {
        boolean result = false;
        try {
            // Null context or package name gives false without any lookup.
            if (context != null && packageName != null) {
                context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_GIDS);
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static boolean isActivityExists(Context context,
                                           ComponentName componentName) {
        boolean result = false;

        if (context != null && componentName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // An unknown component throws NameNotFoundException, which gives false; other
                // exceptions are not caught here.
                if (pm.getActivityInfo(componentName, 0) != null) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }
        return result;
    }

    public static boolean shouldShowCard(Context context) {
        SettingsConfig cfg = SettingsConfig.getInstance(context);
        // True only when the RomUtils check is false and SettingsConfig reports the screensaver as
        // not shown.
        if (!RomUtils.isMiui() && !cfg.isScreensaverShown()) {
            return true;
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null) {
            // Only services registered with generic feedback are searched, for one fixed service
            // id.
            List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            Iterator<AccessibilityServiceInfo> iter = services.iterator();
            while (iter.hasNext()) {
                AccessibilityServiceInfo info = iter.next();
                LogUtil.logIf(DEBUG_ENABLED, "CommonUtils", "traversing service: " + info.getId());
                if ("com.alterel.battery/.service.AccessibilityKillService".equals(info.getId())) {
                    return true;
                }
            }

            return false;
        } else {
            LogUtil.info("CommonUtils", "cannot get accessibility manager! return false.");
            return false;
        }
    }
}
