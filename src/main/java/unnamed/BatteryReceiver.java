/*
 * Forwards broadcasts to its BatteryMonitor. A system battery change goes through the full
 * snapshot path, while a charging-time update only patches the cached snapshot's estimate and
 * notifies listeners again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryMonitor monitor;

    BatteryReceiver(BatteryMonitor monitor2) {
        monitor = monitor2;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
            monitor.handleBatteryIntent(intent);
        } else if ("com.alterel.battery.CHARGING_TIME_UPDATE".equals(action)
                && monitor.currentState != null) {
            int extarTime = intent.getIntExtra("extra_time", 0);
            monitor.currentState.estimatedMinutes = extarTime;
            if (monitor.currentState.estimatedMinutes <= 0) {
                monitor.currentState.state = 4;
            }
            monitor.notifyListeners(monitor.currentState);
        }
    }
}
