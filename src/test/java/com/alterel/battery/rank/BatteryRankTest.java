package com.alterel.battery.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.Device;
import com.alterel.battery.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryRankTest {
    private static final String[] APPS = {"com.example.maps", "com.example.music", "com.example.chat"};

    /** The process-monitor alarm, as AlarmManager delivers it to the service, run to its end. */
    private static void monitor() {
        Device.service().onStartCommand(new Intent("com.alterel.battery.ACTION_PROCESS_MONITOR_ALARM"), 0, 1);
        shadowOf(CMBatteryApp.workerHandler.getLooper()).idle();
    }

    /** Opens the rank screen with its intent and waits for its three rows. */
    private static BatteryRankActivity rankScreen(Application app) throws InterruptedException {
        BatteryRankActivity rank = Device.open(BatteryRankActivity.class, new Intent(app, BatteryRankActivity.class));
        Device.shown(rank);
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        for (long end = System.currentTimeMillis() + 20000; list.getChildCount() < 3 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            Device.idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, list.getChildCount());
        return rank;
    }

    /** The three apps run through two monitor passes, using 10 %, 60 % and 30 % of the CPU time between them. */
    private static Application threeAppsMonitored() {
        Application app = Device.start(60, 300, 0);
        Device.runningApps(APPS);
        for (int i = 0; i < APPS.length; i++) {
            Device.cpuTime(i, 1000, 0);
        }
        monitor();
        Device.cpuTime(0, 1080, 20);
        Device.cpuTime(1, 1500, 100);
        Device.cpuTime(2, 1250, 50);
        monitor();
        return app;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void rankScreenListsRunningAppsByCpuShare() throws InterruptedException {
        Application app = threeAppsMonitored();

        BatteryRankActivity rank = rankScreen(app);
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        String[] expected = {APPS[1], "60.00%", APPS[2], "30.00%", APPS[0], "10.00%"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[2 * i], text(row, R.id.process_name));
            assertEquals(expected[2 * i + 1], text(row, R.id.process_battery_usage));
        }

        // Pulling the list up shows more of it.
        View listArea = rank.findViewById(R.id.battery_rank_list_container);
        int height = listArea.getHeight();
        View content = rank.findViewById(R.id.battery_rank_content_container);
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 580; y >= 300; y -= 20) {
            content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
            Device.idleFor(Duration.ofMillis(16));
        }
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        Device.idleFor(Duration.ofSeconds(1));
        assertTrue(listArea.getHeight() > height);

        // A row's Close button leads to the app's details page with the force-stop guide.
        list.getChildAt(0).findViewById(R.id.process_button).performClick();
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(4099, stop.getIntExtra("flag", 0));
        assertEquals(APPS[1], stop.getStringArrayExtra("pkgName_list")[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void anAppUninstalledWhileItsProcessRunsCanStillBeClosed() throws InterruptedException {
        Application app = threeAppsMonitored();
        shadowOf(app.getPackageManager()).deletePackage(APPS[2]);

        RecyclerView list = rankScreen(app).findViewById(R.id.recycler_view);
        View row = null;
        for (int i = 0; i < 3; i++) {
            if (text(list.getChildAt(i), R.id.process_battery_usage).equals("30.00%")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.process_button).performClick();
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(APPS[2], stop.getStringArrayExtra("pkgName_list")[0]);
        assertEquals(3, stop.getStringArrayExtra("pkgName_list").length);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void systemAppsRankLastWithNothingToCloseAndTheFilterCanDropThem() throws Exception {
        Application app = Device.start(60, 300, 0);
        Device.runningApps(APPS[0], APPS[1], "com.example.system");
        PackageInfo system = app.getPackageManager().getPackageInfo("com.example.system", 0);
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        for (int i = 0; i < 3; i++) {
            Device.cpuTime(i, 1000, 0);
        }
        monitor();
        Device.cpuTime(0, 1100, 0);
        Device.cpuTime(1, 1300, 0);
        Device.cpuTime(2, 1600, 0);
        monitor();

        RecyclerView list = rankScreen(app).findViewById(R.id.recycler_view);
        String[] expected = {APPS[1], "30.00%", APPS[0], "10.00%", "com.example.system", "60.00%"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], text(list.getChildAt(i), R.id.process_name));
            assertEquals(expected[2 * i + 1], text(list.getChildAt(i), R.id.process_battery_usage));
        }
        View systemRow = list.getChildAt(2);
        assertEquals(app.getString(R.string.btn_ignore), text(systemRow, R.id.process_button));
        systemRow.findViewById(R.id.process_button).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ((Filterable) list.getAdapter()).getFilter().filter("apps only");
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() > 2; i++) {
            Thread.sleep(10);
            Device.idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
