/*
 * Collects analytics records and stores them in files under the app's files directory as a single
 * shared instance. recordAction and recordParams post RecordAppendTask to append to records. flush
 * posts FlushRecordsTask to persist records to pRecord.kdb. scheduleReport posts LoadAndCalcTask
 * to count, merge and upload them. The three tasks share records, pointCounts, encodedData and
 * retryDays, and every one of them is posted to the same worker handler. The helpers here read and
 * write encrypted CRLF-separated text files and rebuild the merged count text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class OfflinePointReporter {
    private final String resultFileName;
    private final String pointsFileName;
    private final String recordFileName;
    private final String dataDirPath;
    private static OfflinePointReporter instance;
    Context context;
    /**
     * These are pending record strings in query-string form, each one counted once per occurrence
     * by LoadAndCalcTask.
     */
    public ArrayList records;
    /**
     * Maps a query string without its count parameter to an accumulated occurrence count.
     */
    public HashMap pointCounts;
    private Runnable loadTask;
    private Runnable flushTask;
    File dataDir;
    /**
     * Holds the encrypted result text between building it and writing pResult.kdb after a failed
     * upload.
     */
    public String encodedData;
    ReportConfig settings;
    public volatile boolean busy;
    /**
     * This is static, so it is shared by every caller. It is cleared for 30 seconds after a
     * version change.
     */
    static boolean postEnabled;
    /**
     * Counts consecutive failed uploads on the same day, up to 25, after which the pending result
     * is dropped.
     */
    int retryDays;

    /**
     * Reads lines until the first empty line or end of file and joins them without separators. The
     * joined text is decrypted and split on CRLF. The pieces are appended to the records field
     * itself, and that same list is returned. The file is deleted whether or not reading
     * succeeded. For example, a file decoding to "a=1\r\nb=2" adds "a=1" and "b=2".
     */
    ArrayList readRecords(final File file) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String str = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer strBuffer = new StringBuffer();
            while (true) {
                String line = bufferedReader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    strBuffer.append(line);
                } else {
                    str = strBuffer.toString();
                    str = ProcessUtils.decryptString("13y40x0i", str);
                    break;
                }

            }
        } catch (Exception e) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception ignored) {

            }
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception ignored) {

            }
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                String strs[] = str.trim().split("\r\n");
                if (strs != null) {
                    for (int i = 0; i < strs.length; i++) {
                        records.add(strs[i]);
                    }
                }
            } catch (Exception ignored) {

            }
        }
        file.delete();
        return records;
    }

    /**
     * Does nothing when str is empty or file is null. A true z appends to the file, creating it if
     * needed. A false z deletes and recreates the file so that it holds only str. Write errors are
     * logged and swallowed.
     */
    final void writeFile(String str, File file, boolean z) {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        if (!TextUtils.isEmpty(str) && file != null) {
            try {
                // Creates the data directory first because the fallback path may not exist yet.
                if (!dataDir.exists()) {
                    dataDir.mkdirs();
                }
                if (z) {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
                            file, true), "UTF-8");
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    outputStreamWriter = new OutputStreamWriter(
                            new FileOutputStream(file), "UTF-8");
                }
                bufferedWriter = new BufferedWriter(outputStreamWriter);
                bufferedWriter.write(str);
                bufferedWriter.flush();
            } catch (Exception e) {
                LogUtil.error();
            } finally {
                try {
                    if (outputStreamWriter != null) {
                        outputStreamWriter.close();
                    }
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Loads any unsent result from pResult.kdb and adds its counts into pointCounts before
     * serializing. For example, a saved line "action=a&count=3" plus an in-memory count of 2 for
     * action=a yields "action=a&count=5". The file is only read here; it is deleted or replaced by
     * LoadAndCalcTask after the upload attempt. An empty map gives an empty string.
     */
    final String buildResultText() {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        if (pointCounts == null) {
            pointCounts = new HashMap();
        }
        File file = new File(dataDir, "pResult.kdb");
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer strBuffer = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        strBuffer.append(line);
                    } else {
                        String str = strBuffer.toString();
                        str = ProcessUtils.decryptString("13y40x0i", str);
                        if (!TextUtils.isEmpty(str)) {
                            String strs[] = str.trim().split("\r\n");
                            // a line without its own count reuses the previous line's value
                            Integer count = 1;
                            for (int i = 0; i < strs.length; i++) {
                                HashMap params = UrlParams.parseQueryString(strs[i]);
                                if (!TextUtils.isEmpty((CharSequence) params.get("count"))) {
                                    count = Integer.valueOf((String) params.get("count"));
                                }
                                params.remove("count");
                                // The count parameter is removed before the query is rebuilt, so a
                                // saved line keys into the same map entry as a new record with the
                                // same parameters.
                                String query = UrlParams.buildQueryString(params);
                                if (pointCounts.get(query) != null) {
                                    count += (Integer) pointCounts.get(query);
                                }
                                pointCounts.put(query, count);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {

                }
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {

                }
            }
        }
        Iterator iterator = pointCounts.keySet().iterator();
        StringBuffer strBuffer = new StringBuffer();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            // Entries with an empty key are left out of the output text.
            if (!TextUtils.isEmpty(str)) {
                Integer count = (Integer) pointCounts.get(str);
                strBuffer.append(str).append("&").append("count").append("=").append(count).append("\r\n");
            }
        }
        return strBuffer.toString();
    }

    /**
     * The file names are fixed here. dataDir comes from the context's files directory; a fixed
     * path is used when that call throws or returns null.
     */
    private OfflinePointReporter(Context context) {
        records = new ArrayList();
        pointCounts = new HashMap<String, Integer>();
        busy = false;
        encodedData = null;
        recordFileName = "pRecord.kdb";
        resultFileName = "pResult.kdb";
        pointsFileName = "Points.kdb";
        dataDirPath = "/data/data/com.alterel.battery/files";
        retryDays = 0;
        loadTask = new LoadAndCalcTask(this);
        flushTask = new FlushRecordsTask(this);
        this.context = context;
        settings = ReportConfig.getInstance(this.context);
        try {
            dataDir = context.getFilesDir();
        } catch (Exception e) {

        }
        if (dataDir == null) {
            dataDir = new File(dataDirPath);
        }
    }

    /**
     * Only the first context passed in is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized OfflinePointReporter getInstance(Context context) {
        OfflinePointReporter reporter;
        synchronized (OfflinePointReporter.class) {
            if (instance == null) {
                instance = new OfflinePointReporter(context);
            }
            reporter = instance;
        }
        return reporter;
    }

    /**
     * The append is posted rather than done directly, so the records list is only changed by tasks
     * on the worker handler.
     */
    private void addRecord(String str) {
        CMBatteryApp.workerHandler.post(new RecordAppendTask(this, str));
    }

    /**
     * Empty actions are ignored; others are stored as "action=<value>".
     */
    public final void recordAction(String str) {
        if (!TextUtils.isEmpty(str)) {
            addRecord("action=" + str);
        }
    }

    /**
     * An empty query string built from params is dropped by RecordAppendTask.
     */
    public final void recordParams(HashMap params) {
        addRecord(UrlParams.buildQueryString(params));
    }

    /**
     * On a version change, reporting is paused by clearing postEnabled, and the stored version
     * flag is reset so the pause happens once per change. Because the flag is cleared just before
     * the check below, that same call posts nothing. EnableReportTask re-enables posting after
     * 30000 ms.
     */
    public final void scheduleReport() {
        if (ReporterConfig.getInstance(context)
                .isVersionChanged()) {
            postEnabled = false;
            ReporterConfig.getInstance(context).resetVersion(false);
            CMBatteryApp.workerHandler.postDelayed(new EnableReportTask(this),
                    30000L);
        }
        if (postEnabled) {
            CMBatteryApp.workerHandler.post(loadTask);
        }
    }

    /**
     * Persists pending records via FlushRecordsTask; the records stay in memory until that task
     * runs.
     */
    public final void flush() {
        CMBatteryApp.workerHandler.post(flushTask);
    }

    static {
        postEnabled = true;
    }
}
