package com.alterel.battery.optimize.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alterel.battery.Device;
import com.alterel.battery.R;
import com.alterel.battery.view.NullActivity;

import unnamed.SoftPkgItem;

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

    /** Follows the launcher to the optimize screen, presses its button, opens the results it asks for. */
    private static OptimizeResultsActivity optimize(Application app) {
        Activity optimize = Device.launch();
        Device.idleFor(Duration.ofSeconds(3));
        optimize.findViewById(R.id.opt_btn).performClick();
        for (int i = 0; i < 20; i++) {
            Device.idleFor(Duration.ofMillis(500));
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.hasExtra("extend_time")) {
                    return Device.open(OptimizeResultsActivity.class, started);
                }
            }
        }
        throw new AssertionError("the optimize screen opened no results");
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
    public void resultsCountUpToTheGainedTimeAndOfferSmartSaving() {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        OptimizeResultsActivity results = optimize(app);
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
    public void optimizeMoreListsTheSelectedAppsAndClosesThemInTurn() {
        Application app = Device.start(40, 300, 0);
        Device.runningApps(APPS);
        optimize(app);
        Device.accessibilityOn();
        OptimizeMoreActivity more = Device.open(OptimizeMoreActivity.class, new Intent(app, OptimizeMoreActivity.class));
        ListView list = more.findViewById(R.id.opt_list);
        assertEquals(APPS.length, list.getAdapter().getCount());
        TextView button = more.findViewById(R.id.opt_btn);
        assertEquals(app.getString(R.string.opt_close_all_btn_root), button.getText().toString());
        button.performClick();
        Device.idle();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(((SoftPkgItem) list.getAdapter().getItem(0)).getPackageName(), details.getData().getSchemeSpecificPart());
    }
}
