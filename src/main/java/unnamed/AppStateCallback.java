/*
 * On each update, asks the app's task manager for its current service and installs it as
 * CMBatteryApp's static battery module.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

public class AppStateCallback implements UpdateListener {
    final CMBatteryApp app;

    public AppStateCallback(CMBatteryApp obj) {
        this.app = obj;
    }

    @Override
    public void onUpdate() {
        CMBatteryApp.setBatteryModule(CMBatteryApp.getTaskManager(app).getService());
    }
}
