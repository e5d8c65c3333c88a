/*
 * Charging data callback that hands each BatteryData reading, unchanged, to ChargingService's
 * static handler.
 */
package unnamed;

import com.alterel.battery.core.BatteryData;
import com.alterel.battery.service.ChargingService;

public final class ChargingDataListener implements ChargingDataCallback {
  final ChargingService service;

  public ChargingDataListener(ChargingService paramChargingService) {
    this.service = paramChargingService;
  }

  public final void onBatteryData(BatteryData paramBatteryData) {
    ChargingService.handleBatteryData(paramBatteryData);
  }
}
