/*
 * Callback with one method that is handed a BatteryData whenever an implementer is notified.
 */
package unnamed;

import com.alterel.battery.core.BatteryData;

public interface BatteryListener {
    void onBatteryChanged(BatteryData batteryData);
}
