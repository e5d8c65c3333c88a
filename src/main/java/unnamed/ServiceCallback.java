/*
 * Monitor listener that relays each event, with or without a numeric value, to BatteryBackService
 * for the service its starter holds.
 */
package unnamed;

import com.alterel.battery.service.BatteryBackService;

final class ServiceCallback implements BatteryListener2 {
  final BatteryServiceStarter starter;

  ServiceCallback(BatteryServiceStarter starter) {
    this.starter = starter;
  }

  public final void onEvent(String paramString, long paramLong) {
    BatteryBackService.handleEvent(this.starter.service_f, paramString, paramLong);
  }
  
  public final void onEvent(String paramString) {
      BatteryBackService.handleEvent(this.starter.service_f, paramString);
    }
}
