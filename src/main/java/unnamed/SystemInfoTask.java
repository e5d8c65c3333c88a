/*
 * Collects system info off the main thread into the shared CrashManager.systemInfo, then refreshes
 * the manager's cache; any failure sets systemInfo to empty and skips the refresh.
 */
package unnamed;

import android.os.AsyncTask;


class SystemInfoTask extends AsyncTask<Void, Void, Void> {
    final CrashManager crashManager;

    SystemInfoTask(CrashManager crashManager1) {
	crashManager = crashManager1;
    }

    @Override
    protected Void doInBackground(final Void... params) {
	try {
	    CrashManager.systemInfo = CrashManager.infoCollector.collect();
	    crashManager.refreshCache();
	} catch (Exception ex) {
	    CrashManager.systemInfo = "";
	}
	return null;
    }
}
