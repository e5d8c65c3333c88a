/*
 * Handles the version-check reply. When errno is 0 and data.isup is 1, it loads all records (mode
 * 1) for upload and stores the server's v as up_version. In every other case it loads in mode 0,
 * including a JSON error before a load has started, so each reply starts exactly one
 * RecordLoadThread.
 */
package unnamed;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckListener implements Listener
{
    final SoftRequestHelper owner; // 所有者

    VersionCheckListener(SoftRequestHelper requestHelper)
    {
        owner = requestHelper;
    }

    @Override
    public final void onResponse(Object obj)
    {
        JSONObject result = (JSONObject)obj;
        boolean loadStarted = false;
        try {
            switch (result.getInt("errno")) 
            {
                case 0: 
                    JSONObject data = result.getJSONObject("data");
                    // 需要更新？
                    if (data.getInt("isup") == 1) {
                        new RecordLoadThread(owner, 1).start();
                        // The flag is set right after the thread starts, so if reading v then
                        // fails, the catch does not start a second thread, and up_version stays
                        // unchanged.
                        loadStarted = true;
                        SoftDbConfig dbConfig = SoftDbConfig.getInstance(owner.context);
                        int up_version = data.getInt("v");
                        // 保存服务器返回的up_version
                        SharedPreferences.Editor editor = dbConfig.prefs.edit();
                        editor.putInt("up_version", up_version);
                        editor.commit();
                    } else {
                        new RecordLoadThread(owner, 0).start();
                    }
                    break;
                default:
                    new RecordLoadThread(owner, 0).start();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (!loadStarted) {
                new RecordLoadThread(owner, 0).start();
            }
        }
    }
}
