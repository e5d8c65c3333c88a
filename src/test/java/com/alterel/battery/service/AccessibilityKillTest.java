package com.alterel.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alterel.battery.Device;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

import unnamed.SettingsConfig;

/**
 * Stopping the checked apps through the accessibility service: smart power saving is on and the
 * service connected; for each app the optimize list opens its details page in the Settings app,
 * whose window events the service gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccessibilityKillTest.FindingNodeInfo.class)
public class AccessibilityKillTest {
    static final List<String> APPS = Arrays.asList("com.example.mail", "com.example.game", "com.example.news");
    static final ComponentName HOME = new ComponentName("com.example.home", "com.example.home.Home");

    /** The system's search of a window's nodes, which Robolectric leaves empty. */
    @Implements(AccessibilityNodeInfo.class)
    public static class FindingNodeInfo extends ShadowAccessibilityNodeInfo {
        @RealObject
        AccessibilityNodeInfo node;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            if (node.getText() != null && node.getText().toString().toLowerCase().contains(text.toLowerCase())) {
                found.add(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                found.addAll(node.getChild(i).findAccessibilityNodeInfosByText(text));
            }
            return found;
        }

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            if (id.equals(node.getViewIdResourceName())) {
                found.add(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                found.addAll(node.getChild(i).findAccessibilityNodeInfosByViewId(id));
            }
            return found;
        }
    }

    private Application app;
    private AccessibilityKillService service;
    private final List<String> pressed = new ArrayList<>();

    @Before
    public void smartSavingWithTheServiceOn() {
        app = Device.start(50, 300, 0);
        Device.runningApps(APPS.toArray(new String[0]));
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.android.settings";
        settingsApp.applicationInfo = new ApplicationInfo();
        settingsApp.applicationInfo.packageName = "com.android.settings";
        settingsApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        settingsApp.applicationInfo.sourceDir = getClass().getClassLoader().getResource("settings-app.apk").getPath();
        settingsApp.applicationInfo.publicSourceDir = settingsApp.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(settingsApp);
        app.getSharedPreferences("settings_config", 0).edit().putBoolean("smart_power_saving", true).commit();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(HOME);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(HOME, home);
        service = Device.accessibilityOn();
    }

    /** From the launcher to the optimize list, then its button. */
    private OptimizeActivity pressOptimize() {
        ShadowChoreographer.setPaused(true);
        Device.launch();
        Device.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowChoreographer.setPaused(false);
        OptimizeActivity optimize = (OptimizeActivity) Device.follow(shadowOf(app).getNextStartedActivity());
        Device.await(() -> OptimizeActivity.getAdapter(optimize).getCount() == 3);
        Device.idleFor(Duration.ofSeconds(2));
        optimize.findViewById(R.id.opt_btn).performClick();
        return optimize;
    }

    /** The optimize list asks for an app's details page: returns the app. */
    private String detailsPageOpened() {
        Device.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        return details.getData().getSchemeSpecificPart();
    }

    /** A window of the Settings app with these labels, as the service gets it. */
    private void window(String className, String... labels) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String label : labels) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setText(label);
            node.setEnabled(true);
            if (label.equals("OK")) {
                node.setViewIdResourceName("android:id/button1");
            }
            ((ShadowAccessibilityNodeInfo) Shadow.extract(node)).setOnPerformActionListener((action, arguments) -> {
                pressed.add(label);
                return true;
            });
            ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).addChild(node);
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        service.onAccessibilityEvent(event);
    }

    /** An activity comes to the front, as the service hears it. */
    private void front(ComponentName activity) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(activity.getPackageName());
        event.setClassName(activity.getClassName());
        service.onAccessibilityEvent(event);
        Device.idle();
    }

    private void stop(String packageName) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> left = new ArrayList<>(manager.getRunningAppProcesses());
        left.removeIf(process -> process.processName.equals(packageName));
        shadowOf(manager).setProcesses(left);
    }

    private String overlayText() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            TextView tips = view.findViewById(R.id.tips_tv);
            if (tips != null) {
                return tips.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theServicePressesForceStopAndOkOnEachAppsDetailsPage() {
        OptimizeActivity optimize = pressOptimize();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < APPS.size(); i++) {
            String app = detailsPageOpened();
            pages.add(app);
            if (i == 0) {
                assertEquals(this.app.getString(R.string.clean_tips, 3), overlayText());
            }
            window("com.android.settings.applications.InstalledAppDetailsTop", app, "Force stop");
            window("android.app.AlertDialog", "Cancel", "OK");
            assertEquals(Arrays.asList("Force stop", "OK"), pressed);
            pressed.clear();
            // the Settings app stops it; the service goes back to the list
            stop(app);
            assertEquals(i + 1, shadowOf(service).getGlobalActionsPerformed().size());
            assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(service).getGlobalActionsPerformed().get(i));
            Device.comeBack(optimize);
        }
        assertEquals(APPS.size(), pages.stream().distinct().count());
        assertTrue(APPS.containsAll(pages));
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getIntExtra("extend_time", 0) > 0);
        assertTrue(optimize.isFinishing());
    }

    @Test
    public void theRunGivesUpOnAnAppAskedForThreeTimesMore() {
        OptimizeActivity optimize = pressOptimize();
        String first = detailsPageOpened();
        for (int again = 1; again <= 3; again++) {
            OptimizeActivity.startAccelerate(optimize);
            Device.idle();
            if (again < 3) {
                assertEquals(first, detailsPageOpened());
            }
        }
        assertFalse(OptimizeActivity.isAccelerating(optimize));
        assertTrue(optimize.findViewById(R.id.opt_btn).isEnabled());
        assertEquals(null, overlayText());
    }

    /**
     * The service comes on (the accessibility shortcut) over the results screen that was opened with
     * it off, then again once no screen of the app is left (the system lists only the app's own tasks).
     */
    @Test
    public void theServiceComingOnOutsideTheSmartSavingFlowOpensNothing() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        service.onUnbind(new Intent());
        OptimizeResultsActivity results = Device.open(OptimizeResultsActivity.class,
                new Intent(app, OptimizeResultsActivity.class).putExtra("extend_time", 30));
        Device.comeBack(results);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = results.getComponentName();
        shadowOf(app).clearNextStartedActivities();
        AccessibilityKillService on = Device.accessibilityOn();
        shadowOf(manager).setTasks(Arrays.asList(task));
        Device.idleFor(Duration.ofSeconds(3));
        on.onUnbind(new Intent());
        results.finish();
        Device.accessibilityOn();
        shadowOf(manager).setTasks(new ArrayList<>());
        Device.idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(Device.uncaught.isEmpty());
    }

    /** The home key away from an app: the service asks the command receiver to offer closing it, with the key's time. */
    @Test
    public void theHomeKeyAwayFromAnAppOffersToCloseIt() {
        SettingsConfig.getInstance(app).setTopAppAutoKill(true);
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Play");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        front(game);
        long homeKey = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.idle();
        front(HOME);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent show = sent.get(sent.size() - 1);
        assertEquals("com.alterel.battery.ACTION_SHOW_TOP_APP_KILLER", show.getAction());
        assertEquals("com.example.game", show.getStringExtra("pkgName"));
        assertTrue(show.getLongExtra("homeTime", 0) >= homeKey);
    }
}
