package com.alterel.battery.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void rankScreenListsRunningAppsByCpuShare() {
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

        BatteryRankActivity rank = Device.open(BatteryRankActivity.class, new Intent(app, BatteryRankActivity.class));
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            Device.idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, list.getChildCount());
        String[] expected = {APPS[1], "60.00%", APPS[2], "30.00%", APPS[0], "10.00%"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[2 * i], text(row, R.id.process_name));
            assertEquals(expected[2 * i + 1], text(row, R.id.process_battery_usage));
        }
    }
}
