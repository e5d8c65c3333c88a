/*
 * Turns broadcasts into dismiss requests on a ScreenSaverManager2. An alarm-alert action from any
 * of the listed clock apps, or a close-system-dialogs broadcast raised by the global actions
 * (power) menu, makes the owner dismiss its screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver2 extends BroadcastReceiver {
    final ScreenSaverManager2 owner;

    AlarmReceiver2(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An action that is not in this list of alarm-alert actions falls through to the
        // dialog-close check, and a match takes the else branch.
        if (!action.equals("com.android.deskclock.ALARM_ALERT")
                && !action.equals("com.android.alarmclock.ALARM_ALERT")
                && !action.equals("com.lge.clock.alarmclock.ALARM_ALERT")
                && !action.equals("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT")
                && !action.equals("com.sonyericsson.alarm.ALARM_ALERT")
                && !action.equals("com.htc.android.worldclock.ALARM_ALERT")
                && !action.equals("com.htc.worldclock.ALARM_ALERT")
                && !action.equals("com.htc.android.worldclock.intent.action.ALARM_ALERT")

                && !action.equals("com.lenovomobile.deskclock.ALARM_ALERT")
                && !action.equals("com.lenovo.deskclock.ALARM_ALERT")
                && !action.equals("com.cn.google.AlertClock.ALARM_ALERT")
                && !action.equals("com.oppo.alarmclock.alarmclock.ALARM_ALERT")
                && !action.equals("com.zdworks.android.zdclock.ACTION_ALARM_ALERT")) {
            // Only a dialog close whose "reason" extra equals "globalactions" dismisses the
            // screen; every other reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && "globalactions".equals(intent.getStringExtra("reason"))) {
                owner.dismissFromTimer();
            }
        } else {
            // The flag is set before dismissFromTimer runs, so it is already raised while the
            // owner handles this alarm-triggered dismissal.
            owner.skipNextCheck = true;
            owner.dismissFromTimer();
        }
    }
}
