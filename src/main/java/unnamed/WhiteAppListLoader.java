/*
 * Runs on its own thread and fills the white-list activity's app list, reached through static
 * accessors, with apps whose config state is white. The list is cleared first, so a rerun replaces
 * the old content. Message 1 goes to the activity's handler only after the loop, marking the list
 * as complete. Its filter is the opposite of WhiteAppListAddLoader.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

import java.util.List;

public final class WhiteAppListLoader extends Thread {
	
	final WhiteAppListActivity activity;
	
	private WhiteAppListLoader(WhiteAppListActivity paramWhiteAppListActivity) {
		activity = paramWhiteAppListActivity;
	}
	
	public WhiteAppListLoader(WhiteAppListActivity paramWhiteAppListActivity,
			byte paramByte) {
		this(paramWhiteAppListActivity);
	}

	// Collects the installed non-system apps that are white-listed, then notifies the handler.
	public final void run() {
		WhiteAppListActivity.getAppList(activity).clear();
		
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
            if (AppItem.isWhiteState(state)) {
            	item = mgr.getAppInfo(pkgName);
                // Each item carries the state just read from the config, so rows reflect the
                // current setting.
                item.state = state;
                WhiteAppListActivity.getAppList(activity).add(item);
            }
        }
        
		WhiteAppListActivity.getHandler(activity).sendEmptyMessage(1);
	}
	
}
