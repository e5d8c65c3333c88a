package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

/**
 * Loads app icons, and tells whether the screen needs its own menu ("more") icon.
 */
public class IconLoader {

    /**
     * The package's icon, or the system's default app icon when the package is not installed, so
     * the result is never null.
     */
    public static Drawable loadIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /**
     * True when the device has no hardware menu key, so the on-screen menu icon is the only way to
     * the menu.
     */
    public static boolean shouldShowMoreIcon(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
