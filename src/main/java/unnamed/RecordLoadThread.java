/*
 * Runs on its own thread. It asks SoftRecordRepository for the records to sync in the given mode
 * and passes them to SoftRequestHelper.postRecords, which queues the upload.
 */
package unnamed;

import java.util.ArrayList;

final class RecordLoadThread extends Thread
{

    final SoftRequestHelper owner;
    /**
     * Mode 1 selects every loaded record; any other value selects only records whose ttl has
     * passed. New packages are added in both modes.
     */
    final int mode;

    RecordLoadThread(SoftRequestHelper requestHelper, int someMode)
    {
        owner = requestHelper;
        mode = someMode;
    }

    @Override
    public final void run()
    {
        ArrayList records = SoftRecordRepository.getInstance(owner.context).getRecordsToSync(mode);
        owner.postRecords(records);
    }
}
