/*
 * Battery-data listener that discards every BatteryInfo it receives and holds only a reference to
 * the app.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

public class EmptyCallback implements BatteryDataListener {
    final CMBatteryApp app;

    public EmptyCallback(CMBatteryApp obj) {
        this.app = obj;
    }

    @Override
    public void onBatteryInfo(BatteryInfo info) { 
        // empty
    }
}
