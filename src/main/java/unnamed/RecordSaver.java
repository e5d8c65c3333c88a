/*
 * Writes each SoftRecord in the list to the soft database through the content resolver. Records
 * with no row yet are inserted, and the rest are updated by id. SoftListListener posts it to the
 * worker handler after server data has been merged into the records.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.powerdb.SoftDbProvider;

import java.util.ArrayList;
import java.util.List;

final class RecordSaver implements Runnable
{
    final ArrayList records;

    RecordSaver(ArrayList recordList)
    {
        records = recordList;
    }

    @Override
    public final void run()
    {
        for (Object obj : records) 
        {
            SoftRecord record = (SoftRecord)obj;
            ContentValues values;
            // 新的记录
            if (record.recordId == -1L) 
            {
                values = new ContentValues();
                record.toValues(values);
                // After an insert, the second path segment of the returned Uri is parsed as the
                // new row id and stored in the record, so the next save updates the row instead of
                // inserting it again. If insert returns null, the id stays -1 and the record will
                // be inserted again next time.
                Uri uri = CMBatteryApp.getAppResolver().insert(SoftDbProvider.getContentUri(), values);
                if (uri != null) {
                    List paths = uri.getPathSegments();
                    record.recordId = Integer.parseInt((String)paths.get(1));
                }
            // 需要更新的记录
            } else {
                values = new ContentValues();
                record.toValues(values);
                CMBatteryApp.getAppResolver().update(SoftDbProvider.getRecordUri(record.recordId), values, null, null);
            }
        }
    }
}
