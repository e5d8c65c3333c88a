/*
 * Receives a process rank list and posts it to the receiver's handler as message what=1 with the
 * list as obj, where HeavyDrainHandler processes it; with no handler the list is dropped.
 */
package unnamed;

import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;

import java.util.List;

public class HeavyDrainDataListener implements RankCallback {
    final HeavyDrainMonitorReceiver receiver;
    public HeavyDrainDataListener(HeavyDrainMonitorReceiver heavyDrainMonitorReceiver) {
        this.receiver = heavyDrainMonitorReceiver;
    }

    @Override
    public void onRankList(List list) {
        if (HeavyDrainMonitorReceiver.getHandler(receiver) != null) {
            HeavyDrainMonitorReceiver.getHandler(receiver).sendMessage(HeavyDrainMonitorReceiver.getHandler(receiver).obtainMessage(1, list));
        }
    }
}
