/*
 * Maps package names to app records carrying a display label, and caches icons per package, behind
 * one shared instance. Records live in a list that grows on every lookup miss; access to the list
 * is guarded by the static lock, while the label lookup runs outside it. Icons go through an
 * LruCache, which synchronizes itself, so getIcon takes no lock. getInstance must be called first,
 * and only the context from the first call is kept.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppInfoManager
{
    private static AppInfoManager instance = null;
    private static final byte lock[] = new byte[0];
    private Context context;
    private PackageManager packageManager;
    private LruCache<String, Drawable> iconCache;
    private ArrayList<AppItem> appInfos = new ArrayList<AppItem>();

    private AppInfoManager(Context context){
        this.context = context;

        // Icon cache takes an eighth of the maximum heap, counted in KB
        int max2 = (int)(Runtime.getRuntime().maxMemory() / 1024L);
        iconCache = new LruCache<String, Drawable>(max2 / 8);
    }
    
    public static AppInfoManager getInstance(Context context){
        synchronized (lock)
        {
            if (instance == null)
                instance = new AppInfoManager(context);
        }
        return instance;
    }
    
    /**
     * Scans the list for the first record whose name equals pkg; TextUtils.equals also matches two
     * nulls.
     */
    public final AppItem getAppInfo(String pkg) {
        AppItem appInfo = null;
        synchronized (lock) {
            Iterator iterator = appInfos.iterator();
            while (iterator.hasNext()) {
                appInfo = (AppItem)iterator.next();
                if (TextUtils.equals(appInfo.packageName, pkg))
                    return appInfo;
            }
        }
        // On a miss a new record is built, labelled and appended, so later calls for the same name
        // find it.
        appInfo = new AppItem();
        appInfo.packageName = pkg;
        try {
            // The package manager is fetched only on the first miss that needs it.
            if (packageManager == null)
                packageManager = this.context.getPackageManager();
            appInfo.label = packageManager.getApplicationInfo(pkg, 0).
                    loadLabel(packageManager).toString();
        } catch (Exception exception) {
            
        }
        synchronized (lock) {
            appInfos.add(appInfo);
        }
        return appInfo;
    }

    public final Drawable getIcon(String pkgName) {
        Drawable drawable = null;
        // A hit skips IconLoader entirely.
        drawable = (Drawable) iconCache.get(pkgName);
        if (drawable == null) {
            drawable = IconLoader.loadIcon(context, pkgName);
            iconCache.put(pkgName, drawable);
        }
        return drawable;
    }

}
