/*
 * Click handler for the home item on the older manager that reports "cl_scrs_home" and then has
 * the owner launch its main activity.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

class LegacyHomeClickListener implements ClickListener {
    final ScreenSaverManager owner;

    LegacyHomeClickListener(ScreenSaverManager screenSaverManager) {
        owner = screenSaverManager;
    }

    @Override
    public void onClick(ScreenItem screenItem) {
        EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_home");
        owner.launchMainActivity();
    }

}
