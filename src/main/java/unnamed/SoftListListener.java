/*
 * Handles the server's reply to the record upload. When errno is 0, each entry of the data array
 * is merged through fromJson into every owner record with the same package name. A RecordSaver for
 * all the owner's records is then posted to the worker handler. Any other errno, or a reply
 * without errno or data, leaves the records unmerged and unsaved.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SoftListListener implements Listener
{
    final SoftRequestHelper owner;

    SoftListListener(SoftRequestHelper requestHelper)
    {
        owner = requestHelper;
    }

    @Override
    public final void onResponse(Object obj)
    {
        JSONArray infoArray;// 包信息
        JSONObject result = (JSONObject)obj;
        try
        {
            switch (result.getInt("errno"))
            {
            case 0: // 0表示成功
                infoArray = result.getJSONArray("data");
                int programCount = infoArray.length();
                for(int index = 0; index < programCount; index++)
                {
                    try
                    {
                        // A malformed entry is skipped by the inner catch, so the other entries
                        // are still merged. If entries "a" and "b" arrive and "a" lacks pkname,
                        // only the records for "b" are updated.
                        JSONObject info = (JSONObject)infoArray.getJSONObject(index);
                        String pkName = info.getString("pkname");
                        Iterator recordIt = owner.records.iterator();
                        while(recordIt.hasNext())
                        {
                            SoftRecord record = (SoftRecord)recordIt.next();
                            if (record.pkg.equals(pkName)) 
                            {
                                record.fromJson(info);
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every owner record is saved, including those that matched no entry, so newly
                // added packages still get rows.
                CMBatteryApp.workerHandler.post(new RecordSaver(owner.records));
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
