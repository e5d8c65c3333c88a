/*
 * Handles a scan state change by stopping and then resetting the activity's scan controller, and
 * does nothing while the activity has no controller.
 */
package unnamed;

import com.alterel.battery.ScanningActivity;

public class ScanStopHandler implements ScanStateCallback {
    final ScanningActivity activity;

    public ScanStopHandler(ScanningActivity scanningActivity) {
        this.activity = scanningActivity;
    }

    @Override
    public void onStateChanged() {
        if(ScanningActivity.getScanController(this.activity) != null) {
            ScanningActivity.getScanController(this.activity).stop();
            ScanningActivity.getScanController(this.activity).reset();
        }

    }
}
