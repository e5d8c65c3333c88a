/*
 * Keeps one lazily created holder of the default SharedPreferences for all callers; synchronized
 * getInstance stops concurrent first calls creating two.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPrefs
{
    private static SharedPrefs instance;
    final SharedPreferences prefs;

    private SharedPrefs(Context context)
    {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized SharedPrefs getInstance(Context context)
    {
        // Uses the application context so the static field never holds an Activity.
        if (instance == null)
            instance = new SharedPrefs(context.getApplicationContext());
        return instance;
    }
}
