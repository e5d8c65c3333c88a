/*
 * Holds lazily built objects shared across the process: the platform's default app icon and one
 * untyped map. Both getters are synchronized, so the first caller creates the object and later
 * callers get that same one.
 */
package unnamed;

import com.alterel.battery.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public final class ResourceCache {
  private static Drawable defaultIcon = null;
  private static Map cache = null;

  public static synchronized Drawable getDefaultIcon(Context context) {
    if (defaultIcon == null) {
      Resources res = context.getResources();
      // Loaded through the first caller's context and reused for every later caller.
      defaultIcon = res.getDrawable(android.R.drawable.sym_def_app_icon);
    } 
    return defaultIcon;
  }

  public static synchronized Map getCache() {
    if (cache == null)
      cache = new HashMap(); 
    return cache;
  }
}
