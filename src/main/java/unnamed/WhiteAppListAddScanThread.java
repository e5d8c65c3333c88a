/*
 * Background scan that fills WhiteAppListAddActivity's app list with installed non-system apps
 * that are not yet whitelisted. It then sends message 1 to the activity's handler so the list can
 * be shown. Each kept package becomes an AppEntry from AppInfoCache, carrying its state from
 * WhiteAppsConfig.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.settings.whiteapplist.WhiteAppListAddActivity;

import java.util.List;

//类的功能描述：提供扫描可添加白名单的应用功能
public class WhiteAppListAddScanThread extends Thread {
	final WhiteAppListAddActivity activity;
	
	/**
	 * 使用WhiteAppListAddActivity的使用权 
	 * @param whiteapplistaddactivity
	 */
	private WhiteAppListAddScanThread(WhiteAppListAddActivity whiteapplistaddactivity)
    {
        activity = whiteapplistaddactivity;
    }

    /**
     *  使用WhiteAppListAddActivity的使用权
     * @param whiteapplistaddactivity
     * @param whiteapplistaddhandler
     */
    public WhiteAppListAddScanThread(WhiteAppListAddActivity whiteapplistaddactivity, WhiteAppListAddHandler whiteapplistaddhandler) {
        this(whiteapplistaddactivity);
    }

	public void run()
    {
        scanInstalledApps();
    }

    /**
     * 扫描可添加白名单的应用
     */
    private void scanInstalledApps()
    {
        // The shared list is cleared first, so a rescan replaces the earlier results. The list is
        // complete only once message 1 is sent.
        WhiteAppListAddActivity.getApps(activity).clear();
        WhiteAppsConfig config = WhiteAppsConfig.getInstance(CMBatteryApp.getApp());
        AppInfoCache appinfocache = AppInfoCache.getInstance(CMBatteryApp.getApp());
        @SuppressWarnings("unchecked")
		List packages = activity.getPackageManager().getInstalledPackages(0);
        int packagescount = packages.size();
        for(int k = 0; k < packagescount; k++)
        {
            PackageInfo pkgInfo = (PackageInfo)packages.get(k);
            android.content.pm.ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Skips packages without application info, apps flagged as system apps, and the two
            // packages named here.
            if(appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM || "com.alterel.battery".equals(appInfo.packageName) || "android".equals(appInfo.packageName))
                continue;
            int priority = config.getAppState(appInfo.packageName).state;
            // States that AppEntry.isValidPriority accepts are the ones WhiteAppListScanThread
            // keeps, so this scan takes the rest.
            if(AppEntry.isValidPriority(priority))
                continue;
            AppEntry appEntry = appinfocache.getAppEntry(appInfo.packageName);
            appEntry.priority = priority;
            WhiteAppListAddActivity.getApps(activity).add(appEntry);
        }

        WhiteAppListAddActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
