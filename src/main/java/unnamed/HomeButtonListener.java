/*
 * Handles a tap on the screensaver's home button. It logs a click event and starts MainActivity
 * with FLAG_ACTIVITY_NEW_TASK, which the controller's application context requires. It then hides
 * the screensaver at once through show(false).
 */
package unnamed;

import android.content.Intent;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;

final class HomeButtonListener implements ActionHandler {
    final ScreensaverController screensaver;

    HomeButtonListener(ScreensaverController screensaver) {
        this.screensaver = screensaver;
    }

    @Override
    public final void onAction() {
        EventReporter.reportEvent
                (CMBatteryApp.getInstance(), "cl_scrs_home");
		Intent intent = new Intent(screensaver.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screensaver.context.startActivity(intent);
        screensaver.show(false);
    }
}
