package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alterel.battery.Device;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.screensaver.FeedbackDialogActivity;
import com.alterel.battery.screensaver.view.KnobLayout;
import com.alterel.battery.service.ChargingService;
import com.alterel.battery.settings.ElectricizeSettingActivity;
import com.alterel.battery.view.KCheckBox;
import com.alterel.common.DismissKeyguardActivity;

/** The charging jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChargingTest.DeviceWallpaper.class, ChargingTest.DeviceSurface.class})
public class ChargingTest {

    /**
     * The device's wallpaper, a still picture. (Robolectric's own wallpaper shadow names a class
     * that SDK 35 lacks, so it cannot load.)
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                    Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }

        @Implementation
        protected void forgetLoadedWallpaper() {
        }
    }

    /**
     * A surface as the device gives it: created once the window is attached; each frame drawn on
     * it is kept as the texts it shows.
     */
    @Implements(SurfaceView.class)
    public static class DeviceSurface extends ShadowSurfaceView {
        static final BlockingQueue<List<String>> frames = new LinkedBlockingQueue<>();
        static final List<SurfaceView> attached = new ArrayList<>();
        @RealObject
        private SurfaceView view;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new FrameCanvas();
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                frames.add(((FrameCanvas) canvas).texts);
            }
        };

        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        protected void onAttachedToWindow() {
            attached.add(view);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
            });
        }
    }

    /** Keeps the texts drawn. */
    static class FrameCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        FrameCanvas() {
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawText(text, 0, text.length(), x, y, paint);
        }
    }

    @After
    public void stopRendering() {
        for (SurfaceView view : DeviceSurface.attached) {
            if (view instanceof ScreenSaverView) {
                ((ScreenSaverView) view).stopAnimation();
            }
        }
        DeviceSurface.attached.clear();
    }

    /** The app started unplugged, the screen on, the keyguard showing, the screen saver on. */
    private static Application lockedDevice() {
        Application app = Device.start(45, 250, 0);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        shadowOf(keyguard).setKeyguardLocked(true);
        SettingsConfig.getInstance(app).setScreensaverShown(true);
        return app;
    }

    /** Plugs in (AC) or unplugs at that level; Android runs the services the app starts or stops. */
    private static void plug(int level, int plugged) {
        Device.battery(level, 250, plugged);
        Device.services();
        Device.idleFor(Duration.ofSeconds(1));
    }

    private static List<View> windows(Context app) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static <T extends View> T window(Context app, Class<T> type) {
        for (View view : windows(app)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** The text view of that id on an overlay window, or null. */
    private static TextView shown(Context app, int id) {
        for (View view : windows(app)) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    /** The reason code of the feedback row sent to the report service since the last clear, or 0. */
    private static int feedbackSent(Application app) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if ("cmbattery_newuser".equals(intent.getStringExtra("TABLE_NAME")) && intent.getByteExtra("type", (byte) 0) == 1) {
                return intent.getByteExtra("value", (byte) 0);
            }
        }
        return 0;
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.idle();
    }

    /** The texts of a frame the screen saver draws after this call. */
    private static List<String> screen() throws InterruptedException {
        DeviceSurface.frames.clear();
        DeviceSurface.frames.poll(2, TimeUnit.SECONDS);
        List<String> frame = DeviceSurface.frames.poll(2, TimeUnit.SECONDS);
        assertNotNull("no frame drawn", frame);
        return frame;
    }

    @Test
    public void pluggingInShowsTheScreenSaverUntilUnplugged() throws Exception {
        Application app = lockedDevice();
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(Device.service(ChargingService.class));
        assertNotNull(window(app, OverlayView.class));
        List<String> screen = screen();
        assertTrue(screen.toString(), screen.contains("45") && screen.contains("Charge left 10m"));
        // The first stage of the charge bar tells what it is.
        ScreenSaverView saver = window(app, ScreenSaverView.class);
        float density = app.getResources().getDisplayMetrics().density;
        tap(saver, (saver.getMeasuredWidth() - 265 * density) / 2 + 5, saver.getMeasuredHeight() - 105 * density + 5);
        Device.idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.screensaver_speed_charge_tip), shown(app, R.id.charge_tip_text).getText().toString());
        Device.idleFor(Duration.ofSeconds(5));
        assertNull(shown(app, R.id.charge_tip_text));

        Device.battery(100, 250, BatteryManager.BATTERY_PLUGGED_AC);
        Device.idleFor(Duration.ofMinutes(10));
        assertTrue(screen().contains("Charge done"));

        plug(100, 0);
        assertNull(Device.service(ChargingService.class));
        assertNull(window(app, OverlayView.class));
        Device.idleFor(Duration.ofSeconds(13));
        assertNotNull(window(app, ScreenSaverView.class));
        Device.idleFor(Duration.ofSeconds(2));
        assertNull(window(app, ScreenSaverView.class));
    }

    @Test
    public void withTheSaverOffTheChargingToastShows() {
        Application app = Device.start(45, 250, 0);
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(window(app, ScreenSaverView.class));
        TextView tips = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips);
        assertEquals("Charge left 10m", tips.getText().toString());
    }

    @Test
    public void fromTheSaverSettingsTurningItOffAsksAndSendsFeedback() {
        Application app = lockedDevice();
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        // The gear at the top right, 14 dp from the edges.
        Drawable gear = app.getDrawable(R.drawable.ic_screensaver_set);
        float density = app.getResources().getDisplayMetrics().density;
        ScreenSaverView saver = window(app, ScreenSaverView.class);
        tap(saver, saver.getMeasuredWidth() - 14 * density - gear.getIntrinsicWidth() / 2f,
                14 * density + gear.getIntrinsicHeight() / 2f);
        Activity settings = Device.follow(shadowOf(app).getNextStartedActivity());
        assertTrue(settings instanceof ElectricizeSettingActivity);
        KCheckBox saverSwitch = settings.findViewById(R.id.setting_screensaver);

        saverSwitch.performClick();
        assertFalse(SettingsConfig.getInstance(app).isScreensaverShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(SettingsConfig.getInstance(app).isScreensaverShown() && saverSwitch.isChecked());

        saverSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        RadioGroup reasons = feedback.findViewById(R.id.rg_group);
        reasons.check(reasons.getChildAt(1).getId());
        shadowOf(app).clearStartedServices();
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals(2, feedbackSent(app));
        assertFalse(SettingsConfig.getInstance(app).isScreensaverShown());
        // Thanks, on an overlay for 3 s.
        assertEquals(app.getString(R.string.screensaver_feedback_toast), shown(app, R.id.fake_toast_message).getText().toString());
        Device.idleFor(Duration.ofSeconds(3));
        assertNull(shown(app, R.id.fake_toast_message));
    }

    @Test
    public void theMainScreenKnobOpensTheSaverWhileCharging() throws Exception {
        Application app = Device.start(45, 250, BatteryManager.BATTERY_PLUGGED_AC);
        Device.services();
        Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        KnobLayout knob = window(app, KnobLayout.class);
        tap(knob, 5, 5);
        Device.idleFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("45"));
        // The logo at the top left goes home; the saver slides off (it stays attached beside the knob).
        float density = app.getResources().getDisplayMetrics().density;
        ScreenSaverView saver = window(app, ScreenSaverView.class);
        tap(saver, 20 * density, 26 * density);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(saver.getMeasuredWidth(), saver.getTranslationX(), 0);
        Device.battery(45, 250, 0);
        assertNull(window(app, KnobLayout.class));
    }

    @Test
    public void theGuideGoesWithTheScreenAndTurnsTheSaverOnAndAnAlarmHidesIt() throws Exception {
        Application app = lockedDevice();
        SettingsConfig.getInstance(app).setScreensaverShown(false);
        SettingsConfig.getInstance(app).setScreensaverGuideShown(true);
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(screen().contains(app.getString(R.string.screensaver_title)));
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        assertNull(window(app, ScreenSaverView.class));
        shadowOf(power).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Device.idleFor(Duration.ofSeconds(1));
        assertTrue(screen().contains(app.getString(R.string.screensaver_title)));
        // "Enable", the upper of the two buttons above a 40 dp bottom margin.
        ScreenSaverView saver = window(app, ScreenSaverView.class);
        float density = app.getResources().getDisplayMetrics().density;
        tap(saver, saver.getMeasuredWidth() / 2f, saver.getMeasuredHeight() - (40 + 2 * 60 - 20) * density);
        Device.idleFor(Duration.ofSeconds(2));
        assertTrue(SettingsConfig.getInstance(app).isScreensaverShown());
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        Device.idleFor(Duration.ofSeconds(1));
        assertNull(window(app, ScreenSaverView.class));
    }

    @Test
    public void theSaverShowsOnlyWithTheScreenOnInPortraitAndNoCall() {
        Application app = lockedDevice();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(window(app, ScreenSaverView.class));
        plug(45, 0);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        RuntimeEnvironment.setQualifiers("+land");
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(window(app, ScreenSaverView.class));
        plug(45, 0);
        RuntimeEnvironment.setQualifiers("+port");
        plug(45, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(window(app, ScreenSaverView.class));
        // A call hides it at once.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Device.idle();
        assertNull(window(app, ScreenSaverView.class));
    }

    @Test
    public void theChargingToastTellsTheTimeLeftPerStage() {
        Application app = Device.start(45, 250, 0);
        String[] expected = {"Charge left 2h15m", "Charge left 2h15m", "Charge left 135m"};
        for (int stage = 1; stage <= 3; stage++) {
            ChargingToast.showChargingToast(app, 600, stage, 135, 45);
            TextView tips = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips);
            assertEquals(expected[stage - 1], tips.getText().toString());
        }
        ChargingToast.showChargingToast(app, 600, 1, 45, 45);
        assertEquals("Charge left 45m", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips)).getText().toString());
        int shown = ShadowToast.shownToastCount();
        ChargingToast.showChargingToast(app, 600, 4, 0, 100);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void theMailReasonUnlocksBeforeMailing() {
        Application app = lockedDevice();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        Activity feedback = Device.open(FeedbackDialogActivity.class, new Intent(app, FeedbackDialogActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioButton byMail = dialog.findViewById(R.id.btn_send_mail);
        assertEquals(View.VISIBLE, byMail.getVisibility());
        byMail.setChecked(true);
        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals(5, feedbackSent(app));
        assertTrue(feedback.isFinishing());
        Intent unlock = shadowOf(feedback).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), unlock.getComponent().getClassName());
        // The user unlocks; then the mail app opens.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(false);
        shadowOf(keyguard).setKeyguardLocked(false);
        Activity unlocking = Device.open(DismissKeyguardActivity.class, unlock);
        unlocking.onWindowFocusChanged(true);
        Device.idleFor(Duration.ofMillis(500));
        Intent mailing = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailing.getAction());
        assertTrue(mailing.getDataString().startsWith("mailto:"));
        assertTrue(unlocking.isFinishing());
    }

    /** Nothing in the app shows a SuperToast any more (its one caller, AccessGuideDialog, is never made). */
    @Test
    public void superToastsShowOneAtATime() {
        Application app = Device.start(45, 250, 0);
        SuperToast first = new SuperToast(app);
        SuperToast second = new SuperToast(app);
        first.show();
        second.show();
        Device.idle();
        assertTrue(first.isShowing() && !second.isShowing());
        Device.idleFor(Duration.ofMillis(2600));
        assertFalse(first.isShowing() || second.isShowing());
        Device.idleFor(Duration.ofMillis(500));
        assertTrue(second.isShowing());
    }

    /** A flick from the knob that never brings the saver in sends no time spent on it. */
    @Test
    public void aKnobFlickAwayReportsNoSaverTime() {
        Application app = Device.start(45, 250, BatteryManager.BATTERY_PLUGGED_AC);
        Device.services();
        Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        KnobLayout knob = window(app, KnobLayout.class);
        shadowOf(app).clearStartedServices();
        float step = 100 * app.getResources().getDisplayMetrics().density;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + step, 5, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5 + 2 * step, 5, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5 + 2 * step, 5, 0));
        Device.idleFor(Duration.ofSeconds(1));
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            assertFalse(intent.getExtras().toString(), "cmbattery_duration".equals(intent.getStringExtra("TABLE_NAME")));
        }
    }
}
