package com.alterel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StatsEndpoints;
import unnamed.ChannelUtil;
import unnamed.ReportPrefs;
import unnamed.ReporterConfig;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private static final long HOUR = 3600000L;

    /**
     * First start sends the new-user row and the daily active row; the daily alarm, 7 hours later,
     * sends the active row again, and not again within 6 hours. Each upload starts with the public
     * row; org.apache.http comes from the registry's httpclient.
     */
    @Test
    public void firstStartAndDailyAlarmSendTheirRows() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = Device.start(57, 310, 0);
        server.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ReportPrefs.getInstance(app).setDailyLastReportTime(System.currentTimeMillis() - 7 * HOUR);
        Device.alarm("com.alterel.battery.report.DAILY_REPORT");
        Device.services();
        Device.alarm("com.alterel.battery.report.DAILY_REPORT");
        assertNull(shadowOf(app).getNextStartedService());

        assertEquals("2", rows(server, "cmbattery_newuser", 1).get(0).get("action"));
        List<Map<String, String>> active = rows(server, "cmbattery_active", 2);
        assertEquals("1", active.get(0).get("active"));
        assertEquals("1", active.get(1).get("active"));
        for (StandInServer.Record upload : server.accepted(StatsEndpoints.DATA)) {
            assertEquals("cmbattery_public", upload.rows.get(0).get("table"));
        }
        assertTrue(location(DefaultHttpClient.class).endsWith("httpclient-4.5.14.jar"));
        assertTrue(location(HttpConnectionParams.class).endsWith("httpcore-4.4.16.jar"));
    }

    /**
     * The install referrer names the channel: its new-user row (sent with the next daily report)
     * and the reports carry it.
     */
    @Test
    public void installReferrerSetsTheChannel() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = Device.start(57, 310, 0);
        server.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setClassName(app, DailyAndNewInstallReportReceiver.class.getName())
                .putExtra("referrer", "utm_source%3Dsummer_promo%26utm_medium%3Dbanner"));
        Device.idle();
        // its row waits for the next immediate one: the daily report's
        ReportPrefs.getInstance(app).setDailyLastReportTime(System.currentTimeMillis() - 7 * HOUR);
        Device.alarm("com.alterel.battery.report.DAILY_REPORT");
        Device.services();

        Map<String, String> referrer = null;
        for (Map<String, String> row : rows(server, "cmbattery_newuser", 2)) {
            referrer = "1".equals(row.get("action")) ? row : referrer;
        }
        assertEquals("summer_promo", referrer.get("referrer"));
        assertEquals("summer_promo", server.accepted(StatsEndpoints.DATA).get(0).query.get("cn"));
    }

    /**
     * Usage points: the 4-hour active alarm records an "active" point; after a version change the
     * points wait 30 s, then the next alarm (12 hours on) uploads them counted.
     */
    @Test
    public void activeAlarmPointsAreCountedAndUploaded() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = Device.start(57, 310, 0);
        server.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Device.wifi(true);
        Device.alarm("com.alterel.battery.ACTION_AUTOSTART_ALARM");
        worker();
        Device.idleFor(Duration.ofSeconds(31));
        worker();
        assertEquals(0, count(server, "action", "active"));
        ReporterConfig.getInstance(app).setLastReportSuccessTime(System.currentTimeMillis() - 13 * HOUR);
        Device.alarm("com.alterel.battery.ACTION_AUTOSTART_ALARM");
        worker();
        assertEquals("2", rows(server, "action", "active", 1).get(0).get("count"));
    }

    /** Runs what is due on the app's worker thread (its uploads among it). */
    private static void worker() {
        shadowOf(CMBatteryApp.workerHandler.getLooper()).idle();
    }

    /** utm_source from the (URL-encoded) referrer, the key in any case; "" when it has none. */
    @Test
    public void referrerParsing() {
        assertEquals("abc", ChannelUtil.parseUtmSource("utm_medium=x&UTM_SOURCE=abc"));
        assertEquals("summer promo", ChannelUtil.parseUtmSource("utm_source%3Dsummer%20promo%26utm_medium%3Dx"));
        assertEquals("", ChannelUtil.parseUtmSource("utm_source=a=b&utm_medium=x"));
        assertEquals("", ChannelUtil.parseUtmSource(""));
    }

    /**
     * The rows of the table that the stats server accepted, in order; waits up to 30 s until
     * there are at least count of them.
     */
    static List<Map<String, String>> rows(StandInServer server, String table, int count) throws InterruptedException {
        return rows(server, "table", table, count);
    }

    /** As {@link #rows(StandInServer, String, int)}, for the rows whose field key has the value. */
    static List<Map<String, String>> rows(StandInServer server, String key, String value, int count)
            throws InterruptedException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < 300 && rows.size() < count; i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            rows.clear();
            for (StandInServer.Record record : server.accepted(StatsEndpoints.DATA)) {
                for (Map<String, String> row : record.rows) {
                    if (value.equals(row.get(key))) {
                        rows.add(row);
                    }
                }
            }
        }
        assertTrue(value + ": " + server.accepted(StatsEndpoints.DATA), rows.size() >= count);
        return rows;
    }

    /** How many accepted rows have the value in that field, now. */
    static int count(StandInServer server, String key, String value) {
        int count = 0;
        for (StandInServer.Record record : server.accepted(StatsEndpoints.DATA)) {
            for (Map<String, String> row : record.rows) {
                count += value.equals(row.get(key)) ? 1 : 0;
            }
        }
        return count;
    }

    /** The jar the class was loaded from. */
    private static String location(Class<?> type) {
        String url = type.getClassLoader().getResource(type.getName().replace('.', '/') + ".class").toString();
        return url.substring(0, url.indexOf('!'));
    }
}
