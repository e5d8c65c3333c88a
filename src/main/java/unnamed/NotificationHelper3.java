/*
 * Static helpers that post and cancel notifications through the system NotificationManager. The
 * rest pass settings to a BatteryServiceApi, but only while the status-bar option is on. Every
 * method catches its own exceptions: the notification calls ignore them silently, while the
 * forwarders print the stack trace.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper3 {

    public static void cancelNotification(Context context, int notificationId){
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        } catch (Exception e){}
    }

    /**
     * Posting with an id already in use replaces that notification; BatteryNotification uses 201
     * for its combined one.
     */
    public static void postNotification(Context context, int notificationId, Notification notification){
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        } catch (Exception e){}
    }
    public static void cancelNotificationById(Context context, int Id) {
		try {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Id);
		} catch (Exception e) {

		}
	}

    /**
     * Writes a fresh estimate under the key fillLevelViews reads, then blocks the calling thread
     * for 100 ms before asking the service to refresh. An exception at any step skips the steps
     * after it.
     */
    public static void runDelayed(Context context, BatteryServiceApi batteryService2){

		SettingsConfig settings = SettingsConfig.getInstance(context);
		if(settings.isStatusbarEnabled()) {
			try {
				PowerHelper.setFloat("com.alterel.battery.Availabletime", TimeEstimatorFacade.estimateTime(BatteryMonitor.getBatteryValue("level"), true));
				Thread.sleep(100L);
				batteryService2.refreshBattery();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Sends nothing while the status-bar option is off and passes the level through unchanged.
	 */
	public static void invokeWithInt(Context context, BatteryServiceApi batteryService2,int level) {
		SettingsConfig settings = SettingsConfig.getInstance(context);
		if(settings.isStatusbarEnabled()) {
			try {
				batteryService2.setLowBatteryLevel(level);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void applyFlag(Context context, BatteryServiceApi batteryService2, boolean enabled){
		SettingsConfig settings = SettingsConfig.getInstance(context);
		if(settings.isStatusbarEnabled()) {
			try {
				batteryService2.setAutoKill(enabled);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void applyOtherFlag(Context context, BatteryServiceApi batteryService2, boolean flag){
		SettingsConfig settings = SettingsConfig.getInstance(context);
		if(settings.isStatusbarEnabled()) {
			try {
				batteryService2.setNotifyEnabled(flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
