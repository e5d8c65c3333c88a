/*
 * Saves in-memory records to pRecord.kdb on the worker thread. Any lines already in the file are
 * first merged back into the list. The whole list is then written as one encrypted block of
 * CRLF-separated lines, and the list is cleared so those records are not written twice.
 */
package unnamed;

import java.io.File;

final class FlushRecordsTask implements Runnable {
    final OfflinePointReporter owner;

    FlushRecordsTask(OfflinePointReporter reporter) {
        owner = reporter;
    }

    @Override
    public final void run() {
        if ((owner.records != null)
                && (owner.records.size() > 0)) {
            File recordFile = new File(owner.dataDir, "pRecord.kdb");
            // readRecords appends the file's decoded lines to this same list and deletes the file,
            // so the append-mode write below recreates it holding the old lines and the new lines
            // exactly once.
            if ((recordFile.exists()) && (recordFile.length() != 0)) {
                owner.records = owner
                        .readRecords(recordFile);
            }

            StringBuffer buffer = new StringBuffer();
            int size = owner.records.size();
            int i;
            for (i = 0; i < size; ++i) {
                buffer.append(((String) owner.records.get(i))).append("\r\n");
            }

            owner.writeFile(
                    ProcessUtils.encryptString("13y40x0i", buffer.toString()), recordFile, true);
            owner.records.clear();
        }

    }
}
