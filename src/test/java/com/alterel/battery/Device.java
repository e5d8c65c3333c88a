package com.alterel.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.BindServiceSetter;

import com.alterel.battery.service.BatteryBackService;

/**
 * Gives the app what a device would, then starts it the way Android does. The Application is
 * created lazily (robolectric.properties), so the binder of the app's own battery service is known
 * to Robolectric before CMBatteryApp.onCreate binds it; the service itself is created once the app
 * exists, after a sticky ACTION_BATTERY_CHANGED.
 */
public final class Device {
    private static BatteryBackService service;

    private Device() {
    }

    /** Starts the app with a battery at level %, temperature in tenths of a degree C, plug type (0 = unplugged). */
    public static Application start(int level, int temperature, int plugged) {
        service = null;
        BindServiceSetter.set(ActivityThread.currentActivityThread().getInstrumentation(),
                new ComponentName("com.alterel.battery", BatteryBackService.class.getName()), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service.onBind(null).queryLocalInterface(descriptor);
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(batteryIntent(level, temperature, plugged));
        ServiceController<BatteryBackService> controller = Robolectric.buildService(BatteryBackService.class);
        service = controller.get();
        controller.create();
        idle();
        return app;
    }

    /** A new battery reading, as the system sends it. */
    public static void battery(int level, int temperature, int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(batteryIntent(level, temperature, plugged));
        idle();
    }

    public static Intent batteryIntent(int level, int temperature, int plugged) {
        int status = plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : level >= 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING;
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    public static BatteryBackService service() {
        return service;
    }

    /** Runs what is due on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock, running what falls due. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts an activity as Android would (create, start, resume, visible). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        idle();
        return controller.get();
    }

    /**
     * Starts the activity the intent names, then each activity that a started activity starts in
     * turn, until one stays (is not finishing) and starts no other; returns that one.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = null;
        while (intent != null) {
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Activity started = open(type, intent);
            if (!started.isFinishing() || current == null) {
                current = started;
            }
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return current;
    }

    /** The launcher: the manifest's MAIN/LAUNCHER activity, followed as {@link #follow} does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(intent);
    }
}
