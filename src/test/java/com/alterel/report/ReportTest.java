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

        List<StandInServer.Record> data = server.await(StatsEndpoints.DATA, 1, 20000);
        assertEquals(1, data.size());
        List<Map<String, String>> rows = data.get(0).rows;
        assertEquals("cmbattery_public", rows.get(0).get("table"));
        assertEquals("cmbattery_newuser", rows.get(1).get("table"));
        assertEquals("2", rows.get(1).get("action"));
        // org.apache.http comes from httpclient 4.5.14 / httpcore 4.4.16, not android-all's old copy
        assertTrue(location(DefaultHttpClient.class).endsWith("httpclient-4.5.14.jar"));
        assertTrue(location(HttpConnectionParams.class).endsWith("httpcore-4.4.16.jar"));
    }

    /** The jar the class was loaded from. */
    private static String location(Class<?> type) {
        String url = type.getClassLoader().getResource(type.getName().replace('.', '/') + ".class").toString();
        return url.substring(0, url.indexOf('!'));
    }
}
