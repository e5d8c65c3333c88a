/*
 * Turns pending records into counts and tries to upload them, running as the load task posted by
 * scheduleReport. Records from memory and from pRecord.kdb are tallied into pointCounts. When the
 * calc status preference is set, buildResultText merges those counts with any unsent result in
 * pResult.kdb. The merged text goes to Points.kdb for upload, and an encrypted copy is kept in
 * pResult.kdb whenever the upload does not succeed. The report_time preference and retryDays limit
 * how many same-day failures keep that unsent result.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import android.content.SharedPreferences;
import android.text.TextUtils;

final class LoadAndCalcTask implements Runnable {
    final OfflinePointReporter owner;

    LoadAndCalcTask(OfflinePointReporter reporter) {
        owner = reporter;
    }

    @Override
    public final void run() {
        // Counting is skipped unless there are records in memory or a record file on disk; the
        // upload branch below still runs on its own preference check.
        if ((owner.records != null && owner.records.size() != 0)
                || new File(owner.dataDir, "pRecord.kdb").exists()) {
            if (owner.pointCounts == null) {
                owner.pointCounts = new HashMap();
            }
            if (owner.records == null) {
                owner.records = new ArrayList();
            }
            File recordFile = new File(owner.dataDir, "pRecord.kdb");
            if (recordFile.exists()) {
                owner.records = owner
                        .readRecords(recordFile);
            }

            // A snapshot is taken and the shared list is emptied before counting. The tally then
            // works on a private copy, and the records it consumes are not counted again on the
            // next run.
            ArrayList list = (ArrayList) owner.records.clone();
            owner.records.clear();
            int size = list.size();
            if (size > 0) {
                // The calc status is set false while counting and true afterward. Only a non-empty
                // snapshot changes it, so an empty one leaves the previous status unchanged.
                owner.settings.setCalcStatus(false);
                // Each distinct record string becomes a key. For example, records [action=a,
                // action=a, action=b] add 2 to action=a and 1 to action=b.
                for (int i = 0; i < size; i++) {
                    String str = (String) list
                            .get(i);
                    Integer num = (Integer) owner.pointCounts
                            .get(str);
                    if (num == null) {
                        owner.pointCounts.put(str, 1);
                    } else {
                        owner.pointCounts.put(str, num + 1);
                    }
                }
                owner.settings.setCalcStatus(true);
            }
        }
        boolean uploaded;
        // The preference is read directly here, so counts left over from an earlier run are still
        // uploaded even when this run counted nothing.
        if (owner.settings.prefs.getBoolean("offlinepoint_feature_calcstatus", false)) {
            String str = owner
                    .buildResultText();
            File pointsFile = null;
            if (!TextUtils.isEmpty(str)) {
                // The encrypted copy is held for pResult.kdb in case the upload fails. The plain
                // text goes to Points.kdb, which is the file actually uploaded. Counts are cleared
                // because buildResultText has already folded them into this text.
                owner.encodedData = ProcessUtils
                        .encryptString("13y40x0i", str);
                pointsFile = new File(owner.dataDir,
                        "Points.kdb");
                owner.writeFile(str, pointsFile, false);
                owner.pointCounts.clear();
            }
            if (pointsFile != null) {
                File resultFile = new File(owner.dataDir, "pResult.kdb");
                if (DeviceInfo.isNetworkAvailable(owner.context)) {
                    // Off mobile data, any size is uploaded. On a mobile connection, only files up
                    // to 102400 bytes (100 KiB) are sent; larger ones count as a failed upload.
                    if (!DeviceInfo.isMobileConnected(owner.context)
                            || pointsFile.length() <= 102400L) {
                        uploaded = OfflineReportClient.uploadFile(pointsFile);
                    } else {
                        uploaded = false;
                    }
                    Calendar calendar = Calendar.getInstance();
                    boolean saveReportTime = true;
                    // On failure, the day of the year of the last saved report time is compared
                    // with today. For example, a failure on a new day saves the current time and
                    // resets retryDays to 0, while each further failure that day increments
                    // retryDays without saving the time.
                    if (!uploaded) {
                        calendar.setTimeInMillis(owner.settings.prefs.getLong(
                                "report_time_" + "offline", 0L));
                        int lastReportDay = calendar.get(Calendar.DAY_OF_YEAR);
                        calendar = Calendar.getInstance();
                        int today = calendar.get(Calendar.DAY_OF_YEAR);
                        owner.retryDays += 1;
                        if (lastReportDay == today) {
                            // too many failures on the same day: drop the pending result
                            if (owner.retryDays >= 25) {
                                if (resultFile.exists()) {
                                    resultFile.delete();
                                }
                                owner.retryDays = 0;
                                // An empty string makes the writeFile call below do nothing, so
                                // the dropped result is not written back.
                                owner.encodedData = "";
                            }
                            saveReportTime = false;
                        }
                    }
                    // This is reached after a success, or after a failure on a new day. In both
                    // cases calendar holds the current time.
                    if (saveReportTime) {
                        SharedPreferences.Editor editor = owner.settings.prefs.edit();
                        editor.putLong("report_time_" + "offline", calendar.getTimeInMillis());
                        editor.commit();
                        owner.retryDays = 0;
                    }
                } else {
                    // With no network, the retry counter and report time are untouched and the
                    // result is kept for a later run.
                    uploaded = false;
                }
                if (uploaded) {
                    owner.settings.setCalcStatus(false);
                    if (resultFile.exists()) {
                        resultFile.delete();
                    }
                } else {
                    // On failure, pResult.kdb is replaced by the merged text, which already
                    // includes its own earlier contents read by buildResultText.
                    owner.writeFile(owner.encodedData, resultFile, false);
                }
                owner.encodedData = null;
                // Points.kdb is only a transient upload file. It is removed after every attempt,
                // and the unsent data survives only through pResult.kdb.
                pointsFile.delete();
            }
        }
    }
}
