package com.alterel.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;
import com.alterel.battery.rating.RatingDialogActivity;
import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.BillowView;
import com.alterel.battery.view.KTitle;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChargingTest;
import unnamed.CommonConfig;
import unnamed.RemainingTimeCalculator;
import unnamed.SettingsConfig;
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
    @Config(shadows = {ChargingTest.DeviceWallpaper.class, ChargingTest.DeviceSurface.class})
    public void mainPageReportsItsVisitsAndHandsOverToNotificationAndScreenSaver() {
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

        MainActivity main = controller.get();
        Device.battery(63, 295, BatteryManager.BATTERY_PLUGGED_AC); // the screen saver's knob comes over the page
        assertFalse(MainActivity.isAnimLocked(main));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        View knob = windows.get(windows.size() - 1);
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Device.idle();
        assertTrue(MainActivity.isAnimLocked(main)); // the saver shows: the ball's heartbeat pauses
    }

    @Test
    public void sharedWidgetsFeedbackChooserAndTitleBar() {
        Application app = Device.start(64, 295, 0);
        mailApp(app, "org.example.mail", "Mail");
        mailApp(app, "org.example.post", "Post");
        MainActivity main = Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.icon_menu_feedback_layout).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog(); // PopupDialog through ShareDialogHelper
        assertTrue(chooser.isShowing());
        ViewGroup apps = chooser.findViewById(R.id.share_content_view);
        assertEquals(2, apps.getChildCount());
        assertEquals("Post", ((TextView) apps.getChildAt(1).findViewById(R.id.label)).getText().toString());
        apps.getChildAt(1).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.post", mail.getComponent().getPackageName());
        assertTrue(mail.getDataString().startsWith("mailto:feedback@mail.example?subject="));
        chooser.findViewById(R.id.main_window).performClick(); // a tap outside the box
        assertFalse(chooser.isShowing());

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_settings).performClick();
        Activity settings = Device.follow(shadowOf(app).getNextStartedActivity());
        KTitle title = settings.findViewById(R.id.k_title);
        assertEquals(app.getString(R.string.setting_title), ((TextView) title.getNameTv()).getText().toString());
        title.getBackButton().performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void statusToColourAndText() {
        Application app = Device.start(64, 295, 0);
        MainActivity main = Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        int blue = app.getColor(R.color.main_blue);
        Object[][] statuses = {{4, R.string.sgt_good}, {3, R.string.sgt_need_deep_opt}, {1, R.string.sgt_default}};
        for (Object[] status : statuses) {
            main.onStatusChanged((Integer) status[0]);
            assertEquals(app.getString((Integer) status[1]), text(main, R.id.tv_suggest));
            assertEquals(blue, background(main));
        }
        main.onStatusChanged(2);
        assertEquals("1+ items need optimizing", text(main, R.id.tv_suggest));
        assertEquals(blue, background(main)); // orange comes in once the blue has faded out
        Device.idleFor(Duration.ofSeconds(2));
        assertEquals(app.getColor(R.color.main_orange), background(main));
    }

    @Test
    public void ratingPromptAtTwoThenEveryIntervalOnce() {
        Application app = Device.start(64, 295, 0);
        CommonConfig config = CommonConfig.getInstance(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        List<Integer> prompted = new ArrayList<>();
        for (int count = 1; count <= 8; count++) {
            config.incrementOptimizeCount();
            for (int resume = 0; resume < 2; resume++) { // a second return at the same count asks nothing
                controller.pause().resume();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(RatingDialogActivity.class.getName())) {
                    prompted.add(count);
                }
            }
        }
        assertEquals(Arrays.asList(2, 5, 8), prompted); // the default interval is 3
        app.getSharedPreferences("cloud_config", 0).edit().putInt("rating_interval", 2).putInt("rating_switch", 0).commit();
        config.incrementOptimizeCount();
        config.incrementOptimizeCount();
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity()); // 10 would ask every 2, but the cloud switched it off
        app.getSharedPreferences("cloud_config", 0).edit().putInt("rating_switch", 1).commit();
        controller.pause().resume();
        assertEquals(RatingDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        config.setBatteryRatingShown(true);
        config.incrementOptimizeCount();
        config.incrementOptimizeCount();
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity()); // rated: never again
    }

    @Test
    public void temperatureUnitFromStoredChoiceElseSimCountry() {
        Application app = Device.start(64, 295, 0);
        SettingsConfig config = SettingsConfig.getInstance(app);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        assertEquals(Arrays.asList("21", "\u00b0C"), Arrays.asList(config.formatTemperature(21))); // no SIM
        shadowOf(telephony).setSimCountryIso("gb");
        assertEquals("\u00b0C", config.formatTemperature(21)[1]);
        shadowOf(telephony).setSimCountryIso("ca");
        assertEquals(Arrays.asList("69", "\u00b0F"), Arrays.asList(config.formatTemperature(21))); // 37.8 + 32, cut to whole degrees
        shadowOf(telephony).setSimCountryIso("US");
        assertEquals("98", config.formatTemperature(37)[0]);
        assertEquals("14", config.formatTemperature(-10)[0]);
        config.setTemperatureUnit(1); // the user's choice wins over the SIM
        assertEquals(Arrays.asList("21", "\u00b0C"), Arrays.asList(config.formatTemperature(21)));
        shadowOf(telephony).setSimCountryIso("gb");
        config.setTemperatureUnit(2);
        assertEquals("\u00b0F", config.formatTemperature(21)[1]);
    }

    @Test
    public void remainingTimeText() {
        Device.start(64, 295, 0);
        assertEquals("15h 5m", new RemainingTimeCalculator(905f, 0.4f).format().toString());
        assertEquals("1h 0m", new RemainingTimeCalculator(59.6f, 0.4f).format().toString()); // rounded to the minute
        assertEquals("45m", new RemainingTimeCalculator(45.2f, 0.4f).format().toString()); // no hours below one
        assertEquals("0m", new RemainingTimeCalculator(-30f, 0.4f).format().toString()); // never negative
        assertEquals("0h 45m", new RemainingTimeCalculator(45f, 1f).useDefaultSeparator().showHours().showMinutes().build().toString());
        assertEquals("+ 2h:3m", new RemainingTimeCalculator(123f, 1f).appendText("+ ").setSeparator(":").formatTime().toText().toString());
        Spanned text = (Spanned) new RemainingTimeCalculator(905f, 0.4f).format();
        RelativeSizeSpan[] units = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(2, units.length); // "h" and "m" drawn at 0.4 of the digits
        assertEquals("h", text.subSequence(text.getSpanStart(units[0]), text.getSpanEnd(units[0])).toString());
        assertEquals(0.4f, units[1].getSizeChange(), 0f);
    }

    private static void mailApp(Application app, String pkg, String label) {
        Device.install(pkg, label);
        ComponentName compose = new ComponentName(pkg, pkg + ".Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, mailto);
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

    /** A finger's press at the ball's centre, through the window. */
    private static void pressBall(MainActivity main) {
        View ball = main.findViewById(R.id.ball);
        int[] at = new int[2];
        ball.getLocationInWindow(at);
        int x = at[0] + ball.getWidth() / 2;
        int y = at[1] + ball.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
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
