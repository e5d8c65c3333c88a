/*
 * Runs on the worker handler to append one record string to the reporter's shared list. It creates
 * the list if it is null and skips empty strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

final class RecordAppendTask implements Runnable {
    final String record;
    final OfflinePointReporter owner;

    RecordAppendTask(OfflinePointReporter reporter, String s) {
        owner = reporter;
        record = s;
    }

    @Override
    public final void run() {
        if (owner.records == null) {
            owner.records = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(record)) {
            owner.records.add(record);
            LogUtil.debug();
        }
    }
}
