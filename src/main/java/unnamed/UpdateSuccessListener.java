/*
 * Handles the update-check reply. If parseResponse accepts it, a DbDownloadThread is started for a
 * directory named after latestVersion and requestUrl is reset. dataCountValue and the day of year
 * of lastCheckTime are then stored in the SoftDbConfig preferences. A rejected reply changes
 * nothing.
 */
package unnamed;

import android.content.SharedPreferences;

import com.alterel.battery.CMBatteryApp;

import org.json.JSONObject;

final class UpdateSuccessListener implements Listener
{
    @Override
    public final void onResponse(Object obj)
    {
        boolean success = PowerDataUpdater.parseResponse((JSONObject)obj); // 解析返回的json数据，成功情况下

        if (success)
        {
            String dir = StorageUtils.getDir(CMBatteryApp.getInstance(), PowerDataUpdater.latestVersion)+"/";
            // The thread is started before the preferences are written, and they are written
            // without waiting for the download to finish or succeed.
            new DbDownloadThread(dir, CMBatteryApp.getInstance()).start();
            PowerDataUpdater.requestUrl = "http://up.power.example/cmb/getnewpc.php?date_version=";
            // 更新下载数据计数
            SoftDbConfig countConfig = SoftDbConfig.getInstance(CMBatteryApp.getInstance());
            int count = PowerDataUpdater.dataCountValue;
            SharedPreferences.Editor countEditor = countConfig.prefs.edit();
            // This literal key matches PowerDataUpdater.KEY_DOWNLOAD_COUNT.
            countEditor.putInt("download_power_data_count", count);
            countEditor.commit();
            // 更新下载时间(一年中的第几天)
            SoftDbConfig timeConfig = SoftDbConfig.getInstance(CMBatteryApp.getInstance());
            // lastCheckTime was set when checkForUpdate started this check.
            int dayOfYear = PowerDataUpdater.lastCheckTime.get(6);
            SharedPreferences.Editor timeEditor = timeConfig.prefs.edit();
            // This literal key matches PowerDataUpdater.KEY_DOWNLOAD_TIME.
            timeEditor.putInt("download_power_data_time", dayOfYear);
            timeEditor.commit();
        }
    }
}
