package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.Device;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.powerdb.SoftDbProvider;

import standin.PowerDbEndpoints;
import standin.StandInServer;

/** The power database: the bundled copy, the cloud update, the soft-list sync and its provider. */
@RunWith(RobolectricTestRunner.class)
public class PowerDbTest {
    private static final String[] APPS = {"com.example.mail", "com.example.game", "com.example.radio"};

    @Test
    public void firstStartCopiesTheBundledDbAndTheScanShowsItsReasons() throws IOException {
        StandInServer.start();
        Application app = Device.start(57, 310, 0);
        Device.runningApps(APPS);
        Device.services();
        Activity optimize = Device.launch();

        assertArrayEquals(asset(app), Files.readAllBytes(new File(SoftDbFile.getDbPath()).toPath()));
        assertEquals("20240301", SoftDbConfig.getInstance(app).getDbVersion());
        ListView list = optimize.findViewById(R.id.opt_list);
        Device.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == APPS.length);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < APPS.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.put(((TextView) row.findViewById(R.id.title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.summary)).getText().toString());
        }
        // tools/soft_power_db.py: mail 5 (wake lock), game 1 (CPU), radio 3 (network)
        assertEquals("Keeps the phone awake", shown.get("com.example.mail"));
        assertEquals("High CPU use", shown.get("com.example.game"));
        assertEquals("Heavy network use", shown.get("com.example.radio"));
    }

    @Test
    public void dailyCheckOnWifiReplacesTheDbOnceADay() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Application app = Device.start(64, 295, 0);
        Device.wifi(true);
        MainActivity main = mainScreen();
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

        Device.await(() -> today.equals(SoftDbConfig.getInstance(app).getDbVersion()));
        assertEquals("20240301", server.accepted(PowerDbEndpoints.DB_CHECK).get(0).query.get("date_version"));
        File db = new File(SoftDbFile.getDbPath());
        assertArrayEquals(PowerDbEndpoints.build(today), Files.readAllBytes(db.toPath()));
        assertArrayEquals(asset(app), Files.readAllBytes(new File(db + ".bk").toPath()));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), SoftDbConfig.getInstance(app).getDownloadTime());

        int checks = server.accepted(PowerDbEndpoints.DB_CHECK).size();
        main.checkDailyPrompt();
        assertEquals(checks, server.await(PowerDbEndpoints.DB_CHECK, checks + 1, 1500).size());
    }

    @Test
    public void downloadWhoseMd5DiffersIsRefused() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        PowerDbEndpoints.DAMAGE_NEXT.set(true);
        Application app = Device.start(64, 295, 0);
        Device.wifi(true);
        mainScreen();

        Device.await(() -> server.accepted(PowerDbEndpoints.DB_FILE).size() == 1
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DbDownloadThread));
        assertEquals("20240301", SoftDbConfig.getInstance(app).getDbVersion());
        assertArrayEquals(asset(app), Files.readAllBytes(new File(SoftDbFile.getDbPath()).toPath()));
        assertFalse(new File(SoftDbFile.getDbPath() + ".bk").exists());
    }

    @Test
    public void softListSyncStoresTheServersAnswerAndRefusesAWrongSignature() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Application app = Device.start(64, 295, 0);
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "4f2c9a61d07e3b85");
        Device.runningApps(APPS[0], APPS[1]);
        Device.wifi(true);
        mainScreen();

        Device.await(() -> server.accepted(PowerDbEndpoints.SOFT_INFO).size() == 1
                && softTable(resolver).size() == server.accepted(PowerDbEndpoints.SOFT_INFO).get(0).rows.size());
        StandInServer.Record answered = server.accepted(PowerDbEndpoints.SOFT_INFO).get(0);
        Map<String, String> table = softTable(resolver);
        assertTrue(table.keySet().containsAll(List.of(APPS[0], APPS[1])));
        for (Map<String, String> row : answered.rows) {
            assertEquals(row.get("dangerous") + " " + row.get("crate"), table.get(row.get("pkname")));
        }

        // A device that gives no ANDROID_ID signs "aid=null" but sends an empty aid: the server
        // refuses, and the new app's row is not stored.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, null);
        Device.runningApps(APPS);
        new SoftRequestHelper(app).checkUpdate();
        Device.await(() -> !server.refused(PowerDbEndpoints.SOFT_INFO).isEmpty());
        assertTrue(server.refused(PowerDbEndpoints.SOFT_INFO).get(0).query.get("pk").contains(APPS[2]));
        Thread.sleep(500); // the answer reaches the app
        Device.idle();
        shadowOf(CMBatteryApp.workerHandler.getLooper()).idle();
        assertEquals(table, softTable(resolver));
    }

    /** With the list up to date, the daily sync sends every record whose ttl has passed, the first one too. */
    @Test
    public void dailySyncSendsEveryExpiredRecord() {
        StandInServer server = StandInServer.start();
        server.clear();
        Application app = Device.start(64, 295, 0);
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "4f2c9a61d07e3b85");
        Device.runningApps(APPS[0], APPS[1]);
        int today = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        SoftDbConfig.getInstance(app).prefs.edit().putInt("up_version", today).commit();
        for (int i = 0; i < 2; i++) {
            ContentValues values = new ContentValues();
            values.put("pkg", APPS[i]);
            values.put("chk", 1);
            values.put("ttl", System.currentTimeMillis() / 1000 - 3600);
            resolver.insert(SoftDbProvider.getContentUri(), values);
        }
        Device.wifi(true);
        mainScreen();

        Device.await(() -> server.accepted(PowerDbEndpoints.SOFT_INFO).size() == 1);
        String sent = server.accepted(PowerDbEndpoints.SOFT_INFO).get(0).query.get("pk");
        assertTrue(sent, sent.contains(APPS[0]) && sent.contains(APPS[1]));
    }

    /** The bundled copy is taken only when the asset's version is newer than the stored one. */
    @Test
    public void bundledCopyOnlyWhenItsVersionIsNewer() {
        Application app = Device.start(57, 310, 0);
        File db = new File(SoftDbFile.getDbPath());
        for (String stored : new String[] {"20240301", "20250101", "20240229"}) {
            db.delete();
            SoftDbConfig.getInstance(app).saveDbVersion(stored);
            new SoftDbFile(app).checkAndUpdateDb();
            assertEquals(stored.equals("20240229"), db.exists());
            assertEquals(stored.equals("20250101") ? stored : "20240301", SoftDbConfig.getInstance(app).getDbVersion());
        }
    }

    /** An update of soft/# touches that record alone, and only where the caller's selection holds too. */
    @Test
    public void recordUriUpdatesThatRecordOnly() {
        Application app = Device.start(57, 310, 0);
        ContentResolver resolver = CMBatteryApp.getAppResolver();
        assertSame(app.getContentResolver(), resolver);
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            ContentValues values = new ContentValues();
            values.put("pkg", APPS[i]);
            values.put("dangerous", 0);
            ids[i] = Long.parseLong(resolver.insert(SoftDbProvider.getContentUri(), values).getLastPathSegment());
        }
        ContentValues dangerous = new ContentValues();
        dangerous.put("dangerous", 1);

        assertEquals(0, resolver.update(SoftDbProvider.getRecordUri(ids[1]), dangerous, "pkg=?", new String[] {APPS[0]}));
        assertEquals(1, resolver.update(SoftDbProvider.getRecordUri(ids[1]), dangerous, "pkg=?", new String[] {APPS[1]}));
        assertEquals("0 0.0", softTable(resolver).get(APPS[0]));
        assertEquals("1 0.0", softTable(resolver).get(APPS[1]));
        assertEquals(2, resolver.update(SoftDbProvider.CONTENT_URI, dangerous, null, null));
    }

    /** One retry with the timeout doubled, then the error itself. */
    @Test
    public void retryPolicyAllowsOneRetry() {
        DefaultRetryPolicy policy = new DefaultRetryPolicy();
        VolleyError error = new VolleyError("timeout");
        assertEquals(2500, policy.getCurrentTimeout());
        try {
            policy.retry(error);
        } catch (VolleyError e) {
            throw new AssertionError("the first retry is allowed", e);
        }
        assertEquals(5000, policy.getCurrentTimeout());
        assertEquals(1, policy.getCurrentRetryCount());
        try {
            policy.retry(error);
            throw new AssertionError("a second retry");
        } catch (VolleyError e) {
            assertSame(error, e);
        }
    }

    /** The main screen, as the status bar's notification opens it. */
    private static MainActivity mainScreen() {
        Device.idleFor(Duration.ofSeconds(1)); // the service posts its notification 0.5 s after a reading
        Activity main = Device.follow(Device.tapNotification(201, R.id.view_cc20));
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    private static byte[] asset(Application app) throws IOException {
        try (InputStream in = app.getAssets().open("db/soft_power.db")) {
            return in.readAllBytes();
        }
    }

    /** The provider's soft table: package to "dangerous crate". */
    private static Map<String, String> softTable(ContentResolver resolver) {
        Map<String, String> rows = new HashMap<>();
        try (Cursor cursor = resolver.query(SoftDbProvider.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getString(cursor.getColumnIndex("pkg")), cursor.getInt(cursor.getColumnIndex("dangerous"))
                        + " " + cursor.getDouble(cursor.getColumnIndex("crate")));
            }
        }
        return rows;
    }
}
