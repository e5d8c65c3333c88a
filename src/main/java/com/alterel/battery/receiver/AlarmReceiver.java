package com.alterel.battery.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import unnamed.ActiveReporter;
import unnamed.EventReporter;
import unnamed.ReporterConfig;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
        super();
    }

    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.alterel.battery.ACTION_AUTOSTART_ALARM");
        // Request code 0 with no flags yields the same PendingIntent on every call, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Repeats every 4 hours.
        alarm.setRepeating(AlarmManager.RTC, nextAlarmTime(), 14400000L, pendingIntent);
    }

    private static long nextAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        // 15 minutes from now.
        return calendar.getTimeInMillis() + 900000L;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Report at most once every 12 hours.
        if((intent.getAction().equals("com.alterel.battery.ACTION_AUTOSTART_ALARM")) &&
                (43200000L <= Math.abs(System.currentTimeMillis() -
                        ReporterConfig.getInstance(context).getLastReportSuccessTime()))) {
            // Reached only for this alarm's action and at least 43,200,000 ms from the last
            // successful report. Because of Math.abs, a stored time 12 hours or more ahead of the
            // clock also lets a report through.
            EventReporter.reportDirect(context, "cmb_active");
            ActiveReporter.getInstance(context).reportActive();
        }

    }
}
