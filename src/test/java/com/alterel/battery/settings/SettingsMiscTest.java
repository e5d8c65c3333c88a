package com.alterel.battery.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alterel.battery.Device;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.KDialogActivity;

import unnamed.AdDialog;
import unnamed.CommonConfig;
import unnamed.SettingsConfig;

/** Settings and the small screens, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMiscTest {
    private static final Duration SOON = Duration.ofSeconds(1);

    @Test
    public void settingsSwitchTheNotificationAndTheUnit() {
        Application app = Device.start(60, 250, 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity settings = fromMenu(app, R.id.menu_settings);
        Device.idleFor(SOON);
        assertNotNull(notification(nm));
        View statusBar = settings.findViewById(R.id.status_bar);
        statusBar.performClick();
        Device.idleFor(SOON);
        assertFalse(SettingsConfig.getInstance(app).isStatusbarEnabled());
        assertNull(notification(nm));
        statusBar.performClick();
        Device.idleFor(SOON);
        assertEquals("\u00b0C", text(app, notification(nm), R.id.temperature_unit));

        settings.findViewById(R.id.temperature_DegreeF).performClick();
        Device.idleFor(SOON);
        assertEquals(2, SettingsConfig.getInstance(app).getTemperatureUnit());
        assertEquals("\u00b0F", text(app, notification(nm), R.id.temperature_unit));

        View screensaver = settings.findViewById(R.id.setting_screensaver);
        screensaver.performClick();
        assertTrue(SettingsConfig.getInstance(app).isScreensaverShown());
        screensaver.performClick();
        assertFalse(SettingsConfig.getInstance(app).isScreensaverShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(SettingsConfig.getInstance(app).isScreensaverShown());

        SettingsConfig.getInstance(app).setSmartPowerSaving(true);
        Device.open(MainSettingActivity.class, new Intent(app, MainSettingActivity.class).putExtra("accessibility_enabled", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_it).performClick();
        assertEquals(OptimizeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whiteListRemovesAppsAndTheAddScreenAddsThemBack() {
        Application app = Device.start(60, 250, 0);
        Device.install("com.tencent.qq", "QQ");
        Device.install("com.UCMobile", "UC");
        Device.install("org.example.notes", "Notes");
        Device.install("org.example.game", "Game");
        SharedPreferences states = app.getSharedPreferences("white_apps_config", 0);
        states.edit().putInt("org.example.notes", 2).commit();
        Activity white = fromMenu(app, R.id.menu_white_list);
        ListView list = white.findViewById(R.id.white_app_list);
        Device.await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Ignored apps 1", "Notes Remove", "Protected apps 2", "QQ Remove", "UC Remove"), rows(list));

        press(list, "Notes");
        press(list, "QQ");
        assertEquals(Arrays.asList("Protected apps 1", "UC Remove"), rows(list));
        assertEquals(4, states.getInt("org.example.notes", 0));
        assertEquals(3, states.getInt("com.tencent.qq", 0));

        white.findViewById(R.id.action_img).performClick();
        Activity add = Device.follow(shadowOf(app).getNextStartedActivity());
        ListView addList = add.findViewById(R.id.white_app_list);
        Device.await(() -> addList.getAdapter() != null);
        assertEquals(Arrays.asList("Game Add", "QQ Add", "Notes Add"), rows(addList));
        press(addList, "Game");
        press(addList, "Notes");
        press(addList, "QQ");
        assertEquals(Arrays.asList("Game Added", "QQ Added", "Notes Added"), rows(addList));
        assertEquals(2, states.getInt("org.example.game", 0));
        assertEquals(2, states.getInt("org.example.notes", 0));
        assertEquals(1, states.getInt("com.tencent.qq", 0));

        ListView again = fromMenu(app, R.id.menu_white_list).findViewById(R.id.white_app_list);
        Device.await(() -> again.getAdapter() != null);
        assertEquals(Arrays.asList("Ignored apps 2", "Game Remove", "Notes Remove", "Protected apps 2", "QQ Remove", "UC Remove"), rows(again));
    }

    @Test
    public void ratingPromptsUntilFiveStars() {
        Application app = Device.start(60, 250, 0);
        CommonConfig config = CommonConfig.getInstance(app);
        optimized(config, 2);
        Activity rating = Device.follow(new Intent(app, MainActivity.class));
        Device.idleFor(Duration.ofMillis(450));
        assertEquals(2, ((RatingBar) rating.findViewById(R.id.rating_bar)).getRating(), 0);
        tap(rating.findViewById(R.id.rating_bar), 2);
        assertEquals(app.getString(R.string.rating_page_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());

        optimized(config, 5);
        rating = Device.follow(new Intent(app, MainActivity.class));
        tap(rating.findViewById(R.id.rating_bar), 5);
        assertEquals(app.getString(R.string.rating_page_to_gp_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.alterel.battery", shadowOf(app).getNextStartedActivity().getDataString());

        optimized(config, 8);
        assertTrue(Device.follow(new Intent(app, MainActivity.class)) instanceof MainActivity);
    }

    @Test
    public void aboutShowsTheVersionWithTheIdTailTheChannelAndThePages() {
        Application app = Device.start(60, 250, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Activity about = fromMenu(app, R.id.icon_menu_about_layout);
        TextView version = about.findViewById(R.id.about_version);
        assertEquals("Version 1.2.0(2e549c)", version.getText().toString());
        about.findViewById(R.id.about_logo).performClick();
        about.findViewById(R.id.about_logo).performClick();
        assertEquals("Version 1.2.0(2e549c)", version.getText().toString());
        about.findViewById(R.id.about_logo).performClick();
        assertEquals("Version 1.2.0(2e549c),1200001, 10010001", version.getText().toString());

        about.findViewById(R.id.about_policy).performClick();
        assertEquals("http://www.vendor.example/protocol/app/privacy.html", page(Device.follow(shadowOf(app).getNextStartedActivity())));
        about.findViewById(R.id.about_license).performClick();
        assertEquals("http://www.vendor.example/protocol/app/eula.html", page(Device.follow(shadowOf(app).getNextStartedActivity())));
        assertEquals("http://www.vendor.example/protocol/app/privacy.html",
                page(Device.open(PrivacyPolicyActivity.class, new Intent(app, PrivacyPolicyActivity.class))));
    }

    @Test
    public void theTestScreenDrivesTheServiceAndTheReadings() {
        Application app = Device.start(60, 250, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Activity about = fromMenu(app, R.id.icon_menu_about_layout);
        for (int tap = 0; tap < 10; tap++) {
            about.findViewById(R.id.about_reserved).performClick();
        }
        Activity test = Device.follow(shadowOf(app).getNextStartedActivity());
        test.findViewById(R.id.button2).performClick();
        assertEquals(WhiteAppListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        test.findViewById(R.id.button5).performClick();
        Device.idle();
        assertTrue(CommonConfig.getInstance(app).getHeavyDrainScanTime() > 0);
        test.findViewById(R.id.button6).performClick();
        assertEquals(6, CommonConfig.getInstance(app).getBgRunningApp());
        test.findViewById(R.id.button7).performClick();
        Notification low = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals(app.getString(R.string.nt_power_under_12_title), text(app, low, R.id.power_reminder_title));
        test.findViewById(R.id.button10).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(",batterylevel: 60 "));
    }

    @Test
    public void theDialogScreenShowsItsExtrasAndOpensTheAppDetails() {
        Application app = Device.start(60, 250, 0);
        Activity dialog = Device.open(KDialogActivity.class, new Intent(app, KDialogActivity.class).putExtra("title", "Auto kill")
                .putExtra("message", "Stop it?").putExtra("message_d", "It drains").putExtra("button1", "No")
                .putExtra("button3", "Yes").putExtra("type", 1));
        assertEquals("Auto kill", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message_detail).getVisibility());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
        dialog.findViewById(R.id.button3).performClick();
        assertEquals("package:com.samsung.SMT", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());
        assertTrue(Device.open(KDialogActivity.class, new Intent(app, KDialogActivity.class).putExtra("title", "Auto kill")).isFinishing());
    }

    @Test
    public void theGiftBoxShowsThePromotionPageAfterItsTimeoutAndItsExitClosesIt() {
        Application app = Device.start(60, 250, 0);
        app.getSharedPreferences("cloud_config", 0).edit().putInt("2_present_limit_present_switch", 1)
                .putInt("2_present_limit_present_show_limit", 3).commit();
        int shown = AdDialog.getDailyShowCount();
        Activity results = Device.launch();
        results.findViewById(R.id.giftBoxRegion).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        TextView title = gift.findViewById(R.id.nativeAdTitle);
        assertEquals("", title.getText().toString());
        Device.await(() -> title.length() > 0);
        assertEquals(app.getString(R.string.pagetwo_title), title.getText().toString());
        assertEquals(shown + 1, AdDialog.getDailyShowCount());
        gift.findViewById(R.id.exitButton).performClick();
        assertFalse(gift.isShowing());
    }

    private static void optimized(CommonConfig config, int count) {
        while (config.getOptimizeCount() < count) {
            config.incrementOptimizeCount();
        }
    }

    /** A finger put down on the given star and lifted there. */
    private static void tap(View bar, int star) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        Device.idle();
    }

    /** Opens the main screen (as the notification does), then its menu and the item; returns the screen the item opens. */
    private static Activity fromMenu(Application app, int item) {
        MainActivity main = Device.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : Device.follow(next);
    }

    /** The address the screen's web view was given. */
    private static String page(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    /** Each row as the list shows it: the name, then a section's count or the row's button. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View extra = row.findViewById(R.id.tv_num) != null ? row.findViewById(R.id.tv_num) : row.findViewById(R.id.btn_action);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) extra).getText());
        }
        return rows;
    }

    /** Taps the button of the app row that shows this name. */
    private static void press(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.btn_action).performClick();
                Device.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Notification notification(NotificationManager nm) {
        return shadowOf(nm).getNotification(201);
    }

    private static String text(Context context, Notification notification, int id) {
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
