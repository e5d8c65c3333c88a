/*
 * Receives BatteryInfo updates and stores the latest one in the given TestActivity's helper field,
 * replacing any earlier value.
 */
package unnamed;

import com.alterel.battery.test.TestActivity;

public class BatteryInfoCallback implements BatteryDataListener
{
    final TestActivity activity;

    public BatteryInfoCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatteryInfo(BatteryInfo helper) {
        activity.helper = helper;
    }
}
