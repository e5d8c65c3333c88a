/*
 * Listens for package removals and force stops once register has been called. Every non-null
 * broadcast is first passed on as an app-internal completion broadcast carrying the uid. Then,
 * when the broadcast is the removal of one of a fixed set of watched packages, the base package
 * and class of the most recent task are reported with the removed package through EventReporter.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UninstallReceiver extends BroadcastReceiver {
    private static final String TAG = UninstallReceiver.class
            .getSimpleName();
    /**
     * Exact package names whose removal triggers a report.
     */
    private static ArrayList watchedPackages = new ArrayList();

    static {
        watchedPackages.add("com.alterel.mguard");
        watchedPackages.add("com.alterel.mguard_cn");
        watchedPackages.add("com.alterel.security");
        watchedPackages.add("com.alterel.locker");
        watchedPackages.add("com.ijinshan.kbatterydoctor");
        watchedPackages.add("com.ijinshan.kbatterydoctor_en");
        watchedPackages.add("com.ijinshan.browser");
        watchedPackages.add("com.ijinshan.duba");
        watchedPackages.add("com.ijinshan.ShouJiKong.AndroidDaemon");
    }

    /**
     * Package broadcasts carry the package in a data URI, so the filter needs the package scheme
     * or no broadcast matches.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            forwardCompletion(context, intent);
        }
        if ((intent == null)
                || (!"android.intent.action.PACKAGE_REMOVED".equals(intent
                        .getAction())))
            return;

        // The scheme-specific part of the package URI is the package name.
        String pkg = intent.getData().getSchemeSpecificPart();

        if ((TextUtils.isEmpty(pkg)) || (!watchedPackages.contains(pkg))) {
            return;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService("activity");
        // Only the single most recent task is checked, and when its base intent has no explicit
        // component nothing is reported.
        List<ActivityManager.RecentTaskInfo> recent = am.getRecentTasks(1, 0);
        if ((recent != null) && (recent.size() > 0)) {
            ActivityManager.RecentTaskInfo task = recent.get(0);
            ComponentName cn = task.baseIntent.getComponent();
            if (cn == null)
                return;

            String clsName = cn.getClassName();
            String pkgName = cn.getPackageName();
            reportUninstall(context, pkg, pkgName, clsName);
        }
    }

    /**
     * Tells the app's own receivers, by the uid, that an app was force-stopped (PACKAGE_RESTARTED)
     * or uninstalled (PACKAGE_REMOVED, not as part of an update).
     */
    private void forwardCompletion(Context context, Intent intent) {
        String action;
        // Because register admits only the two actions, every intent that is not a restart is a
        // removal here.
        if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
            action = "com.alterel.battery.APP_FORCE_STOP_COMPLETED";
        } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            action = "com.alterel.battery.APP_UNINSTALL_COMPLETED";
        } else {
            return;
        }
        Intent done = new Intent(action);
        // Addressed to this app, so its manifest receivers get it too.
        done.setPackage(context.getPackageName());
        // The forwarded uid is -1 when the incoming intent had none.
        done.putExtra(Intent.EXTRA_UID, intent.getIntExtra(Intent.EXTRA_UID, -1));
        context.sendBroadcast(done);
    }

    /**
     * Sends one event carrying the removed package together with the recent task's package and
     * class name.
     */
    private void reportUninstall(Context context, String uninstalledPkg,
            String pkgName, String clsName) {
        HashMap params = new HashMap();
        params.put("uninsted_pkg", uninstalledPkg);
        params.put("uninst_by_pkg", pkgName);
        params.put("uninst_cls", clsName);

        EventReporter.reportWithAction(context, "uninst_ksmobile_app", params);
    }
}
