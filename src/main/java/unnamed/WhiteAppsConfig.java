/*
 * Stores an int state per package in the "white_apps_config" preferences, with the package name as
 * the key and 0 for a missing key. Construction loads every stored key into appStates. When
 * CommonConfig reports a new app version, construction also sets each protected package still at 0
 * to 1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class WhiteAppsConfig {
    private static WhiteAppsConfig instance;
    private Context context;
    /**
     * Snapshot taken at construction; setAppState writes to preferences only and does not update
     * this map.
     */
    private HashMap appStates;
    private final SharedPreferences prefs;
    
    public static synchronized WhiteAppsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new WhiteAppsConfig(context);
        }
        return instance;
    }
    
    private WhiteAppsConfig(Context context) {
        this.context = context.getApplicationContext();
        appStates = new HashMap();
        prefs = context.getApplicationContext().getSharedPreferences("white_apps_config", 0);
        loadAllStates();
        // Runs after loadAllStates, so appStates holds the states from before the defaults were
        // applied.
        if (CommonConfig.getInstance(this.context).checkVersionChanged()) {
            enableDefaultApps();
        }
    }
    
    private void loadAllStates() {
        Iterator i = prefs.getAll().keySet().iterator();
        while (i.hasNext()) {
            String pkg = (String) i.next();
            appStates.put(pkg, getAppState(pkg));
        }
    }
    
    public AppState getAppState(String pkg) {
        AppState state = new AppState();
        state.packageName = pkg;
        state.state = prefs.getInt(pkg, 0);
        return state;
    }
    
    public void setAppState(String pkg, int state) {
        // Empty or null names are ignored.
        if (!TextUtils.isEmpty(pkg)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(pkg, state);
            edit.apply();
        }
    }
    
    private void enableDefaultApps() {
        Iterator i = ProtectedApps.getProtectedPackages(context).iterator();
        while (i.hasNext()) {
            String pkg = (String) i.next();
            // Only state 0 is changed, so a package the user set to another value keeps it across
            // upgrades.
            switch (getAppState(pkg).state) {
                case 0:
                    setAppState(pkg, 1);
                    break;
                case 1:
                default:
                    break;
            }
        }
    }
}
