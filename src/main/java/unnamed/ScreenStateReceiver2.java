/*
 * Screen on/off receiver that starts the service's battery monitor when the screen turns on and
 * stops it when the screen turns off; register and unregister keep a flag so the receiver is
 * registered only once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alterel.battery.service.BatteryBackService;

public final class ScreenStateReceiver2 extends BroadcastReceiver {
  final BatteryBackService service;
  private boolean registered = false;

  private ScreenStateReceiver2(BatteryBackService paramBatteryBackService) {
    this.service = paramBatteryBackService;
  }

  public ScreenStateReceiver2(BatteryBackService paramBatteryBackService, byte unused) {
    this(paramBatteryBackService);
  }

  /**
   * Any exception from unregistering, such as when the receiver was never registered, is
   * swallowed; the flag is cleared only when a context is given.
   */
  public static void unregister(ScreenStateReceiver2 paramScreenStateReceiverNew, Context paramContext) {
    if (paramContext != null) {
      try {
    	  paramContext.unregisterReceiver(paramScreenStateReceiverNew);
      }catch (Exception e) {}
      paramScreenStateReceiverNew.registered = false;
    }
  }
  
  public final void register(Context paramContext) {
    // A null context or an existing registration makes this call do nothing.
    if ((paramContext != null) && (!this.registered)) {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
      localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
      paramContext.registerReceiver(this, localIntentFilter);
      this.registered = true;
    }
  }

  public final void onReceive(Context paramContext, Intent paramIntent) {
    String str = paramIntent.getAction();
    if (Intent.ACTION_SCREEN_ON.equals(str)) {
      // The monitor stays null until BatteryServiceStarter runs, so each branch checks it first.
      if (BatteryBackService.getMonitor(this.service) != null) {
        BatteryBackService.getMonitor(this.service).start();
      }
    } else if (Intent.ACTION_SCREEN_OFF.equals(str) && BatteryBackService.getMonitor(this.service) != null) {
      BatteryBackService.getMonitor(this.service).stop();
    }
  }
}
