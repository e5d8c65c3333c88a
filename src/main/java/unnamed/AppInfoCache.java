/*
 * Caches per-package app entries and icons behind a single lazily created instance. getAppEntry
 * scans the entry list under the shared lock; on a miss it builds an entry whose label comes from
 * the package manager, then appends it under the lock again, while the label lookup itself runs
 * unlocked. getIcon fills iconCache on demand through IconLoader.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AppInfoCache {
    /**
     * Entries are only appended, never removed, so a lookup's cost grows with each distinct
     * package asked for.
     */
    private ArrayList appEntries;
    private Context context;
    private static AppInfoCache instance;
    /**
     * Zero-length array used only as the monitor for getInstance and the entry list.
     */
    private static final byte[] lock;
    private IconCache iconCache;
    private PackageManager packageManager;
    
    private AppInfoCache(Context context) {
        appEntries = new ArrayList();
        this.context = context;
        // The capacity is one eighth of the maximum heap in kilobytes: a 64 MB limit gives 65536 /
        // 8 = 8192.
        iconCache = new IconCache((int)(Runtime.getRuntime().maxMemory() / 1024L) / 8);
    }
    
    public static AppInfoCache getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppInfoCache(context);
            }
            return instance;
        }
    }
    
    public AppEntry getAppEntry(String packageName) {
        synchronized (lock) {
            Iterator iterator = appEntries.iterator();
            while (iterator.hasNext()) {
                AppEntry appEntry0 = (AppEntry)iterator.next();
                if (TextUtils.equals(appEntry0.packageName, packageName)) {
                    return appEntry0;
                }
            }
        }
        AppEntry appEntry1 = new AppEntry();
        appEntry1.packageName = packageName;
        try {
            // Fetched on the first cache miss and reused afterwards.
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appEntry1.displayName = applicationInfo.loadLabel(packageManager).toString();
        } catch(Exception e) {}
        synchronized(lock) {
            appEntries.add(appEntry1);
        }
        return appEntry1;
    }
    
    public Drawable getIcon(String str) {
        Drawable drawable = (Drawable)iconCache.get(str);
        if (drawable == null) {
            drawable = IconLoader.loadIcon(context, str);
            iconCache.put(str, drawable);
        }
        return drawable;
    }
    
    static {
        lock = new byte[0];
    }
}
