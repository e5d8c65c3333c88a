/*
 * Charging callback bound to a ChargingService; its change notification has no effect.
 */
package unnamed;

import com.alterel.battery.service.ChargingService;

public final class ChargingListener implements ChargingCallback {
  final ChargingService service;

  public ChargingListener(ChargingService paramChargingService) {
    this.service = paramChargingService;
  }

  // Nothing to do here.
  public final void onChanged() {
  }
}
