/*
 * Battery listener that starts the charging service when the plug state changes from unplugged,
 * and stops it when the plug goes away. Each snapshot's plugged value is compared with the one
 * from the previous snapshot.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.alterel.battery.service.ChargingService;

public class ChargingServiceController implements BatteryStateListener {
    private Context context;
    private static final String TAG = ChargingServiceController.class.getName();
    private int lastPlugged;

    public ChargingServiceController(Context context2) {
        this.context = context2;
    }

    public void onStateChanged(BatteryInfo info) {
        if (info != null) {
            // If the previous value was USB or AC, the service is stopped only when the new value
            // differs and is neither 1 nor 2. For example, AC to 0 stops it, while AC to USB keeps
            // it running. From any other previous value, including the initial 0, any change
            // starts the service; for example, 0 to 2 starts it.
            if (lastPlugged == BatteryManager.BATTERY_PLUGGED_USB || lastPlugged == BatteryManager.BATTERY_PLUGGED_AC) {
                if (info.plugged != lastPlugged && info.plugged != 2
                        && info.plugged != 1) {
                    Intent stopServiceIntent = new Intent(context, ChargingService.class);
                    context.stopService(stopServiceIntent);
                }
            } else if (info.plugged != lastPlugged && lastPlugged != 1
                    && lastPlugged != 2) {
                Intent startServiceIntent = new Intent(context, ChargingService.class);
                context.startService(startServiceIntent);
            }
            // This is stored after every non-null snapshot so the next call compares against it;
            // null snapshots are ignored entirely.
            lastPlugged = info.plugged;
        }
    }

}
