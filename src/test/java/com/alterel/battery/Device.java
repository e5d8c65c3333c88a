package com.alterel.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.BindServiceSetter;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.alterel.battery.service.AccessibilityKillService;
import com.alterel.battery.service.BatteryBackService;

/**
 * Gives the app what a device would, then starts it the way Android does. The Application is
 * created lazily (robolectric.properties), so the binder of the app's own battery service is known
 * to Robolectric before CMBatteryApp.onCreate binds it; the service itself is created once the app
 * exists, after a sticky ACTION_BATTERY_CHANGED.
 */
public final class Device {
    private static BatteryBackService service;
    /**
     * The exceptions that reached the platform's default handler (on a device, it logs them and
     * ends the process), since the last start.
     */
    public static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activities opened since the start, in order. */
    public static final List<Activity> opened = new ArrayList<>();
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /** The database helpers that app classes made when they loaded, to be moved to the new install. */
    private static final List<SQLiteOpenHelper> loadTimeDatabases = new ArrayList<>();
    /** The opened activity shown on top. */
    private static Activity top;

    private Device() {
    }

    /** Starts the app with a battery at level %, temperature in tenths of a degree C, plug type (0 = unplugged). */
    public static Application start(int level, int temperature, int plugged) {
        uncaught.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            uncaught.add(e);
        });
        newProcess();
        service = null;
        opened.clear();
        controllers.clear();
        top = null;
        BindServiceSetter.set(ActivityThread.currentActivityThread().getInstrumentation(),
                new ComponentName("com.alterel.battery", BatteryBackService.class.getName()), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service.onBind(null).queryLocalInterface(descriptor);
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        for (SQLiteOpenHelper helper : loadTimeDatabases) {
            ReflectionHelpers.setField(helper, "mContext", app);
        }
        loadTimeDatabases.clear();
        app.sendStickyBroadcast(batteryIntent(level, temperature, plugged));
        ServiceController<BatteryBackService> controller = Robolectric.buildService(BatteryBackService.class);
        service = controller.get();
        services.clear();
        services.put(BatteryBackService.class.getName(), controller);
        controller.create();
        idle();
        return app;
    }

    /**
     * The tests of a run share one class loader, so the app's static state would outlive the test
     * that made it (singletons holding its Application, its receivers, its settings; flags). A new
     * process starts afresh: each loaded, initialised app class's static fields go back to their
     * constant initial values or defaults (but the objects its static initialiser made stay).
     */
    private static void newProcess() {
        try {
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Method notInitialised = unsafe.getClass().getMethod("shouldBeInitialized", Class.class);
            Path root = Paths.get(Device.class.getClassLoader().getResource("com/alterel/battery/CMBatteryApp.class").toURI())
                    .getParent().getParent().getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            List<Class<?>> types = new ArrayList<>();
            for (Path file : files) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (!name.startsWith("unnamed.") && !name.startsWith("com.alterel.")) {
                    continue;
                }
                Class<?> type = Class.forName(name, false, Device.class.getClassLoader());
                if (!(Boolean) notInitialised.invoke(unsafe, type)) {
                    types.add(type);
                }
            }
            // The app's own background threads (static handlers) outlive the test here: the work the
            // old process left on them runs out and what it delayed is dropped, before its
            // singletons go, so none of it runs in the new process.
            for (Class<?> type : types) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && Handler.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Handler handler = (Handler) field.get(null);
                        if (handler != null && handler.getLooper() != Looper.getMainLooper()
                                && handler.getLooper().getThread().isAlive()) {
                            shadowOf(handler.getLooper()).idle();
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
            for (Class<?> type : types) {
                Map<String, Object> loadTime = loadTimeValues(root.resolve(type.getName().replace('.', File.separatorChar) + ".class"));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && loadTime.get(field.getName()) != MADE) {
                        field.setAccessible(true);
                        field.set(null, newProcessValue(field.getType(), loadTime.get(field.getName())));
                    } else if (Modifier.isStatic(modifiers) && SQLiteOpenHelper.class.isAssignableFrom(field.getType())) {
                        // A database helper made when the class loaded stays; it is closed, and
                        // opens its database in the new install once the app exists (start()).
                        field.setAccessible(true);
                        SQLiteOpenHelper helper = (SQLiteOpenHelper) field.get(null);
                        if (helper != null) {
                            helper.close();
                            loadTimeDatabases.add(helper);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /** Marks a static field that the class's static initialiser sets to an object it makes. */
    private static final Object MADE = new Object();
    /** Marks an instruction that pushes no constant. */
    private static final Object NO_CONSTANT = new Object();

    /**
     * What the class's static initialiser stores in each static field: a constant (null, a number,
     * a string, another class's static field such as an enum constant) or {@link #MADE} for an object that it makes (a new process makes that again when
     * the class loads, which the tests' shared class cannot redo: it is kept).
     */
    private static Map<String, Object> loadTimeValues(Path file) throws IOException {
        Map<String, Object> values = new HashMap<>();
        new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                return !"<clinit>".equals(method) ? null : new MethodVisitor(Opcodes.ASM9) {
                    private Object pushed = NO_CONSTANT;

                    @Override
                    public void visitInsn(int opcode) {
                        pushed = opcode == Opcodes.ACONST_NULL ? null
                                : opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5 ? (Object) (opcode - Opcodes.ICONST_0)
                                : opcode == Opcodes.LCONST_0 || opcode == Opcodes.LCONST_1 ? (Object) (long) (opcode - Opcodes.LCONST_0)
                                : opcode >= Opcodes.FCONST_0 && opcode <= Opcodes.FCONST_2 ? (Object) (float) (opcode - Opcodes.FCONST_0)
                                : opcode == Opcodes.DCONST_0 || opcode == Opcodes.DCONST_1 ? (Object) (double) (opcode - Opcodes.DCONST_0)
                                : NO_CONSTANT;
                    }

                    @Override
                    public void visitIntInsn(int opcode, int operand) {
                        pushed = opcode == Opcodes.NEWARRAY ? NO_CONSTANT : (Object) operand;
                    }

                    @Override
                    public void visitLdcInsn(Object constant) {
                        pushed = constant instanceof Number || constant instanceof String ? constant : NO_CONSTANT;
                    }

                    @Override
                    public void visitVarInsn(int opcode, int variable) {
                        pushed = NO_CONSTANT;
                    }

                    @Override
                    public void visitTypeInsn(int opcode, String type) {
                        pushed = NO_CONSTANT;
                    }

                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                        pushed = NO_CONSTANT;
                    }

                    @Override
                    public void visitFieldInsn(int opcode, String owner, String field, String fieldDescriptor) {
                        if (opcode == Opcodes.PUTSTATIC) {
                            values.put(field, pushed == NO_CONSTANT ? MADE : pushed);
                        }
                        // another class's static (an enum constant): the field, read when it is set
                        pushed = opcode != Opcodes.GETSTATIC ? NO_CONSTANT : staticField(owner, field);
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG);
        return values;
    }

    private static Object staticField(String owner, String name) {
        try {
            Field field = Class.forName(owner.replace('/', '.'), false, Device.class.getClassLoader()).getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException e) {
            return NO_CONSTANT;
        }
    }

    /** The value of a static field in a new process: its constant initial value or the default. */
    private static Object newProcessValue(Class<?> type, Object constant) throws IllegalAccessException {
        if (constant instanceof Field) {
            return ((Field) constant).get(null);
        }
        if (!type.isPrimitive()) {
            return constant;
        }
        Number number = constant == null ? 0 : (Number) constant;
        return type == boolean.class ? (Object) (number.intValue() != 0)
                : type == char.class ? (Object) (char) number.intValue()
                : type == byte.class ? (Object) number.byteValue()
                : type == short.class ? (Object) number.shortValue()
                : type == int.class ? (Object) number.intValue()
                : type == long.class ? (Object) number.longValue()
                : type == float.class ? (Object) number.floatValue() : (Object) number.doubleValue();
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

    /**
     * Does what Android does with the services the app started or stopped since the last call:
     * creates a service that is not running and hands it the start command; destroys a stopped one.
     */
    @SuppressWarnings("unchecked")
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(intent.getComponent().getClassName(), controller.create());
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        idle();
    }

    /** Installs an app that the launcher and package lists show under the given label. */
    public static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Installs the given apps (uids 10100, 10101, ... in that order) and lists each as a running
     * process of its own, as the device's ActivityManager would.
     */
    public static void runningApps(String... packages) {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            info.applicationInfo.uid = 10100 + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setNameForUid(10100 + i, packages[i]);
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(packages[i], 2000 + i, new String[] {packages[i]});
            process.uid = 10100 + i;
            processes.add(process);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /**
     * The CPU time, in clock ticks spent in user and in system mode, that /proc shows for the
     * process of the i-th app given to {@link #runningApps}.
     */
    public static void cpuTime(int app, long userTicks, long systemTicks) {
        int pid = 2000 + app;
        ShadowProcFiles.put("/proc/" + pid + "/stat", pid + " (app" + app + ") S 1 1 0 0 -1 0 0 0 0 0 "
                + userTicks + " " + systemTicks + " 0 0 20 0 1 0");
    }

    /**
     * The user turns the app's accessibility service on in the system's settings (the task on
     * top): the system creates and connects it.
     */
    public static AccessibilityKillService accessibilityOn() {
        ActivityManager.RunningTaskInfo settings = new ActivityManager.RunningTaskInfo();
        settings.topActivity = new ComponentName("com.android.settings", "com.android.settings.SubSettings");
        settings.baseActivity = settings.topActivity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(settings));
        AccessibilityKillService accessibility = Robolectric.buildService(AccessibilityKillService.class).create().get();
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        idle();
        return accessibility;
    }

    /** Wi-Fi connected (with an address) and the active network, or off (no network at all). */
    public static void wifi(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(on);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        try {
            shadowOf(connection).setInetAddress(InetAddress.getByAddress(on ? new byte[] {(byte) 192, (byte) 168, 1, 20} : new byte[4]));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi).setConnectionInfo(connection);
    }

    /** The running service of that class (created by {@link #services}), or null. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** The system fires the app's alarm whose intent has this action (its PendingIntent is sent). */
    public static void alarm(String action) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                shadowOf(alarms).fireAlarm(alarm);
                idle();
                return;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    /** Runs what is due on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock, running what falls due. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps a view of the posted notification (its RemoteViews applied); returns the activity intent it sends. */
    public static Intent tapNotification(int notificationId, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(manager).getNotification(notificationId).contentView.apply(app, new FrameLayout(app))
                .findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Lets time pass, 10 ms of the main thread's clock at a time, while the app's own background
     * threads work, until the condition holds (at most 10 s of real time).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (idle(); !condition.getAsBoolean(); idleFor(Duration.ofMillis(10))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app never got there");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs what is due now on the main thread and on the app's own handler threads, until all are
     * idle; but the report senders' (ReportService, the crash uploads), which take seconds per report
     * and which nothing the app shows waits for.
     */
    public static void threads() {
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive() && !looper.getThread().getName().contains("Report")) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    /**
     * Lets the given time pass on the elapsed-time clock with the app's elapsed-time alarms going off
     * as they fall due, in turn: a broadcast alarm reaches its receiver, a service alarm its service
     * ({@link #services}), and the app's threads finish what it started before the next one.
     */
    public static void alarms(Duration duration) {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        long end = SystemClock.elapsedRealtime() + duration.toMillis();
        for (ShadowAlarmManager.ScheduledAlarm next; (next = alarms.peekNextScheduledAlarm()) != null
                && next.triggerAtTime <= end; ) {
            idleFor(Duration.ofMillis(Math.max(0, next.triggerAtTime - SystemClock.elapsedRealtime())));
            alarms.fireAlarm(next);
            services();
            threads();
        }
        idleFor(Duration.ofMillis(end - SystemClock.elapsedRealtime()));
    }

    /**
     * Starts an activity as Android would: the one shown so far (unless it finished) pauses, the
     * new one is created, started, resumed and visible, then the one below stops.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        Activity below = top != null && !top.isFinishing() ? top : null;
        if (below != null) {
            controllers.get(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller.get());
        controllers.put(controller.get(), controller);
        controller.setup();
        if (!controller.get().isFinishing()) {
            top = controller.get();
        }
        if (below != null) {
            controllers.get(below).stop();
        }
        idle();
        return controller.get();
    }

    /**
     * The window manager shows the activity's window, as a device does once it resumes (the
     * window then draws its frames, which run the layout animations).
     */
    public static void shown(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /** The user leaves an opened activity for another screen, then comes back to it. */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        top = activity;
        idle();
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
