/*
 * Handles a tap on the screensaver's settings button. It logs a click event and opens
 * ElectricizeSettingActivity in a new task from the controller's application context. It then
 * hides the screensaver at once through show(false).
 */
package unnamed;

import android.content.Intent;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.settings.ElectricizeSettingActivity;

final class SettingButtonListener implements ActionHandler {
    final ScreensaverController screensaver;

    SettingButtonListener(ScreensaverController screensaver) {
        this.screensaver = screensaver;
    }

    @Override
    public final void onAction() {
        EventReporter.reportEvent
                (CMBatteryApp.getInstance(), "cl_scrs_setting");
		Intent intent = new Intent(screensaver.context, ElectricizeSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screensaver.context.startActivity(intent);
        screensaver.show(false);
    }
}
