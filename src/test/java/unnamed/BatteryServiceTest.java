package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.Device;
import com.alterel.battery.rank.BatteryRankActivity;
import com.alterel.battery.service.ChargingService;

/** The battery service pipeline: monitor, service binder, bound clients, charge-time learning. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private final List<BatteryInfo> infos = new ArrayList<>();
    private final List<Boolean> screens = new ArrayList<>();
    private BatteryServiceClient client;

    /** A client bound to the service as each screen binds one. */
    private void bind(Application app) {
        client = new BatteryServiceClient(() -> { });
        client.setDataListener(infos::add);
        client.setStateListener(screens::add);
        client.bind(app);
        Device.idle();
    }

    private BatteryInfo last() {
        return infos.get(infos.size() - 1);
    }

    /** A new reading some minutes later, with the charge-time store's writes done. */
    private static void charge(int level, int minutes) {
        Device.idleFor(Duration.ofMinutes(minutes));
        Device.battery(level, 300, 2);
        shadowOf(CMBatteryApp.workerHandler.getLooper()).idle();
    }

    @Test
    public void boundClientGetsTheBatteryAndChargingIsLearnt() {
        Application app = Device.start(57, 310, 0);
        bind(app);
        assertEquals(57, last().level);
        assertEquals(310, last().temperature);
        assertEquals(0, last().plugged);

        charge(58, 0);
        assertEquals(2, last().plugged);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, last().status);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!ChargingService.class.getName().equals(started.getComponent().getClassName()));

        charge(59, 2);
        charge(60, 2);
        try (Cursor row = BatteryDatabase.getInstance(app).db.rawQuery("select start_level, end_level, sec, type from level", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("59 60 120 2", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2) + " " + row.getInt(3));
        }
    }

    /**
     * The charge state and minutes left come from the battery intent's extras and what earlier
     * charges taught: below 80 state 1, from 80 state 2; full, state 3 for a 10-minute count-down,
     * then 4; the minutes left are the learnt seconds from the level up to 100, plus 10.
     */
    @Test
    public void chargeStateAndMinutesLeftFollowTheReadingsAndWhatWasLearnt() {
        Application app = Device.start(70, 300, 2);
        bind(app);
        assertEquals(1, last().state);
        assertEquals(10, last().estimatedMinutes);
        for (int level = 96; level <= 100; level++) {
            charge(level, 3);
        }
        assertEquals(3, last().state);
        Device.idleFor(Duration.ofMinutes(10));
        assertEquals(4, last().state);
        assertEquals(0, last().estimatedMinutes);

        Device.battery(100, 300, 0);
        charge(97, 60);
        assertEquals(2, last().state);
        assertEquals(10 + 3 * 3, last().estimatedMinutes);
    }

    @Test
    public void screenOnAndOffReachBoundClients() {
        Application app = Device.start(57, 310, 0);
        bind(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Device.idle();
        assertEquals(Arrays.asList(false, true), screens);
    }

    /** The app, each screen and each client reach the service through the one binder interface. */
    @Test
    public void screensReachTheServiceThroughOneApi() {
        Application app = Device.start(57, 310, 0);
        BatteryRankActivity screen = Device.open(BatteryRankActivity.class, new Intent(app, BatteryRankActivity.class));
        bind(app);
        assertSame(Device.service().binder, CMBatteryApp.getBatteryModule());
        assertSame(Device.service().binder, screen.batteryService);
        assertSame(Device.service().binder, client.getService());
    }
}
