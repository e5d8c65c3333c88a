/*
 * On each update, asks TestActivity's battery monitor for its service and stores the result in the
 * activity's remoteService field.
 */
package unnamed;

import com.alterel.battery.test.TestActivity;

public class BatteryStatusUpdater implements UpdateListener
{

    final TestActivity activity;

    public BatteryStatusUpdater(TestActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onUpdate() {
		activity.remoteService = TestActivity.getBatteryMonitor(activity).getService();
	}
}
