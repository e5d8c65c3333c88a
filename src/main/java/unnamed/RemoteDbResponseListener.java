/*
 * Receives the server's JSON and, when parseResponse accepts it, starts the download and records
 * the attempt.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

import java.util.Calendar;

import org.json.JSONObject;

final class RemoteDbResponseListener implements Listener {
    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (RemoteCloudDatabase.parseResponse(response)) {
            RemoteCloudDatabase.startDownload(CMBatteryApp.getApp(), response);
            RemoteCloudDatabase.url = "http://update.example/api/getnewpc.php?date_version=";
            // Count 1 and today's day of year are saved as soon as the thread starts, not when the
            // download completes.
            SoftDbConfig.getInstance(CMBatteryApp.getApp()).saveDownloadCount(RemoteCloudDatabase.initialCount);
            SoftDbConfig.getInstance(CMBatteryApp.getApp()).saveDownloadTime(RemoteCloudDatabase.calendar.get(Calendar.DAY_OF_YEAR));
        }
    }
}
