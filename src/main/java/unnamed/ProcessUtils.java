/*
 * Answers questions about installed packages and running apps through PackageManager and
 * ActivityManager, and chains DesUtils with Base64Utils to turn strings into encrypted Base64 text
 * and back. Most methods catch exceptions and return an empty list, false, an empty string or null
 * instead of throwing. isHomeForeground combines getTopPackageName with getLauncherPackages,
 * comparing the top task's package against every package that answers the HOME intent.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils
{
    /**
     * Get a list of packages registered receivers for action DEVICE_ADMIN_ENABLED
     * @param context Caller context
     * @return List of package names
     */
    public static List getDeviceAdminPackages(Context context)
    {
        ArrayList<String> packages = new ArrayList<String>();
        try
        {
            // A package with several matching receivers is added once per receiver, so entries can
            // repeat; an exception leaves whatever was collected so far.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent("android.app.action.DEVICE_ADMIN_ENABLED"), 0);
            for (ResolveInfo resolveInfo : receivers)
            {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null)
                    packages.add(activityInfo.packageName);
            }
        }
        catch (Exception e)
        {
        }
        return packages;
    }

    /**
     * Verify if a package is flagged as system app
     * @param context Caller context
     * @param pkg Package name to verify
     * @return Boolean flag.
     */
    public static boolean isSystemApp(Context context, String pkg)
    {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        try
        {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; an
            // unknown name throws NameNotFoundException, which the catch turns into false.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null)
            {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null)
                    result = ((applicationInfo.flags & 1) > 0) || ((applicationInfo.flags & 0x80) > 0);
            }
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Get the running processes that do not belong to system apps
     * @param context Caller context
     * @return List of process info, or null if unavailable
     */
    public static List getNonSystemProcesses(Context context)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (mRunningAppProcessInfoList == null)
            return null;

        // Walks backwards so remove(i) does not shift entries still to visit; the list from
        // ActivityManager is changed in place and returned.
        for (int i = mRunningAppProcessInfoList.size() - 1; i >= 0; --i)
        {
            ActivityManager.RunningAppProcessInfo processInfo = mRunningAppProcessInfoList.get(i);
            PackageManager packageManager = context.getPackageManager();
            try
            {
                // The process name is looked up as a package name, so a process named like
                // "pkg:remote" throws and is removed in the catch.
                PackageInfo packageInfo = packageManager.getPackageInfo(processInfo.processName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null)
                {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Only FLAG_SYSTEM is tested here, not the 0x80 bit that isSystemApp also
                    // accepts.
                    if ((applicationInfo != null) && ((applicationInfo.flags & 1) == 1))
                        mRunningAppProcessInfoList.remove(i);
                }
            }
            catch (Exception e)
            {
                mRunningAppProcessInfoList.remove(i);
            }
        }
        return mRunningAppProcessInfoList;
    }

    /**
     * Encrypt a string with DES algorithm
     * @param keyStr Password for encrypt
     * @param str String to encrypt
     * @return Encrypted string or null if error
     */
    public static String encryptString(String keyStr, String str)
    {
        String result = null;
        try
        {
            // The key bytes come from the platform default charset while the text is encoded as
            // UTF-8 inside DesUtils; decryptString derives the key the same way.
            byte[] sdesCrypt = DesUtils.encryptDes(str, keyStr.getBytes());
            // Any failure, including a null key or text, lands in the catch and leaves result
            // null.
            result = Base64Utils.encodeBase64(sdesCrypt);
            return result;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Decrypt a string with DES algorithm
     * @param keyStr Password for decrypt
     * @param encryptStr Encrypted string
     * @return Decrypted string or null if error
     */
    public static String decryptString(String keyStr, String encryptStr)
    {
        String result = null;
        try
        {
            // Commons Codec skips characters outside the Base64 alphabet, so malformed text
            // usually fails during DES decryption rather than here.
            byte[] sDesCrypt = Base64Utils.decodeBase64(encryptStr);
            result = DesUtils.decryptDes(sDesCrypt, keyStr.getBytes());
            return result;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public static String getTopPackageName(Context context)
    {
        List<ActivityManager.RunningTaskInfo> taskInfo;
        String packageName = null;
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most one task is requested, the most recent, whose topActivity is the foreground
            // activity.
            taskInfo = activityManager.getRunningTasks(1);
            if ((taskInfo.size() > 0))
            {
                ComponentName componentName = taskInfo.get(0).topActivity;
                packageName = componentName.getPackageName();
            }
        }
        catch (Exception e)
        {
            packageName = null;
        }

        // Failure and an empty task list both become an empty string, which matches no launcher
        // package in isHomeForeground.
        if (packageName == null)
            return "";

        return packageName;
    }

    public static boolean isTopPackage(Context context, String topPackage)
    {
        List<ActivityManager.RunningTaskInfo> mTaskList;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        try
        {
            mTaskList = activityManager.getRunningTasks(1);
        }
        catch (Exception ex)
        {
            mTaskList = null;
        }

        if (mTaskList != null && mTaskList.size() > 0)
        {
            String packageName = mTaskList.get(0).topActivity.getPackageName();
            // TextUtils.equals treats two nulls as equal, so a null topPackage matches only a null
            // package name.
            return TextUtils.equals(topPackage, packageName);
        }

        return false;
    }

    public static boolean isHomeForeground(Context context)
    {
        String topPackageName = getTopPackageName(context);
        List launcherPackages = getLauncherPackages(context);
        // True only when the top package equals one of the HOME handlers.
        return launcherPackages.contains(topPackageName);
    }

    private static List getLauncherPackages(Context context)
    {
        ArrayList<String> pkgs = new ArrayList<String>();
        try
        {
            PackageManager pkgMgr = context.getPackageManager();
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category.
            List<ResolveInfo> regActivities = pkgMgr.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : regActivities)
                pkgs.add(resolveInfo.activityInfo.packageName);
        }
        catch (Exception e)
        {
        }
        return pkgs;
    }
}
