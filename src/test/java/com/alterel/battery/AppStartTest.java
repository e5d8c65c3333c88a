package com.alterel.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alterel.battery.receiver.HandleCommandReceiver;
import com.alterel.battery.service.BatteryBackService;

import standin.StandInServer;
import standin.StatsEndpoints;
import unnamed.BatteryService;
import unnamed.CrashHandler;
import unnamed.ProcessMonitorDatabase;
import unnamed.ReporterConfig;
import unnamed.SettingsConfig;

/** The app's start (CMBatteryApp, launcher), its alarms and its command receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The alarm armed with the action, or null. */
    private static ScheduledAlarm alarm(Context context, String action) {
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static void worker() {
        shadowOf(CMBatteryApp.workerHandler.getLooper()).idle();
    }

    @Test
    public void startInstallsTheCrashHandlerStartsAndBindsTheServiceAndArmsTheAlarms() {
        Application app = Device.start(57, 310, 0);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(BatteryBackService.class.getName()));
        assertSame(BatteryService.getInstance(), CMBatteryApp.getBatteryModule());
        assertEquals(4 * 3600000L, alarm(app, "com.alterel.battery.ACTION_AUTOSTART_ALARM").interval);
        assertEquals(1800000L, alarm(app, "com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM").interval);
        assertTrue(shadowOf(alarm(app, "com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM").operation).isService());
        assertTrue(alarm(app, "com.alterel.battery.ACTION_HEAVYDRAIN_PROCESS_MONITOR_ALARM") != null);
        assertTrue(alarm(app, "com.alterel.battery.report.DAILY_REPORT") != null);
    }

    private static int activeReports(StandInServer server) {
        int count = 0;
        for (StandInServer.Record accepted : server.accepted(StatsEndpoints.DATA)) {
            for (Map<String, String> row : accepted.rows) {
                count += "cmb_active".equals(row.get("action")) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The 4-hour alarm reports the app active at most once in 12 hours; the 30-minute process
     * monitor alarm reaches the service, which samples the running apps.
     */
    @Test
    public void alarmsReachTheirReceiverAndTheService() {
        StandInServer server = StandInServer.start();
        server.clear();
        Application app = Device.start(57, 310, 0);
        Device.runningApps("com.example.mail");
        Device.services();
        for (int i = 0; i < 2; i++) {
            Device.alarm("com.alterel.battery.ACTION_AUTOSTART_ALARM");
            worker();
        }
        assertEquals(1, activeReports(server));
        ReporterConfig.getInstance(app).setLastReportSuccessTime(System.currentTimeMillis() - 13 * 3600000L);
        Device.alarm("com.alterel.battery.ACTION_AUTOSTART_ALARM");
        worker();
        assertEquals(2, activeReports(server));

        for (int i = 0; i < 2; i++) {
            Device.cpuTime(0, 1000 + 100 * i, 0);
            Device.alarm("com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM");
            Device.services();
            worker();
        }
        try (Cursor rows = ProcessMonitorDatabase.getInstance().queryRecentProcesses()) {
            assertTrue(rows.moveToFirst());
            assertEquals("com.example.mail", rows.getString(rows.getColumnIndex("pro_name")));
        }
    }

    private static void command(Application app, String action, long homeTime) {
        app.sendBroadcast(new Intent(app, HandleCommandReceiver.class).setAction("com.alterel.battery." + action)
                .putExtra("pkgName", "com.example.game").putExtra("homeTime", homeTime));
        Device.idle();
    }

    /**
     * The accessibility killer's commands: the close window over the top app (shown at once, or
     * 1.2 s after a screen-on within 2 s, when a hide cancels it); its close button's ACC_CLOSE
     * and the plain NORMAL_CLOSE open the app's details page.
     */
    @Test
    public void commandsShowAndHideTheCloseWindowAndOpenTheDetailsPage() {
        Application app = Device.start(57, 310, 0);
        Device.runningApps("com.example.game");
        SettingsConfig.getInstance(app).setTopAppAutoKill(true);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

        command(app, "ACTION_SHOW_TOP_APP_KILLER", System.currentTimeMillis());
        command(app, "ACTION_HIDE_TOP_APP_KILLER", 0);
        Device.idleFor(Duration.ofSeconds(2));
        assertEquals(0, windows.getViews().size());
        command(app, "ACTION_SHOW_TOP_APP_KILLER", 0);
        assertEquals(1, windows.getViews().size());

        for (String close : new String[] {"ACTION_ACC_CLOSE", "ACTION_NORMAL_CLOSE"}) {
            command(app, close, 0);
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
            assertEquals("package:com.example.game", details.getDataString());
        }
    }
}
