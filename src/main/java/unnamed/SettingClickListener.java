/*
 * Click handler for the settings item that reports "cl_scrs_setting" and then has the owner open
 * its settings activity.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

class SettingClickListener implements ClickListener {
    final ScreenSaverManager2 owner;

    SettingClickListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onClick(ScreenItem screenItem) {
        EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_setting");
        owner.openSettingsActivity();
    }

}
