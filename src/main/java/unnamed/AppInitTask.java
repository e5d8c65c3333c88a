/*
 * Runnable whose run creates or fetches the WhiteAppsConfig and SystemTipConfig singletons using
 * the static CMBatteryApp.app rather than the stored app.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

public class AppInitTask implements Runnable {
    final CMBatteryApp app;

    public AppInitTask(CMBatteryApp obj) {
        this.app = obj;
    }

    @Override
    public void run() {
        WhiteAppsConfig.getInstance(CMBatteryApp.app);
        SystemTipConfig.getInstance(CMBatteryApp.app);
    }
}
