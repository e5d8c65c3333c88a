/*
 * List entry for one installed app in the battery scan. It starts in status 1 with its whitelist
 * flag read from WhiteAppsConfig. loadPackageInfo fills the version, uid, icon and label, and
 * setScanResult builds the summary from the scan reason and status. After optimizing,
 * onAfterOptimize looks for any live process or service with the app's uid, and onCleanFinished
 * reports and records items left in status 3. compareItems breaks base-rank ties by whitelist
 * flag, then by percent.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alterel.battery.R;

import java.util.HashMap;
import java.util.List;

public final class SoftScanItem extends OptimizeItem {
    public int listPosition;
    private String packageName;
    public String versionName;
    private int uid;
    private double percent;
    private SoftAdvice scanResult;
    /**
     * Cached whitelist flag, reread by refreshTitleColor and used as a tiebreak in compareItems.
     */
    private boolean whitelisted;
    WhiteAppsConfig appInfoStore;

    /**
     * Delegates so that sorting, as in SoftScanner.getItems, follows compareItems.
     */
    @Override
    public final int compareTo(final Object o) {
        return this.compareItems((OptimizeItem) o);
    }

    public SoftScanItem(final Context context, final String packageName) {
        super(context);
        this.whitelisted = false;
        this.packageName = packageName;
        // Status 1 is the only state in which optimize proceeds and in which
        // SoftScanner.notifyItemsToUser includes the package.
        this.setStatus(1);
        this.appInfoStore = WhiteAppsConfig.getInstance(context);
        this.whitelisted = AppItem.isWhitelisted(this.appInfoStore.getAppState(this.packageName).state);
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * The two lookups fail separately: a missing version still lets the uid, icon and title load,
     * and a failed second lookup keeps their old values.
     */
    public final void loadPackageInfo(final PackageManager packageManager) {
        try {
            this.versionName = packageManager.getPackageInfo(this.packageName, 0).versionName;
        } catch (final PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.packageName, 0);
            this.uid = applicationInfo.uid;
            this.icon = applicationInfo.loadIcon(packageManager);
            this.title = applicationInfo.loadLabel(packageManager).toString();
        } catch (final PackageManager.NameNotFoundException ex2) {
        }
    }

    /**
     * Values outside 10 to 100 become -1, which the percent > 0 checks treat as no value. Values
     * above 99 are capped, so 100 becomes 99 while 45.2 stays.
     */
    public final void setPercent(double n) {
        if (n < 10.0 || n > 100.0) {
            n = -1.0;
        } else if (n > 99.0) {
            n = 99.0;
        }
        this.percent = n;
    }

    /**
     * Reasons outside 0 to 5 keep the previous summary. Status then overrides it: status 2 gives
     * the running text, and status 3 with a positive percent gives the kill-percent text.
     */
    public final void setScanResult(final SoftAdvice scanResult) {
        this.scanResult = scanResult;
        if (this.scanResult.reason == 0) {
            this.summary = this.resources.getString(R.string.opt_normal_soft_summary);
        } else if (this.scanResult.reason == 1) {
            this.summary = this.resources.getString(R.string.opt_cpu_soft_summary);
        } else if (this.scanResult.reason == 2) {
            this.summary = this.resources.getString(R.string.opt_memory_soft_summary);
        } else if (this.scanResult.reason == 4) {
            this.summary = this.resources.getString(R.string.opt_sensor_soft_summary);
        } else if (this.scanResult.reason == 5) {
            this.summary = this.resources.getString(R.string.opt_wakelock_soft_summary);
        } else if (this.scanResult.reason == 3) {
            this.summary = this.resources.getString(R.string.opt_net_soft_summary);
        }
        if (this.status == 2) {
            this.summary = this.resources.getString(R.string.opt_soft_running_summary);
        } else if (this.status == 3 && this.percent > 0.0) {
            this.summary = this.resources.getString(R.string.opt_soft_percent_kill, this.percent);
        }
    }

    /**
     * Uses titleView, so the view must be bound first. Rereading the state lets whitelist changes
     * made after construction show up.
     */
    public final void refreshTitleColor() {
        this.whitelisted = AppItem.isWhitelisted(this.appInfoStore.getAppState(this.packageName).state);
        if (this.whitelisted) {
            this.titleView.setTextColor(this.resources.getColor(R.color.settings_itemcolor_gray_title));
        } else {
            this.titleView.setTextColor(this.resources.getColor(R.color.settings_itemcolor_title));
        }
    }

    /**
     * A percent of -1 or 0 leaves the summary unchanged.
     */
    public final void updateSummaryPercent() {
        if (this.percent > 0.0) {
            this.summary = this.resources.getString(R.string.opt_soft_percent_kill, String.valueOf(this.percent));
        }
    }

    /**
     * Only a change to checked has an effect: status 1 removes the package from the user whitelist
     * and status 2 adds it.
     */
    @Override
    protected final void onCheckedChanged(final boolean b) {
        super.onCheckedChanged(b);
        if (b) {
            if (this.status == 1) {
                UserWhiteList.getInstance(this.context).remove(this.packageName);
            } else if (this.status == 2) {
                UserWhiteList.getInstance(this.context).add(this.packageName);
            }
        }
    }

    @Override
    public final boolean optimize() {
        LogUtil.log("SoftScaner", "optimize ");
        // The status test runs first, so super.optimize is skipped for any item not in status 1.
        return this.status == 1 && super.optimize();
    }

    @Override
    public final boolean onAfterOptimize() {
        LogUtil.log("SoftScaner", "afterOptimize ");
        final Context context = this.context;
        final int uid = this.uid;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Requesting Integer.MAX_VALUE services asks for every running service, so none is missed
        // in the uid search.
        final List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        // The app counts as stopped when no process or service with its uid is left
        boolean b = false;
        if (runningAppProcesses != null) {
            for (int size = runningAppProcesses.size(), i = 0; i < size; ++i) {
                if (runningAppProcesses.get(i).uid == uid) {
                    b = true;
                    break;
                }
            }
        }
        if (!b && runningServices != null) {
            for (int size2 = runningServices.size(), j = 0; j < size2; ++j) {
                if (runningServices.get(j).uid == uid) {
                    b = true;
                    break;
                }
            }
        }
        // Returning false tells the caller the app is still alive and leaves the status as it was.
        if (!b) {
            this.status = 4;
            this.scanCallback.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    @Override
    protected final void onCleanFinished() {
        super.onCleanFinished();
        // Sending the usage event depends on the settings, but every status-3 item has its package
        // marked scanned.
        if (this.status == 3) {
            final Context context = this.context;
            final String s = this.packageName;
            if (SettingsConfig.getInstance(context).isSendUsage()) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("action", "soft_c");
                hashMap.put("pkg", s);
                EventReporter.reportWithAction(context, "soft_c", hashMap);
            }
            ScanRecordStore.getInstance(this.context).markScanned(this.packageName);
        }
    }

    @Override
    public final String toString() {
        return super.title + " pkg:" + this.packageName + ", status:" + this.status;
    }

    /**
     * Non-SoftScanItem arguments and differing base ranks use the base ordering. On a tie,
     * non-whitelisted items come first, then higher percent, so 80 sorts before 45 and -1 sorts
     * last. Equal flags and percents return 0.
     */
    @Override
    public final int compareItems(final OptimizeItem optimizeItem) {
        if (optimizeItem instanceof SoftScanItem) {
            final SoftScanItem softScanItem = (SoftScanItem) optimizeItem;
            if (super.compareItems(optimizeItem) == 0) {
                if (this.whitelisted && !softScanItem.whitelisted) {
                    return 1;
                }
                if (!this.whitelisted && softScanItem.whitelisted) {
                    return -1;
                }
                if (this.percent > softScanItem.percent) {
                    return -1;
                }
                if (this.percent < softScanItem.percent) {
                    return 1;
                }
            } else {
                return super.compareItems(optimizeItem);
            }
        } else {
            return super.compareItems(optimizeItem);
        }
        return 0;
    }
}
