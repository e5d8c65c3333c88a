package com.alterel.battery.optimize.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alterel.battery.Device;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.service.AccessibilityKillService;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.view.KTitle;
import com.alterel.battery.view.NullActivity;

import unnamed.AdDialog;
import unnamed.ConfigValues;
import unnamed.PageTarget;
import unnamed.SettingsConfig;
import unnamed.SoftPkgItem;
import unnamed.WhiteAppsConfig;

@RunWith(RobolectricTestRunner.class)
public class OptimizeResultsTest {
    private static final String[] APPS = {"com.example.alpha", "com.example.beta", "com.example.gamma"};

    /** Minutes that the big countdown shows (hours and minutes). */
    private static int shownMinutes(Activity results) {
        View time = results.findViewById(R.id.time);
        return Integer.parseInt(((TextView) time.findViewById(R.id.tv_hour)).getText().toString()) * 60
                + Integer.parseInt(((TextView) time.findViewById(R.id.tv_minute)).getText().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Follows the launcher to the optimize screen and waits for the scan to list the running apps. */
    private static Activity optimizeScreen() throws InterruptedException {
        Activity optimize = Device.launch();
        ListView list = optimize.findViewById(R.id.opt_list);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null || list.getAdapter().getCount() < APPS.length; Thread.sleep(10)) {
            assertTrue("the scan listed no apps", System.currentTimeMillis() < end);
            Device.idleFor(Duration.ofMillis(100));
        }
        return optimize;
    }

    /** Presses the optimize screen's button and opens the results that it asks for. */
    private static OptimizeResultsActivity optimize(Application app, Activity optimize) throws InterruptedException {
        optimize.findViewById(R.id.opt_btn).performClick();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Device.idleFor(Duration.ofMillis(100));
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.hasExtra("extend_time")) {
                    return Device.open(OptimizeResultsActivity.class, started);
                }
            }
        }
        throw new AssertionError("the optimize screen opened no results");
    }

    private static View smartSavingCard(Activity results) {
        Device.idleFor(Duration.ofSeconds(1));
        return ((RecyclerView) results.findViewById(R.id.result_card_view)).getChildAt(0);
    }

    /** What the system tells when the user has force-stopped (or uninstalled) the i-th app. */
    private static void stopped(Application app, int i) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + APPS[i]))
                .putExtra(Intent.EXTRA_UID, 10100 + i));
        Device.idle();
    }

    /** The force-stop guide among the windows shown, or null. */
    private static View guide(Application app) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews();
        return windows.stream().filter(w -> w.findViewById(R.id.tv_stop_task_tip) != null).findFirst().orElse(null);
    }

    @Test
    public void resultsCountUpToTheGainedTimeAndOfferSmartSaving() throws InterruptedException {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        OptimizeResultsActivity results = optimize(app, optimizeScreen());
        int extend = results.getIntent().getIntExtra("extend_time", 0);
        assertTrue(extend > 0);
        int before = shownMinutes(results);
        results.onWindowFocusChanged(true);
        Device.idleFor(Duration.ofSeconds(3));
        assertEquals(before + extend, shownMinutes(results));
        assertEquals("0h " + extend + "m", text(results.getWindow().getDecorView(), R.id.extend_time_value));

        RecyclerView cards = results.findViewById(R.id.result_card_view);
        assertEquals(View.VISIBLE, cards.getVisibility());
        View card = cards.getChildAt(0);
        assertEquals(app.getString(R.string.smartsaving_card_title), text(card, R.id.title));

        // A stopped app's completion, as the system tells it, adds its time.
        stopped(app, 0);
        int gained = OptimizeResultsActivity.getExtendTime(results);
        assertTrue(gained > extend);
        assertEquals((gained / 60) + "h " + (gained % 60) + "m", text(results.getWindow().getDecorView(), R.id.extend_time_value));

        // In the launcher's flow the title's menu leads to the app's pages, and back leaves for no other screen.
        ((KTitle) results.findViewById(R.id.k_title)).getActionView().performClick();
        PopupWindow menu = OptimizeResultsActivity.getMenuWindow(results);
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.menu_settings).performClick();
        assertEquals(MainSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.giftBoxRegion).getVisibility());

        // With the accessibility service off, the card's button leads to the accessibility settings.
        card.findViewById(R.id.btnLayout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        Device.open(NullActivity.class, next);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void forceStopGuideShowsOverTheDetailsPage() {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        Device.open(NullActivity.class, new Intent(app, NullActivity.class).putExtra("flag", 4098).putExtra("pkgName", APPS[1]));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(APPS[1], details.getData().getSchemeSpecificPart());
        Device.idleFor(Duration.ofMillis(500));
        View tip = guide(app);
        assertTrue(text(tip, R.id.tv_stop_task_tip).contains(app.getString(R.string.popup_guide_sub1)));

        stopped(app, 1);
        assertTrue(text(tip, R.id.tv_stop_task_tip).startsWith(app.getString(R.string.popup_guide_next_sub0)));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.close_area).getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.idle();
        assertEquals(null, guide(app));
    }

    @Test
    public void optimizeMoreListsTheSelectedAppsAndClosesThemInTurn() throws InterruptedException {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        optimize(app, optimizeScreen());
        Device.accessibilityOn();
        OptimizeMoreActivity more = Device.open(OptimizeMoreActivity.class, new Intent(app, OptimizeMoreActivity.class));
        ListView list = more.findViewById(R.id.opt_list);
        assertEquals(APPS.length, list.getAdapter().getCount());
        // A row's menu puts its app on the white list, and the row goes.
        String whiteListed = ((SoftPkgItem) list.getAdapter().getItem(0)).getPackageName();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.add_white_tv).performClick();
        Device.idleFor(Duration.ofSeconds(2));
        assertEquals(APPS.length - 1, list.getAdapter().getCount());
        assertEquals(2, WhiteAppsConfig.getInstance(app).getAppState(whiteListed).state);
        TextView button = more.findViewById(R.id.opt_btn);
        assertEquals(app.getString(R.string.opt_close_all_btn_root), button.getText().toString());
        button.performClick();
        Device.idle();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(((SoftPkgItem) list.getAdapter().getItem(0)).getPackageName(), details.getData().getSchemeSpecificPart());
    }

    @Test
    public void smartSavingCardFollowsTheAccessibilityService() throws InterruptedException {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        OptimizeResultsActivity results = optimize(app, optimizeScreen());
        smartSavingCard(results).findViewById(R.id.btnLayout).performClick();
        shadowOf(app).getNextStartedActivity();
        AccessibilityKillService accessibility = Device.accessibilityOn();
        Device.comeBack(results);
        assertEquals(app.getString(R.string.smartsaving_card_title_open), text(smartSavingCard(results), R.id.title));
        accessibility.onUnbind(new Intent());
        Device.comeBack(results);
        assertEquals(app.getString(R.string.smartsaving_card_title), text(smartSavingCard(results), R.id.title));
        Device.accessibilityOn();
        Device.comeBack(results);
        smartSavingCard(results).findViewById(R.id.btnLayout).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(PageTarget.RST_SMART_CARD_TO_SCAN.getCode(), scan.getIntExtra("from", -1));
        assertTrue(results.isFinishing());
        assertEquals("", text(smartSavingCard(results), R.id.title));
    }

    @Test
    public void appsRunningAfterTheRunShowInTheDrainRankCardBesideTheScreenSaverCard() throws InterruptedException {
        Application app = Device.start(40, 300, 0);
        app.getSharedPreferences(ConfigValues.PREFS_NAME, 0).edit().putInt("force_stop_switch", 1).commit();
        ConfigValues.refreshConfig(app);
        Device.runningApps(APPS);
        // the apps' processes are still there when the results open (nothing ends them here)
        OptimizeResultsActivity results = optimize(app, optimizeScreen());
        RecyclerView list = results.findViewById(R.id.result_card_view);
        Device.idleFor(Duration.ofSeconds(1));
        View drain = list.getChildAt(0);
        int[] buttons = {R.id.drain_app_btn0, R.id.drain_app_btn1, R.id.drain_app_btn2};
        for (int button : buttons) {
            assertEquals(app.getString(R.string.drainrank_card_btn_stop), text(drain, button));
        }
        assertEquals("04:59", text(drain, R.id.timerTV));
        assertEquals("3" + app.getString(R.string.drainrank_card_desc), text(drain, R.id.sub_title));
        drain.findViewById(R.id.drain_app_btn0).performClick();
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(4098, stop.getIntExtra("flag", 0));
        assertEquals(text(drain, R.id.drain_app_name0), stop.getStringExtra("pkgName"));

        Device.idleFor(Duration.ofMinutes(2));
        assertEquals("02:59", text(drain, R.id.timerTV));
        stopped(app, 0);
        assertEquals("2" + app.getString(R.string.drainrank_card_desc), text(drain, R.id.sub_title));
        Device.idleFor(Duration.ofMinutes(3));
        assertEquals(app.getString(R.string.drainrank_card_countdown_tip), text(drain, R.id.sub_title));
        assertEquals("2" + app.getString(R.string.drainrank_card_countdown_tip2), text(drain, R.id.sub_title2));
        stopped(app, 1);
        stopped(app, 2);
        assertEquals(app.getString(R.string.drainrank_card_title_congratulation), text(drain, R.id.title));

        list.scrollToPosition(2);
        Device.idleFor(Duration.ofSeconds(1));
        View saver = list.findViewHolderForAdapterPosition(2).itemView;
        saver.findViewById(R.id.btn).performClick();
        assertTrue(SettingsConfig.getInstance(app).isScreensaverShown());
        assertEquals(app.getString(R.string.screensaver_card_already_title), text(saver, R.id.title));
    }

    @Test
    public void withoutCardsTheResultsOfferCloseAndTheCloudsGiftBox() {
        Application app = Device.start(40, 300, 0);
        // nor is the screen-saver card offered on MIUI
        ShadowBuild.setManufacturer("Xiaomi");
        app.getSharedPreferences(ConfigValues.PREFS_NAME, 0).edit().putInt("2_present_limit_present_switch", 1)
                .putInt("2_present_limit_present_show_limit", 3).commit();
        ConfigValues.refreshConfig(app);
        OptimizeResultsActivity results = Device.open(OptimizeResultsActivity.class,
                new Intent(app, OptimizeResultsActivity.class).putExtra("from", PageTarget.NONE.getCode()));
        View gift = results.findViewById(R.id.giftBoxRegion);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);

        assertEquals(View.VISIBLE, results.findViewById(R.id.btn_close).getVisibility());
        results.findViewById(R.id.btn_close).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());
    }
}
