package com.alterel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alterel.battery.Device;

import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StatsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /** First start: the new-user row goes out at once with the public row, through httpclient 4.5. */
    @Test
    public void firstStartSendsNewUserRow() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Application app = Device.start(57, 310, 0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Device.services();

        List<Map<String, String>> rows = upload(server, "cmbattery_newuser");
        assertEquals("cmbattery_public", rows.get(0).get("table"));
        assertEquals("2", row(rows, "cmbattery_newuser").get("action"));
        // org.apache.http comes from httpclient 4.5.14 / httpcore 4.4.16, not android-all's old copy
        assertTrue(location(DefaultHttpClient.class).endsWith("httpclient-4.5.14.jar"));
        assertTrue(location(HttpConnectionParams.class).endsWith("httpcore-4.4.16.jar"));
    }

    /** The rows of the first stats upload that holds a row of the table (waits up to 30 s for it). */
    static List<Map<String, String>> upload(StandInServer server, String table) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (StandInServer.Record record : server.accepted(StatsEndpoints.DATA)) {
                if (row(record.rows, table) != null) {
                    return record.rows;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no upload with a row of " + table + ": " + server.accepted(StatsEndpoints.DATA));
    }

    /** The first row of the table, null when there is none. */
    static Map<String, String> row(List<Map<String, String>> rows, String table) {
        for (Map<String, String> row : rows) {
            if (table.equals(row.get("table"))) {
                return row;
            }
        }
        return null;
    }

    /** The jar the class was loaded from. */
    private static String location(Class<?> type) {
        String url = type.getClassLoader().getResource(type.getName().replace('.', '/') + ".class").toString();
        return url.substring(0, url.indexOf('!'));
    }
}
