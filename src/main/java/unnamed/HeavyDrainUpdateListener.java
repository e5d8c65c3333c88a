/*
 * When the monitor reports an update, stores its service interface as the receiver's drainCounter,
 * which HeavyDrainHandler uses for one scan and then clears.
 */
package unnamed;

import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;

public class HeavyDrainUpdateListener implements UpdateListener {
    final HeavyDrainMonitorReceiver receiver;
    public HeavyDrainUpdateListener(HeavyDrainMonitorReceiver heavyDrainMonitorReceiver) {
        this.receiver = heavyDrainMonitorReceiver;
    }

    @Override
    public void onUpdate() {
        receiver.drainCounter = HeavyDrainMonitorReceiver.getMonitor(receiver).getService();
    }
}
