/*
 * Background scan that collects installed non-system apps whose WhiteAppsConfig state
 * AppEntry.isValidPriority accepts, putting them in WhiteAppListActivity's list. It then sends
 * message 1 to the activity's handler. It applies the same filters as WhiteAppListAddScanThread,
 * with the priority test reversed.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

import java.util.List;

//类的功能描述：后台线程扫描白名单中的应用
public class WhiteAppListScanThread extends Thread {
	final WhiteAppListActivity activity;
	
	/**
	 * 使用WhiteAppListActivity获取的信息
	 * @param whiteapplistactivity
	 */
	private WhiteAppListScanThread(WhiteAppListActivity whiteapplistactivity)
    {
        activity = whiteapplistactivity;
    }

    public WhiteAppListScanThread(WhiteAppListActivity whiteapplistactivity, WhiteAppListHandler whiteapplisthandler) {
        this(whiteapplistactivity);
    }

    public void run()
    {
        scanInstalledApps();
    }

    /**
     * 扫描白名单中的应用
     */
    private void scanInstalledApps()
    {
        // Clearing first makes each scan start from an empty list; the list is complete only once
        // message 1 is sent.
        WhiteAppListActivity.getApps(activity).clear();
        WhiteAppsConfig config = WhiteAppsConfig.getInstance(CMBatteryApp.getApp());
        AppInfoCache appinfocache = AppInfoCache.getInstance(CMBatteryApp.getApp());
        List packages = activity.getPackageManager().getInstalledPackages(0);
        int packagescount = packages.size();
        for(int k = 0; k < packagescount; k++)
        {
            PackageInfo pkgInfo = (PackageInfo)packages.get(k);
            android.content.pm.ApplicationInfo appinfo = pkgInfo.applicationInfo;
            // Skips packages without application info, system-flagged apps and the two named
            // packages.
            if(appinfo == null || (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM || "com.alterel.battery".equals(appinfo.packageName) || "android".equals(appinfo.packageName))
                continue;
            int priority = config.getAppState(appinfo.packageName).state;
            if(!AppEntry.isValidPriority(priority))
                continue;
            AppEntry appEntry = appinfocache.getAppEntry(appinfo.packageName);
            // The stored state is copied onto the entry so WhiteAppListAdapter can put it in the
            // priority-2 or priority-1 group.
            appEntry.priority = priority;
            WhiteAppListActivity.getApps(activity).add(appEntry);
        }

        WhiteAppListActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
