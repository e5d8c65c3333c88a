/*
 * Starts and stops the periodic process sampling. startMonitor sets up the net usage logger once,
 * starts the heavy-drain receiver and schedules an alarm that sends an action intent to
 * BatteryBackService every 30 minutes. Both methods build the same PendingIntent, so cancelMonitor
 * clears the alarm that startMonitor set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;
import com.alterel.battery.service.BatteryBackService;

public class ProcessMonitorScheduler {

    private static boolean sIsPrevious = false;
    private static NetUsageLogger monitorHelper = null;

    public static void startMonitor(Context context) {
        if (monitorHelper == null) {
            monitorHelper = NetUsageLogger.getInstance(context);
        }
        // Cancelling first leaves at most one alarm for this intent, even when start is called
        // again.
        cancelMonitor(context);
        HeavyDrainMonitorReceiver.startMonitor(context);

        Intent intent = new Intent(context, BatteryBackService.class);
        intent.setAction("com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM");
        PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long time = 1800000L; // 30 * 60 * 1000L
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. The first alarm
        // is due at once.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), time, pending);
        LogUtil.log(sIsPrevious, "ProcessMonitorReceiver", "Start Monitor");
    }

    public static void cancelMonitor(Context context) {
        Intent intent = new Intent(context, BatteryBackService.class);
        intent.setAction("com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM");
        PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
    }
}
