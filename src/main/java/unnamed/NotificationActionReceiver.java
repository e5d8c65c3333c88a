/*
 * Handles the three broadcasts BatteryNotificationManager registers for. A close-subview broadcast
 * redraws the merged notification via refreshForeground, first sending two reports when it came
 * from the close button; force-stop and uninstall broadcasts both pass the intent to onUidRemoved,
 * which clears the top app if the uid matches.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.battery.CMBatteryApp;

class NotificationActionReceiver extends BroadcastReceiver
{
    NotificationActionReceiver(final BatteryNotificationManager owner)
    {
        mOwner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (intent != null)
        {
            switch (intent.getAction())
            {
                case "com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW":
                    // The extra defaults to false, so a broadcast without it skips the reports and
                    // only refreshes.
                    if (intent.getBooleanExtra("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_FROM_CLOSE_BUTTON", false))
                    {
                        new BatteryReporter(context, (byte) 1, (byte) 5, (byte) 1, (byte) 2, (byte) 99, (byte) 4);
                        new ClickReporter(context, (byte) 8, (byte) 0, (byte) 0);
                    }
                    // getInstance returns the same object as mOwner once the manager exists.
                    BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).refreshForeground();
                    break;

                case "com.alterel.battery.APP_FORCE_STOP_COMPLETED":
                    mOwner.onUidRemoved(context, intent);
                    break;

                case "com.alterel.battery.APP_UNINSTALL_COMPLETED":
                    mOwner.onUidRemoved(context, intent);
                    break;

                default:
                    break;
            }
        }
    }

    final BatteryNotificationManager mOwner;
}
