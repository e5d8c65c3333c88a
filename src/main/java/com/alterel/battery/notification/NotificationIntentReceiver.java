/*
 * Receives this app's broadcasts for closing the notification sub-view and for a finished
 * force-stop or uninstall, and starts an AppMonitor for this receiver in response. A close that
 * came from the close button first sends a report. The force-stop and uninstall actions first turn
 * the broadcast uid into a package name kept in a static field. The static accessors expose
 * context, monitor and handler to the callback, listener and handler classes, which are built with
 * this receiver.
 */
package com.alterel.battery.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import unnamed.AppMonitor;
import unnamed.MonitorCallback;
import unnamed.MonitorListener;
import unnamed.NotificationReport;
import unnamed.ReceiverCallback;
import unnamed.ReceiverHandler;

/**
 * 过滤通知栏广播
 */
public class NotificationIntentReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance and overwritten by each uid broadcast
     * with a non-negative uid. It stays null until then, and getNameForUid itself returns null for
     * an unknown uid.
     */
    private static String uidPackageName = null;
    private Context context;
    private AppMonitor monitor = null;
    public ReceiverCallback callback;
    private Handler handler = new ReceiverHandler(this);

    public static Context getContext(NotificationIntentReceiver receiver) {
        return receiver.context;
    }

    public static String getUidPackageName() {
        return uidPackageName;
    }

    public static AppMonitor setMonitor(NotificationIntentReceiver receiver, AppMonitor monitor) {
        receiver.monitor = monitor;
        return monitor;
    }

    public static AppMonitor getMonitor(NotificationIntentReceiver receiver) {
        return receiver.monitor;
    }

    public static Handler getHandler(NotificationIntentReceiver receiver) {
        return receiver.handler;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Stored before the null check, so handleUidIntent and getContext see the context of the
        // latest broadcast.
        context = ctx;
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        switch (action) {
            case "com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW":
                boolean fromCloseButton = intent.getBooleanExtra("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_FROM_CLOSE_BUTTON", false);
                // A missing extra defaults to false, so only an explicit close-button close is
                // reported; the monitor starts either way.
                if (fromCloseButton)
                    new NotificationReport(
                            context,
                            (byte) 1,
                            (byte) 5,
                            (byte) 1,
                            (byte) 2,
                            (byte) 99,
                            (byte) 4);

                startMonitor(ctx);
                break;
            case "com.alterel.battery.APP_FORCE_STOP_COMPLETED":
                handleUidIntent(intent);
                break;
            case "com.alterel.battery.APP_UNINSTALL_COMPLETED":
                handleUidIntent(intent);
                break;
        }
    }

    private void handleUidIntent(Intent intent) {
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        // The -1 default marks a missing uid; such broadcasts are ignored and no monitor is
        // started.
        if (uid >= 0) {
            uidPackageName = context.getPackageManager().getNameForUid(uid);
            startMonitor(context);
        }
    }

    private void startMonitor(Context context) {
        // The null guard keeps at most one monitor per receiver instance, so later broadcasts
        // reuse it. Its listener is attached before start.
        if (monitor == null) {
            monitor = new AppMonitor(new MonitorCallback(this));
            monitor.setListener(new MonitorListener(this));
            monitor.start(context);
        }
    }


}
