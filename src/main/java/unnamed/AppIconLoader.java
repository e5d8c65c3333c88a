/*
 * Loads app icons as bitmaps through a lazily created singleton and keeps them in a size-bounded
 * bitmap cache keyed by package name. getIcon first tries getCachedIcon, then asks the package
 * manager for the icon. Drawables that are not bitmaps are drawn onto a new ARGB_8888 canvas, and
 * the result is copied before it is cached. Any failure, including running out of memory, falls
 * back to the platform default app icon, which is decoded once and held in a static field.
 */
package unnamed;

import com.alterel.battery.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppIconLoader {
    public final static String TAG = AppIconLoader.class.getSimpleName();

    private static AppIconLoader instance = null;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private static LoaderConfig sharedConfig = new LoaderConfig();
    private ObjectCache cache;

    private static Bitmap defaultIcon;

    static {
        sharedConfig.threadCount = 1;

        // One twentieth of the maximum heap, then clamped to 5, so any heap of 120 bytes or more
        // ends at 5; a 256 MB heap gives about 13.4 million, which becomes 5.
        sharedConfig.cacheSize = (int) (Runtime.getRuntime().maxMemory() / 20);
        if (sharedConfig.cacheSize > 5) {
            sharedConfig.cacheSize = 5;
        }
    }

    private AppIconLoader(LoaderConfig loaderConfig) {
        executor = Executors.newFixedThreadPool(loaderConfig.threadCount);
        cache = new BitmapMemoryCache(loaderConfig.cacheSize);

        context = CMBatteryApp.getInstance().getApplicationContext();
        // This has to follow the context assignment, because decoding the default icon reads that
        // context's resources; it also preloads the shared default icon.
        getDefaultIcon();
    }

    Context context;

    /**
     * Decodes the framework default app icon again whenever the shared copy is missing or
     * recycled, so a recycled bitmap is never handed out.
     */
    public Bitmap getDefaultIcon() {
        if (defaultIcon == null || defaultIcon.isRecycled()) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon);
        }
        return defaultIcon;
    }

    /**
     * Synchronized so that concurrent first calls create only one loader; every instance is built
     * from the static config set up above.
     */
    public synchronized static AppIconLoader getInstance() {
        if (instance == null) {
            instance = new AppIconLoader(sharedConfig);
        }
        return instance;
    }

    /**
     * A null or empty package name returns the default icon without touching the cache.
     */
    public Bitmap getIcon(String packageName) {
        Bitmap icon = null;
        if (TextUtils.isEmpty(packageName)) {
            icon = getDefaultIcon();
        } else {
            icon = getCachedIcon(packageName);
            if (icon == null) {
                try {
                    Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
                    Bitmap temp;
                    if (drawable instanceof BitmapDrawable) {
                        temp = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        // Other drawable types are rendered at their intrinsic size onto a fresh
                        // bitmap.
                        temp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(temp);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    if (temp != null && !temp.isRecycled()) {
                        // The cache holds an immutable copy rather than the drawable's own bitmap,
                        // so recycling an entry when it is removed from the cache leaves the
                        // drawable's bitmap untouched.
                        icon = temp.copy(temp.getConfig(), false);
                    }
                    if (icon != null && !icon.isRecycled()) {
                        cache.put(packageName, icon);
                    } else {
                        // A null or recycled copy is never cached; the default icon is returned in
                        // its place.
                        icon = getDefaultIcon();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    icon = getDefaultIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                    icon = getDefaultIcon();
                } catch (ExceptionInInitializerError e) {
                    e.printStackTrace();
                    icon = getDefaultIcon();
                }
            }
        }
        return icon;
    }

    /**
     * Locks the cache object while reading and evicts any entry found recycled, so the next
     * getIcon reloads it. Returns null for an empty name or a miss.
     */
    public Bitmap getCachedIcon(String packageName) {
        synchronized (cache) {
            Bitmap icon;
            if (TextUtils.isEmpty(packageName)) {
                icon = null;
            } else {
                icon = (Bitmap) cache.get(packageName);
                if (icon != null && icon.isRecycled()) {
                    cache.remove(packageName);
                    icon = null;
                }
            }
            return icon;
        }
    }
}
