package com.alterel.battery.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.receiver.AlarmReceiver;

import unnamed.BatteryBackScreenReceiver;
import unnamed.BatteryMonitor;
import unnamed.BatteryNotificationManager;
import unnamed.BatteryService;
import unnamed.ChargingServiceController;
import unnamed.CommonConfig;
import unnamed.DeviceInfo;
import unnamed.NetUsageLogger;
import unnamed.ProcessWatchTask;
import unnamed.SettingsConfig;
import unnamed.UninstallReceiver;

/**
 * 主Service
 */
public class BatteryBackService extends Service {
    /**
     * Static, so one instance is shared across service restarts within the same process.
     */
    private static NetUsageLogger batteryMonitor = null;
    /**
     * Toggled on each process-monitor alarm, so checkAndReport runs on every other alarm, starting
     * with the first.
     */
    private static boolean monitorActive = true;
    private UninstallReceiver tickScheduler;
    private BroadcastReceiver screenReceiver = new BatteryBackScreenReceiver(this);
    private BatteryNotificationManager statsCollector;
    public BatteryService binder;
    BatteryMonitor dataRegistry;

    @Override
    public void onCreate() {
        super.onCreate();

        if(batteryMonitor == null) {
            batteryMonitor = NetUsageLogger.getInstance(getApplicationContext());
        }

        binder = BatteryService.getInstance();

        dataRegistry = BatteryMonitor.getInstance(getApplicationContext());
        dataRegistry.addListener(binder);
        dataRegistry.addListener(new ChargingServiceController(getApplicationContext()));

        // Each create re-arms the 4-hour alarm. Because the PendingIntent is the same, it replaces
        // the old alarm rather than stacking.
        AlarmReceiver.scheduleAlarm(getApplicationContext());

        tickScheduler = new UninstallReceiver();
        tickScheduler.register(getApplicationContext());

        statsCollector = BatteryNotificationManager.getInstance(getApplicationContext());
        statsCollector.setListener(binder);

        recordBatteryLevel();

        IntentFilter screenReceiverIntent = new IntentFilter();
        screenReceiverIntent.addAction("android.intent.action.SCREEN_ON");
        screenReceiverIntent.addAction("android.intent.action.SCREEN_OFF");
        this.registerReceiver(screenReceiver, screenReceiverIntent);
    }

    /**
     * Tracks the app version code. -1 means none is stored yet, so the current one is saved. An
     * upgrade saves the new code, and one from below 1200000 also clears the screensaver-shown
     * flag. Example: 1100000 to 1200500 clears it. Same version or a downgrade changes nothing.
     */
    private void recordBatteryLevel() {
        int currentAppVercode = DeviceInfo.getAppVersionCode(this);
        int lastAppVercode = CommonConfig.getInstance(this).getLastVercode();

        if(-1 == lastAppVercode) {
            CommonConfig.getInstance(this).setLastVercode(currentAppVercode);
        } else if(currentAppVercode > lastAppVercode) {
            CommonConfig.getInstance(this).setLastVercode(currentAppVercode);
            if(lastAppVercode < 1200000) {
                // Upgrading from an older version: reset the screensaver-shown flag.
                if(SettingsConfig.getInstance(this).isScreensaverShown()) {
                    SettingsConfig.getInstance(this).setScreensaverShown(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("BatteryBackService", "onStartCommand");
        if(intent != null && "com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM".equals(intent.getAction())) {
            // The process watch task is posted to the worker handler instead of running in this
            // callback.
            CMBatteryApp.workerHandler.post(ProcessWatchTask.getInstance());
            if(batteryMonitor == null) {
                batteryMonitor = NetUsageLogger.getInstance(this.getApplicationContext());
            }

            if(monitorActive) {
                if(batteryMonitor != null) {
                    batteryMonitor.checkAndReport();
                }
            }

            monitorActive = !monitorActive;
        }

        // 1 is START_STICKY: the system restarts the service after killing it, possibly with a
        // null intent, which is why the intent is null-checked above.
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
