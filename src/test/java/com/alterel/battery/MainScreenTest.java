package com.alterel.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;
import com.alterel.battery.rating.RatingDialogActivity;
import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.BillowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CommonConfig;
import unnamed.RemainingTimeCalculator;
import unnamed.TimeEstimatorFacade;

/**
 * The main screen as the user meets it. No test destroys MainActivity while the battery is
 * unplugged: that posts the process exit (ExitAppTask), which would end the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void notificationOpensDashboardThatFollowsTheBattery() {
        Application app = Device.start(64, 295, 0);
        Device.idleFor(Duration.ofSeconds(1)); // the service posts its notification 0.5 s after a reading
        MainActivity main = (MainActivity) Device.follow(Device.tapNotification(201, R.id.view_cc20));

        assertEquals("64", text(main, R.id.tv_battery_num));
        assertEquals("29\u00b0C", text(main, R.id.tv_temp_num) + text(main, R.id.tv_temp_per));
        String time64 = text(main, R.id.tv_suggest_summary);
        assertTrue(time64, time64.matches("\\d+h \\d+m"));
        assertEquals(estimate(64), time64);
        assertWave(main, 0.64f);

        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        Device.battery(30, 295, 0);
        assertEquals("30", text(main, R.id.tv_battery_num));
        assertEquals("84\u00b0F", text(main, R.id.tv_temp_num) + text(main, R.id.tv_temp_per));
        assertEquals(estimate(30), text(main, R.id.tv_suggest_summary));
        assertNotEquals(time64, text(main, R.id.tv_suggest_summary));
        assertWave(main, 0.30f);
    }

    @Test
    public void orangeStatusThenBallPressScansAndOpensOptimizeList() {
        Application app = Device.start(64, 295, 0);
        // a 10 minute screen timeout is one thing to optimise
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        MainActivity main = Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        passUntil(() -> text(main, R.id.tv_suggest).startsWith("1+"));
        Device.idleFor(Duration.ofSeconds(2));
        assertEquals(app.getColor(R.color.main_orange), background(main));
        passUntil(() -> main.findViewById(R.id.ball_scale_layout).getAnimation() == MainActivity.getHeartbeatAnim(main));

        pressBall(main);
        Device.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scanning_view).getVisibility());
        Intent next = nextActivity(app);
        assertEquals(OptimizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("scan_status", -1));
    }

    @Test
    public void menuOpensAndEachEntryStartsItsScreen() {
        Application app = Device.start(64, 295, 0);
        MainActivity main = Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_layout).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        main.onKey(menu.getContentView(), KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(menu.isShowing());

        Object[][] entries = {
            {R.id.menu_white_list, WhiteAppListActivity.class.getName()},
            {R.id.menu_settings, MainSettingActivity.class.getName()},
            {R.id.menu_help_us, "http://www.vendor.example/translate/"},
            {R.id.menu_join_us, "http://www.vendor.example/beta/"},
            {R.id.icon_menu_update_layout, "market://details?id=com.alterel.battery"},
            {R.id.icon_menu_rating_layout, RatingDialogActivity.class.getName()},
            {R.id.icon_menu_feedback_layout, "http://www.vendor.example/beta/"}, // no mail app
            {R.id.icon_menu_about_layout, AboutActivity.class.getName()},
        };
        shadowOf(app).clearStartedServices();
        for (Object[] entry : entries) {
            main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById((Integer) entry[0]).performClick();
            assertFalse(menu.isShowing());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(entry[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
            assertEquals("cmbattery_menu", shadowOf(app).getNextStartedService().getStringExtra("TABLE_NAME"));
        }
    }

    @Test
    public void ratingPromptOpensAfterTheSecondOptimisation() {
        Application app = Device.start(64, 295, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        for (int optimisation = 1; optimisation <= 2; optimisation++) {
            assertNull(shadowOf(app).getNextStartedActivity());
            pressBall(controller.get());
            Intent results = nextActivity(app); // nothing to optimise: straight to the results
            assertEquals(OptimizeResultsActivity.class.getName(), results.getComponent().getClassName());
            controller.pause().stop();
            Robolectric.buildActivity(OptimizeResultsActivity.class, results).setup().get()
                    .onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Intent back = nextActivity(app);
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            controller.newIntent(back).restart().start().resume(); // singleTask: the same screen comes back
            Device.idle();
        }
        assertEquals(RatingDialogActivity.class.getName(), nextActivity(app).getComponent().getClassName());
    }

    @Test
    public void mainPageReportsItsVisitsAndHandsTheCloudNotifyFlagToTheNotification() {
        Application app = Device.start(64, 295, 0);
        app.getSharedPreferences("cloud_config", 0).edit().putInt("notify_flag", 1).commit();
        Device.idleFor(Duration.ofSeconds(1));
        Intent fromNotification = Device.tapNotification(201, R.id.view_cc20);
        shadowOf(app).clearStartedServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromNotification).setup();
        Device.idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW".equals(i.getAction())));
        // the entry from the notification, the visit, the first visit of the day
        assertEquals(Arrays.asList(8, 4, 2), activeRows(app));
        controller.pause().resume();
        assertEquals(Arrays.asList(4), activeRows(app));

        Device.battery(63, 295, 0); // the next notification takes the simple flow: its tap opens the scan
        Device.idleFor(Duration.ofSeconds(1));
        assertEquals(ScanningActivity.class.getName(), Device.tapNotification(201, R.id.view_cc20).getComponent().getClassName());
    }

    private static List<Integer> activeRows(Application app) {
        List<Integer> rows = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("cmbattery_active".equals(i.getStringExtra("TABLE_NAME"))) {
                rows.add((int) i.getByteExtra("active", (byte) 0));
            }
        }
        return rows;
    }

    /** Lets the clock run in steps of 50 ms, giving the app's threads real time, until the condition holds. */
    private static void passUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            assertTrue("not within 20 s", step < 400);
            Thread.yield();
            Device.idleFor(Duration.ofMillis(50));
        }
    }

    private static void pressBall(MainActivity main) {
        View ball = main.findViewById(R.id.ball);
        int x = (ball.getLeft() + ball.getRight()) / 2;
        int y = (ball.getTop() + ball.getBottom()) / 2;
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent nextActivity(Application app) {
        Intent[] next = new Intent[1];
        passUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String estimate(int level) {
        return new RemainingTimeCalculator(TimeEstimatorFacade.estimateTime(level, true), 0.4f).format().toString();
    }

    private static void assertWave(MainActivity main, float level) {
        BillowView billow = main.findViewById(R.id.billow);
        assertTrue(billow.getHeight() > 0);
        assertEquals(billow.getHeight() * (1 - level), (float) ReflectionHelpers.getField(billow, "waterLevel"), 0.5f);
    }

    private static int background(MainActivity main) {
        return ((ColorDrawable) main.findViewById(R.id.background).getBackground()).getColor();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
