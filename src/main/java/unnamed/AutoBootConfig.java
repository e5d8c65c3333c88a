/*
 * Keeps one lazily created wrapper around the private "autoboot_config" preferences file, exposing
 * the preferences for reading and writing the boot count.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AutoBootConfig
{
    private static AutoBootConfig instance;
    public final SharedPreferences prefs;

    
    private AutoBootConfig(Context context)
    {
        // The application context is used, so the instance does not hold the caller's context;
        // mode 0 is MODE_PRIVATE.
        prefs = context.getApplicationContext().
                getSharedPreferences("autoboot_config", 0);
    }
    
    public static synchronized AutoBootConfig getInstance(Context context)
    {
        if (instance == null)
            instance = new AutoBootConfig(context);
        return instance;
    }
    
    public final void setBootCount(int bootCount){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("boot_manage_boot_count", bootCount);
        // commit writes synchronously, blocking the caller until stored.
        editor.commit();
    }

}
