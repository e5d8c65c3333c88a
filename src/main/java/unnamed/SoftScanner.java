/*
 * Scan task that collects SoftScanItem results for installed apps. scan reports completion at once
 * when an earlier run has finished; otherwise it starts a SoftScanThread unless the scanning flag
 * is set. getItems sorts the results by their compareItems order before returning them.
 * notifyItemsToUser passes the packages of status-1 items to AppRestarter, and only when root is
 * ready.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public final class SoftScanner extends ScanTask {
    Handler handler;
    boolean scanning;
    PackageManager packageManager;
    SoftRecordRepository dataStore;

    /**
     * A package counts as whitelisted if the user whitelist holds it or its WhiteAppsConfig state
     * passes AppItem.isWhitelisted.
     */
    static boolean isWhitelisted(SoftScanner scanner, String packageName) {
        return UserWhiteList.getInstance(scanner.context).contains(packageName) || AppItem.isWhitelisted(WhiteAppsConfig.getInstance(scanner.context).getAppState(packageName).state);
    }

    public SoftScanner(final Context context) {
        super(context);
        this.scanning = false;
        this.handler = new SoftScannerHandler(this);
        this.packageManager = super.context.getPackageManager();
        this.dataStore = SoftRecordRepository.getInstance(super.context);
    }

    @Override
    public final ArrayList getItems() {
        // Sorting in place reorders the shared results list, so any caller holding that list sees
        // the new order.
        Collections.sort(super.results);
        return super.results;
    }

    /**
     * Linear search by package name. Every element is cast to SoftScanItem, and an empty list
     * returns false.
     */
    public final boolean containsPackage(final ArrayList list, final SoftScanItem softScanItem) {
        synchronized (this) {
            if (list.size() > 0) {
                for (final OptimizeItem optimizeItem : (ArrayList<OptimizeItem>) list) {
                    if (((SoftScanItem) optimizeItem).getPackageName().equals(softScanItem.getPackageName())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public final void scan() {
        Log.d("SoftScaner", "scan :" + super.finished);
        if (super.finished) {
            this.notifyFinished();
        } else if (!this.scanning) {
            new SoftScanThread(this).start();
        }
    }

    public final void notifyItemsToUser() {
        final ArrayList<String> list = new ArrayList<String>();
        for (final OptimizeItem optimizeItem : (ArrayList<OptimizeItem>) super.results) {
            if (optimizeItem.getStatus() == 1) {
                list.add(((SoftScanItem) optimizeItem).getPackageName());
            }
        }
        if (RootShell.getInstance(super.context).checkRootReady()) {
            AppRestarter.getInstance(super.context).restartProcesses(super.context, list, 4097);
        }
    }
}
