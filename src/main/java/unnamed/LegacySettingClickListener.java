/*
 * Click handler for the settings item on the older manager that reports "cl_scrs_setting" and then
 * has the owner launch its settings activity.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

class LegacySettingClickListener implements ClickListener {
    final ScreenSaverManager owner;

    LegacySettingClickListener(ScreenSaverManager screenSaverManager) {
        owner = screenSaverManager;
    }

    @Override
    public void onClick(ScreenItem screenItem) {
        EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_setting");
        owner.launchSettingsActivity();
    }

}
