/*
 * Runs on its own thread and writes into the app list owned by the add activity, which it reaches
 * through static accessors. The list is cleared first, so a rerun replaces the old content. The
 * activity's handler gets message 1 only after the loop, so that message marks a complete list.
 * Its filter is the opposite of WhiteAppListLoader, which keeps the white-state apps.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.settings.whiteapplist.WhiteAppListAddActivity;

import java.util.List;

public final class WhiteAppListAddLoader extends Thread {
	
	final WhiteAppListAddActivity activity;
	
	private WhiteAppListAddLoader(WhiteAppListAddActivity paramWhiteAppListActivity) {
		activity = paramWhiteAppListActivity;
	}
	
	public WhiteAppListAddLoader(WhiteAppListAddActivity paramWhiteAppListAddActivity,
			byte paramByte) {
		this(paramWhiteAppListAddActivity);
	}

	// Collects the installed non-system apps that are not white-listed, then notifies the handler.
	public final void run() {
		WhiteAppListAddActivity.getAppList(activity).clear();
		
		WhiteAppsConfig config = WhiteAppsConfig.getInstance(CMBatteryApp.getInstance());
		AppInfoManager mgr = AppInfoManager.getInstance(CMBatteryApp.getInstance());
		
		PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
        String pkgName;
        AppItem item;
        ApplicationInfo info;
        for (PackageInfo pkgInfo : packageInfo) {
            info = pkgInfo.applicationInfo;
            // FLAG_SYSTEM is bit 0, so the masked value is 1 exactly for system apps; this app's
            // own package and the android framework package are skipped as well.
            if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 1 || "com.alterel.battery".equals(info.packageName) || "android".equals(info.packageName)) {
                    continue;
            }
            pkgName = info.packageName;
            int state = config.getAppState(pkgName).state;
            if (!AppItem.isWhiteState(state)) {
            	item = mgr.getAppInfo(pkgName);
                // Each item carries the state just read from the config, so rows reflect the
                // current setting.
                item.state = state;
                WhiteAppListAddActivity.getAppList(activity).add(item);
            }
        }
        
		WhiteAppListAddActivity.getHandler(activity).sendEmptyMessage(1);
	}
	
}
