package com.alterel.battery.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alterel.battery.Device;
import com.alterel.battery.R;
import com.alterel.battery.ScanningActivity;
import com.alterel.battery.optimize.presenter.RestartProcessScanner;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

import unnamed.ConfigValues;
import unnamed.OptimizeItem;
import unnamed.OptimizeManager;
import unnamed.SoftPkgItem;
import unnamed.WhiteListDialog;

/**
 * The scan screen, the optimize list, the stop run and the restart monitor, reached as the user
 * reaches them. Three apps run besides a system app, the app itself and a device administrator;
 * the screen is bright (200) with a 10-minute timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanOptimizeTest.StoppingActivityManager.class)
public class ScanOptimizeTest {
    static final String MAIL = "com.example.mail";
    static final String GAME = "com.example.game";
    static final String NEWS = "com.example.news";

    /** A device's ActivityManager: stopping a package ends its process. */
    @Implements(ActivityManager.class)
    public static class StoppingActivityManager extends ShadowActivityManager {
        static final List<String> stopped = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            stopped.add(packageName);
            List<RunningAppProcessInfo> left = new ArrayList<>(getRunningAppProcesses());
            left.removeIf(process -> process.processName.equals(packageName));
            setProcesses(left);
        }
    }

    private Application app;
    private ContentResolver settings;

    @Before
    public void threeAppsRunOnABrightScreen() {
        StoppingActivityManager.stopped.clear();
        app = Device.start(50, 300, 0);
        Device.runningApps(MAIL, GAME, NEWS);
        // besides them: a system app, a device administrator and the app itself
        install("com.example.system", 10103, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.admin", 10104, 0);
        ResolveInfo admin = new ResolveInfo();
        admin.activityInfo = new ActivityInfo();
        admin.activityInfo.packageName = "com.example.admin";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.app.action.DEVICE_ADMIN_ENABLED"), admin);
        run(app.getPackageName(), android.os.Process.myUid());
        settings = app.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
    }

    private void install(String name, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        run(name, uid);
    }

    private List<RunningAppProcessInfo> processes() {
        List<RunningAppProcessInfo> processes = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        return processes == null ? new ArrayList<>() : new ArrayList<>(processes);
    }

    private void run(String name, int uid) {
        List<RunningAppProcessInfo> processes = processes();
        RunningAppProcessInfo process = new RunningAppProcessInfo(name, 2000 + processes.size(), new String[] {name});
        process.uid = uid;
        processes.add(process);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private List<String> running() {
        List<String> names = new ArrayList<>();
        for (RunningAppProcessInfo process : processes()) {
            names.add(process.processName);
        }
        return names;
    }

    /** From the launcher to the scan screen, until it opens the next screen; its background then has the given colour. */
    private Intent scan(int colour) {
        // frames follow the clock: a scan pass lasts its 2 s while the scan threads work
        ShadowChoreographer.setPaused(true);
        Activity scanning = Device.launch();
        assertTrue(scanning instanceof ScanningActivity);
        Device.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowChoreographer.setPaused(false);
        assertEquals(app.getColor(colour), ((ColorDrawable) scanning.findViewById(R.id.background).getBackground()).getColor());
        return shadowOf(app).getNextStartedActivity();
    }

    /** From the launcher through the scan screen to the optimize list, its entry animation done. */
    private OptimizeActivity scanToOptimize() {
        // drainers found: orange
        OptimizeActivity optimize = (OptimizeActivity) Device.follow(scan(R.color.main_orange));
        Device.await(() -> OptimizeActivity.getAdapter(optimize).getCount() == 5);
        Device.idleFor(Duration.ofSeconds(2));
        return optimize;
    }

    private static OptimizeItem item(OptimizeActivity optimize, String title) {
        for (int i = 0; i < OptimizeActivity.getAdapter(optimize).getCount(); i++) {
            if (OptimizeActivity.getAdapter(optimize).getItemAt(i).getTitle().equals(title)) {
                return OptimizeActivity.getAdapter(optimize).getItemAt(i);
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    private static View row(OptimizeActivity optimize, String title) {
        ListView list = OptimizeActivity.getListView(optimize);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        android.view.animation.Animation a = OptimizeActivity.getListContainer(optimize).getAnimation();
        throw new AssertionError(title + " has no row");
    }

    /** Presses the button and waits for the run: the apps it stops, the settings, the results. */
    private Intent optimize(OptimizeActivity optimize, int stops) {
        optimize.findViewById(R.id.opt_btn).performClick();
        Device.await(() -> StoppingActivityManager.stopped.size() == stops && optimize.isFinishing()
                && Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1) == 60000);
        Intent results = shadowOf(app).getNextStartedActivity();
        for (Intent earlier; (earlier = shadowOf(app).getNextStartedActivity()) != null; results = earlier) {
            assertEquals(OptimizeResultsActivity.class.getName(), earlier.getComponent().getClassName());
        }
        return results;
    }

    @Test
    public void theScanListsTheDrainersAndTheButtonStopsThemLowersTheSettingsAndShowsTheTimeGained() {
        OptimizeActivity optimize = scanToOptimize();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            titles.add(OptimizeActivity.getAdapter(optimize).getItemAt(i).getTitle());
            assertEquals(OptimizeItem.STATUS_SELECTED, OptimizeActivity.getAdapter(optimize).getItemAt(i).getStatus());
        }
        List<String> expected = Arrays.asList(GAME, MAIL, NEWS, app.getString(R.string.opt_screen_title),
                app.getString(R.string.opt_timeout_title));
        Collections.sort(titles);
        Collections.sort(expected);
        assertEquals(expected, titles);

        Intent results = optimize(optimize, 3);
        List<String> stopped = new ArrayList<>(StoppingActivityManager.stopped);
        Collections.sort(stopped);
        assertEquals(Arrays.asList(GAME, MAIL, NEWS), stopped);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(5, results.getIntExtra("checked", 0));
        assertTrue(results.getIntExtra("extend_time", 0) > 0);
        Activity shown = Device.follow(results);
        shown.onWindowFocusChanged(true);
        TextView gained = shown.findViewById(R.id.extend_time_value);
        Device.idleFor(Duration.ofSeconds(5));
        assertFalse(gained.getText().toString().isEmpty());
    }

    @Test
    public void anUncheckedAppKeepsRunningAndGoesOnTheWhiteListThatTheMenuOpens() {
        // a white-listed app (state 2 in the white-list settings) is listed unchecked
        app.getSharedPreferences("white_apps_config", 0).edit().putInt(NEWS, 2).commit();
        OptimizeActivity optimize = scanToOptimize();
        assertEquals(OptimizeItem.STATUS_UNSELECTED, item(optimize, NEWS).getStatus());

        row(optimize, GAME).findViewById(R.id.status_img).performClick();
        assertEquals(OptimizeItem.STATUS_UNSELECTED, item(optimize, GAME).getStatus());
        assertTrue(app.getSharedPreferences("user_white_list", 0).contains(GAME));

        // the splash flow's menu opens the white list
        optimize.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        OptimizeActivity.getMenuView(optimize).findViewById(R.id.menu_white_list).performClick();
        assertEquals(WhiteAppListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        optimize(optimize, 1);
        assertEquals(Arrays.asList(MAIL), StoppingActivityManager.stopped);
        assertTrue(running().containsAll(Arrays.asList(GAME, NEWS)));
    }

    @Test
    public void withNothingToDoTheScanGoesStraightToTheResults() {
        List<RunningAppProcessInfo> processes = processes();
        processes.removeIf(process -> process.processName.startsWith("com.example.") && !process.processName.endsWith("system"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        assertEquals(OptimizeResultsActivity.class.getName(), scan(R.color.main_blue).getComponent().getClassName());
    }

    @Test
    public void anAppRunningOnlyInAProcessOfItsOwnIsListed() {
        // the mail app's only process is its sync process, named after the app with a suffix
        List<RunningAppProcessInfo> processes = processes();
        for (RunningAppProcessInfo process : processes) {
            if (process.processName.equals(MAIL)) {
                process.processName = MAIL + ":sync";
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        item(scanToOptimize(), MAIL);
    }

    @Test
    public void theNotificationsListOpensTheWhiteListDialogOfAnAppAndItsMenuTheWhiteList() {
        // the notification's scan button: a new scan in the list itself, outside the splash flow
        OptimizeActivity optimize = Device.open(OptimizeActivity.class, new Intent(app, OptimizeActivity.class).putExtra("from", 5));
        Device.await(() -> OptimizeActivity.getAdapter(optimize).getCount() == 5);
        Device.idleFor(Duration.ofSeconds(2));

        ListView list = OptimizeActivity.getListView(optimize);
        View mail = row(optimize, MAIL);
        list.performItemClick(mail, list.getPositionForView(mail), 0);
        WhiteListDialog dialog = (WhiteListDialog) ShadowDialog.getLatestDialog();
        assertEquals(MAIL, ((TextView) dialog.findViewById(R.id.title_default_text)).getText().toString());
        dialog.findViewById(R.id.add_white_tv).performClick();
        assertEquals(2, app.getSharedPreferences("white_apps_config", 0).getInt(MAIL, 0));
        assertEquals(OptimizeItem.STATUS_UNSELECTED, item(optimize, MAIL).getStatus());
        assertEquals(app.getString(R.string.add_to_white_sec), ShadowToast.getTextOfLatestToast());

        optimize.findViewById(R.id.action_img).performClick();
        assertTrue(OptimizeActivity.getPopupMenu(optimize).isShowing());
        OptimizeActivity.getMenuView(optimize).findViewById(R.id.menu_white_list).performClick();
        assertEquals(WhiteAppListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the button stops the apps still checked, not the one on the ignore list
        optimize(optimize, 2);
        assertTrue(running().contains(MAIL));
        assertFalse(running().contains(GAME) || running().contains(NEWS));
    }

    @Test
    public void theRestartMonitorFindsAStoppedAppBackUntilItIsForceStopped() {
        app.getSharedPreferences(ConfigValues.PREFS_NAME, 0).edit().putInt("force_stop_switch", 1).commit();
        ConfigValues.refreshConfig(app);
        Intent results = optimize(scanToOptimize(), 3);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (RestartProcessScanner.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = scheduled;
            }
        }
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(900000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);

        run(MAIL, 10100);
        alarms.fireAlarm(alarm);
        Device.idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(MAIL), RestartProcessScanner.getRestartedPackages());
        Activity shown = Device.follow(results);
        // the results screen's drain-rank card offers to stop it
        Device.idleFor(Duration.ofSeconds(1));
        View drain = ((RecyclerView) shown.findViewById(R.id.result_card_view)).getChildAt(0);
        assertEquals(MAIL, ((TextView) drain.findViewById(R.id.drain_app_name0)).getText().toString());
        assertEquals(app.getString(R.string.drainrank_card_btn_stop), ((TextView) drain.findViewById(R.id.drain_app_btn0)).getText().toString());
        List<Object> stillRunning = new ArrayList<>(OptimizeManager.getInstance(app).getSelectedItems());
        assertEquals(1, stillRunning.size());
        assertEquals(MAIL, ((SoftPkgItem) stillRunning.get(0)).getPackageName());
        assertEquals(OptimizeItem.STATUS_NONSELECTABLE, ((SoftPkgItem) stillRunning.get(0)).getStatus());

        // the user force-stops it: the system's PACKAGE_RESTARTED becomes the app's completion broadcast
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.fromParts("package", MAIL, null))
                .putExtra(Intent.EXTRA_UID, 10100));
        Device.idleFor(Duration.ofMillis(100));
        assertTrue(RestartProcessScanner.getRestartedPackages().isEmpty());
    }
}
