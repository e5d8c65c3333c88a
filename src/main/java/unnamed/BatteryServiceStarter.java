/*
 * Runnable that builds a battery monitor, stores it on the service, then starts it with a
 * ServiceCallback as its listener.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.service.BatteryBackService;

public final class BatteryServiceStarter implements Runnable {
  final BatteryBackService service_f;

  public BatteryServiceStarter(BatteryBackService paramBatteryBackService) {
    this.service_f = paramBatteryBackService;
  }

  public final void run() {
    BatteryBackService.setMonitor(this.service_f, BatteryMonitorFactory.create(CMBatteryApp.getInstance()));
    (BatteryBackService.getMonitor(this.service_f)).listener = new ServiceCallback(this);
    (BatteryBackService.getMonitor(this.service_f)).start();
  }
}
