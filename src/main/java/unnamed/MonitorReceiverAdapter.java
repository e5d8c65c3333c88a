/*
 * Passes each battery report to the wrapped HeavyDrainMonitorReceiver by storing it in that
 * receiver's usageListener field, which replaces the previous report.
 */
package unnamed;

import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;

public class MonitorReceiverAdapter implements BatteryDataListener {
    final HeavyDrainMonitorReceiver receiver;

    public MonitorReceiverAdapter(HeavyDrainMonitorReceiver heavyDrainMonitorReceiver) {
        this.receiver = heavyDrainMonitorReceiver;
    }

    @Override
    public void onBatteryInfo(BatteryInfo info) {
        this.receiver.usageListener = info;
    }
}
