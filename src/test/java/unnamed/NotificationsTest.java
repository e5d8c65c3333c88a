package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.Device;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.ScanningActivity;
import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.view.NullActivity;

/** The status notification (id 201), the low/full reminders, the heavy-drain alert and NullActivity, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void ongoingNotificationShowsLevelTemperatureAndTimeLeft() {
        Application app = Device.start(42, 302, 0);
        Device.idleFor(Duration.ofSeconds(1));
        Notification status = shade().getNotification(201);
        assertEquals("level_42", app.getResources().getResourceEntryName(status.icon));
        View views = status.contentView.apply(app, new FrameLayout(app));
        assertEquals("42%", text(views, R.id.level));
        assertEquals("30°C", text(views, R.id.temperature) + text(views, R.id.temperature_unit));
        assertEquals(app.getString(R.string.nf_remain_time), text(views, R.id.prefix));
        assertTrue((text(views, R.id.hour) + ":" + text(views, R.id.minute)).matches("\\d\\d:\\d\\d"));

        reading(50, 302, 2);
        assertEquals(app.getString(R.string.nf_charge_left_time), text(statusViews(), R.id.prefix));
    }

    @Test
    public void lowBatteryAddsTheReminderAndFullChargePostsTheNotice() {
        Application app = Device.start(42, 302, 0);
        reading(15, 302, 0);
        assertTrue(shadeText().contains(app.getString(R.string.nt_power_under_20_title)));
        reading(100, 302, 1);
        assertTrue(shadeText().contains(app.getString(R.string.nt_fullbattery_title)));
        Device.idleFor(Duration.ofMinutes(10)); // the full-charge wait
        View views = statusViews();
        assertEquals(app.getString(R.string.nf_charge_done), text(views, R.id.prefix));
        for (View shown = views.findViewById(R.id.prefix); shown != views; shown = (View) shown.getParent()) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
    }

    /**
     * 20 % and 12 % unplugged remind (12 first); plugging in takes the reminder away. With the
     * reminder not merged into the status notification (as the main screen sets it by default),
     * the reminder is id 3 and the status still follows each reading.
     */
    @Test
    public void reminderThresholds() throws Exception {
        Application app = Device.start(42, 302, 0);
        CMBatteryApp.getBatteryModule().setLowBatteryLevel(0);
        String under20 = app.getString(R.string.nt_power_under_20_title);
        String under12 = app.getString(R.string.nt_power_under_12_title);
        reading(21, 302, 0);
        assertFalse(shadeText().contains(under20));
        reading(20, 302, 0);
        assertTrue(shadeText().contains(under20));
        assertEquals("20%", text(statusViews(), R.id.level));
        reading(12, 302, 0);
        assertTrue(shadeText().contains(under12));
        assertEquals("12%", text(statusViews(), R.id.level));
        reading(12, 302, 1);
        assertFalse(shadeText().contains(under12) || shadeText().contains(under20));
    }

    /** A low-battery reminder that the user has dismissed stays away while the level keeps falling under 12 %. */
    @Test
    public void dismissedReminderIsNotPostedAgainForTheSameKind() throws Exception {
        Application app = Device.start(42, 302, 0);
        CMBatteryApp.getBatteryModule().setLowBatteryLevel(0);
        String under12 = app.getString(R.string.nt_power_under_12_title);
        reading(12, 302, 0);
        assertTrue(shadeText().contains(under12));
        app.getSystemService(NotificationManager.class).cancel(3);
        reading(11, 302, 0);
        assertFalse(shadeText().contains(under12));
    }

    /** The full-charge sound plays from 08:00 to 22:59 only, and never for a low-battery reminder. */
    @Test
    public void soundHours() {
        Application app = Device.start(100, 302, 1);
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int hour : new int[] {7, 8, 22, 23}) {
                localHour(hour);
                BatteryNotifier.showPowerReminder(app, info(100, 1), true, false);
                assertEquals("at " + hour, hour >= 8 && hour <= 22, shade().getNotification(3).sound != null);
            }
            localHour(12);
            BatteryNotification merged = new BatteryNotification(app);
            merged.showChargingNotification(info(100, 1), true);
            assertNotNull(shade().getNotification(201).sound);
            merged.showChargingNotification(info(15, 0), true);
            assertNull(shade().getNotification(201).sound);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void smallIconPerLevel() {
        Application app = Device.start(42, 302, 0);
        BatteryNotification status = new BatteryNotification(app);
        for (int level = 0; level <= 100; level++) {
            status.postStatusNotification(info(level, 0));
            assertEquals("level_" + level, app.getResources().getResourceEntryName(shade().getNotification(201).icon));
        }
    }

    /**
     * The half-hourly heavy-drain run ranks the processes by the CPU time the process monitor
     * sampled; from the day's third run on, an app above the threshold gets the alert (id 2). Its
     * tap opens the app's details page through NullActivity; the force stop clears it.
     */
    @Test
    public void heavyDrainAlertNamesTheAppAndGoesWhenItIsForceStopped() throws Exception {
        Application app = Device.start(42, 302, 0);
        Device.runningApps("com.example.heavy", "com.example.light");
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.heavy",
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Device.idleFor(Duration.ofSeconds(1));
        Intent body = Device.tapNotification(201, R.id.view_cc20);
        assertEquals(MainActivity.class.getName(), body.getComponent().getClassName());
        Device.open(MainActivity.class, body);
        for (int run = 1; run <= 3; run++) {
            Device.cpuTime(0, 950 * run, 0);
            Device.cpuTime(1, 50 * run, 0);
            Device.alarms(Duration.ofMinutes(30));
        }
        Notification alert = shade().getNotification(2);
        View views = alert.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getPackageManager().getApplicationInfo("com.example.heavy", 0)),
                text(views, R.id.detail_info));

        alert.contentIntent.send();
        NullActivity trampoline = Device.open(NullActivity.class, shadowOf(app).getNextStartedActivity());
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.heavy", details.getDataString());
        Device.idleFor(Duration.ofSeconds(2));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.fromParts("package", "com.example.heavy", null))
                .putExtra(Intent.EXTRA_UID, 10100));
        Device.idle();
        assertNull(shade().getNotification(2));
        // the home key closes the force-stop tip over the details page, and the trampoline
        assertTrue(SystemDetailTip.getInstance(app).isShowingOnTop());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.idle();
        assertFalse(SystemDetailTip.getInstance(app).isShowingOnTop());
        assertTrue(trampoline.isFinishing());
    }

    /** The heavy-drain alert's stop button and the rest of the alert are told apart (BUTTON, OTHERS). */
    @Test
    public void heavyDrainAlertTellsTheButtonFromTheRest() throws Exception {
        Application app = Device.start(42, 302, 0);
        Device.runningApps("com.example.heavy", "com.example.light");
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.heavy",
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Device.idleFor(Duration.ofSeconds(1));
        Device.open(MainActivity.class, Device.tapNotification(201, R.id.view_cc20));
        for (int run = 1; run <= 3; run++) {
            Device.cpuTime(0, 950 * run, 0);
            Device.cpuTime(1, 50 * run, 0);
            Device.alarms(Duration.ofMinutes(30));
        }
        assertEquals("BUTTON", Device.tapNotification(2, R.id.notification_optimize_button).getStringExtra("heavydrain_button_area"));
        shade().getNotification(2).contentIntent.send();
        assertEquals("OTHERS", shadowOf(app).getNextStartedActivity().getStringExtra("heavydrain_button_area"));
    }

    /**
     * An app is heavy above 7.5 % of the last hour's CPU; it is named from the day's third run on,
     * then not again within the next two runs. Five apps running in the background, none heavy,
     * get the "apps in background" alert instead.
     */
    @Test
    public void heavyDrainThreshold() {
        Application app = Device.start(42, 302, 0);
        Device.idleFor(Duration.ofSeconds(1));
        HeavyDrainMonitorReceiver receiver = new HeavyDrainMonitorReceiver();
        // the receiver gets its Context; another action than its alarm's asks for no rank list
        receiver.onReceive(app, new Intent("com.alterel.battery.ANOTHER_ACTION"));
        CommonConfig config = CommonConfig.getInstance(app);
        config.setHeavyDrainScanCount(2);
        assertNull(HeavyDrainMonitorReceiver.getHeavyProcess(receiver, ranks(50f)));
        config.setHeavyDrainScanCount(3);
        assertNull(HeavyDrainMonitorReceiver.getHeavyProcess(receiver, ranks(7.5f)));
        assertEquals("app0", HeavyDrainMonitorReceiver.getHeavyProcess(receiver, ranks(7.6f)).packageName);
        config.setHeavyDrainScanCount(5);
        assertNull(HeavyDrainMonitorReceiver.getHeavyProcess(receiver, ranks(50f)));
        config.setHeavyDrainScanCount(6);
        assertEquals("app0", HeavyDrainMonitorReceiver.getHeavyProcess(receiver, ranks(50f)).packageName);

        Handler handler = HeavyDrainMonitorReceiver.getHandler(receiver);
        handler.sendMessage(handler.obtainMessage(1, ranks(5f, 5f, 5f, 5f, 5f)));
        Device.idle();
        assertTrue(shadeText().contains(app.getString(R.string.nt_background_msg) + "\n"));
    }

    /**
     * In the simple flow the background-apps alert opens the scan screen; a tap while that screen
     * is open reaches it again and is reported as that tap (the alert's state 2, area 6, scenario 3).
     */
    @Test
    public void alertTapReachingTheOpenScanScreenReportsThatTap() {
        Application app = Device.start(42, 302, 0);
        app.getSharedPreferences("cloud_config", 0).edit().putInt("notify_flag", 1).commit();
        Device.idleFor(Duration.ofSeconds(1));
        Device.open(MainActivity.class, Device.tapNotification(201, R.id.view_cc20));
        ActivityController<ScanningActivity> scanning = Robolectric.buildActivity(ScanningActivity.class,
                new Intent(app, ScanningActivity.class)).setup();
        Device.idle();
        HeavyDrainMonitorReceiver receiver = new HeavyDrainMonitorReceiver();
        receiver.onReceive(app, new Intent("com.alterel.battery.ANOTHER_ACTION"));
        CommonConfig.getInstance(app).setHeavyDrainScanCount(6);
        Handler handler = HeavyDrainMonitorReceiver.getHandler(receiver);
        handler.sendMessage(handler.obtainMessage(1, ranks(5f, 5f, 5f, 5f, 5f)));
        Device.idle();
        Intent tap = Device.tapNotification(2, R.id.right_group);
        assertEquals(ScanningActivity.class.getName(), tap.getComponent().getClassName());
        shadowOf(app).clearStartedServices();
        scanning.newIntent(tap);
        Intent row = shadowOf(app).getNextStartedService();
        while (!"cmbattery_notify".equals(row.getStringExtra("TABLE_NAME"))) {
            row = shadowOf(app).getNextStartedService();
        }
        assertEquals(Arrays.asList(2, 3, 6), Arrays.asList((int) row.getByteExtra("state", (byte) 0),
                (int) row.getByteExtra("scene", (byte) 0), (int) row.getByteExtra("area", (byte) 0)));
        assertNull(shade().getNotification(2));
    }

    /** A rank list as BatteryRankManager gives it: apps app0, app1... with these CPU shares, all running. */
    private static List<ProcessCpuInfo> ranks(float... percents) {
        List<ProcessCpuInfo> ranks = new ArrayList<>();
        for (float percent : percents) {
            ProcessCpuInfo info = new ProcessCpuInfo();
            info.packageName = "app" + ranks.size();
            info.appName = info.packageName;
            info.percent1h = percent;
            info.running = 1;
            ranks.add(info);
        }
        return ranks;
    }

    /**
     * Without the accessibility service, switching smart saving on (mode 2: API 16+, no MIUI)
     * opens the accessibility settings through NullActivity, with the guide over them.
     */
    @Test
    public void smartSavingOpensAccessibilitySettingsWithTheGuide() {
        Application app = Device.start(42, 302, 0);
        MainSettingActivity settings = Device.open(MainSettingActivity.class, new Intent(app, MainSettingActivity.class));
        settings.findViewById(R.id.smart_power_saving).performClick();
        NullActivity trampoline = Device.open(NullActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Device.idleFor(Duration.ofSeconds(1));
        assertTrue(SmartPowerSavingGuide.getInstance(app).isShowingOnTop());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.idle();
        assertFalse(SmartPowerSavingGuide.getInstance(app).isShowingOnTop());
        assertTrue(trampoline.isFinishing());
    }

    /** A new battery reading, then the half second the app waits before it posts. */
    private static void reading(int level, int temperature, int plugged) {
        Device.battery(level, temperature, plugged);
        Device.idleFor(Duration.ofSeconds(1));
    }

    /** A reading as BatteryMonitor gives it when no charge time is left (state 4). */
    private static BatteryInfo info(int level, int plugged) {
        BatteryInfo info = new BatteryInfo();
        info.level = level;
        info.plugged = plugged;
        info.temperature = 302;
        info.state = 4;
        return info;
    }

    /** Sets the default time zone so that the local time now is hour:30. */
    private static void localHour(int hour) {
        int utcMinutes = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = Math.floorMod(hour * 60 + 30 - utcMinutes + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static ShadowNotificationManager shade() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    private static View statusViews() {
        Application app = RuntimeEnvironment.getApplication();
        return shade().getNotification(201).contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View views, int id) {
        return ((TextView) views.findViewById(id)).getText().toString();
    }

    /** Every text the shade shows: the views of each posted notification. */
    private static String shadeText() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder text = new StringBuilder();
        for (Notification notification : shade().getAllNotifications()) {
            collect(notification.contentView.apply(app, new FrameLayout(app)), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
