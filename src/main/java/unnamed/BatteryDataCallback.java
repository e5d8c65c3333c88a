/*
 * Bridges battery data into an activity: caches the info on the activity, then asks it to redraw.
 */
package unnamed;

class BatteryDataCallback implements BatteryDataListener {
    final BaseBatteryActivity activity;

    BatteryDataCallback(BaseBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatteryInfo(BatteryInfo batteryInfo) {
        this.activity.batteryInfo = batteryInfo;
        this.activity.updateBatteryInfo(batteryInfo);
    }
}
