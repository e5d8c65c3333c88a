/*
 * Restarts a list of packages through ActivityManager. A caller gets the lazily created singleton
 * and calls restartProcesses, which posts a RestartTask to the application's worker handler. That
 * task calls back into doRestart, which restarts each package on the handler's thread. It uses the
 * context kept from the first getInstance call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.battery.CMBatteryApp;

import java.util.ArrayList;
import java.util.Iterator;

public class AppRestarter {
    private Context context;
    private static AppRestarter instance;

    private AppRestarter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later contexts are ignored while the instance exists.
     */
    public static AppRestarter getInstance(Context context) {
        AppRestarter restarter;
        if(AppRestarter.instance == null) {
            restarter = new AppRestarter(context);
            AppRestarter.instance = restarter;
        }

        return AppRestarter.instance;
    }

    public void restartProcesses(Context context, ArrayList packages, int index) {
        CMBatteryApp.workerHandler.post(new RestartTask(this, context, packages, index));
    }

    public void doRestart(Context context, ArrayList packages, int index) {
        this.restartPackages(packages);
    }

    /**
     * Each list element is cast to String, so a non-String element throws ClassCastException and
     * stops the loop partway through the list.
     */
    private void restartPackages(ArrayList packages) {
        ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
        Iterator iterator = packages.iterator();
        while(iterator.hasNext()) {
            activityManager.restartPackage(((String)iterator.next()));
        }
    }
}
