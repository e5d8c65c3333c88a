/*
 * Logs each screen on or off event and mirrors it into the CommonUtils keyguard state through the
 * static CMBatteryApp.app context. Screen off sets the state to true and screen on sets it to
 * false.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

public class ScreenEventListener implements ScreenEventCallback {
    final CMBatteryApp app;

    public ScreenEventListener(CMBatteryApp obj) {
        this.app = obj;
    }

    @Override
    public void onScreenEventChanged(boolean screenOn) {
        LogUtil.info("CMBatteryApp", "[onScreenEventChanged]: " + screenOn);

        if (!screenOn) {
            CommonUtils.setKeyguardState(CMBatteryApp.app, true);
            return;
        }
        CommonUtils.setKeyguardState(CMBatteryApp.app, false);

    }
}
