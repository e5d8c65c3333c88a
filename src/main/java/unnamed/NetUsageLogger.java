/*
 * Keeps a rolling history of this app's cumulative received and sent byte counts and reports when
 * recent usage grows large. Each recordTraffic call samples TrafficStats for the process uid and
 * appends a TrafficRecord. The list is trimmed to 36 entries and rewritten in full to a text file
 * in the app's files directory, and the constructor reloads that file. checkAndReport samples
 * traffic, sums the growth between the first and last records within a day of now, and above 100
 * MiB sends a NetLogReport at most once per twelve hours, keeping the last report time in
 * ReportPrefs.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class NetUsageLogger {
    /**
     * saveRecords writes the temporary name and then renames it over the final name, both under
     * logDir.
     */
    String fileName = "NetLog.txt";
    String tempFileName = "NetLog_.txt";
    String logDir = "";

    FileOutputStream outputStream = null;
    OutputStreamWriter writer = null;
    FileInputStream inputStream = null;
    InputStreamReader reader = null;

    Context context = null;

    /**
     * TrafficRecord entries in insertion order with the oldest first, capped at 36 by addRecord.
     */
    private LinkedList records = new LinkedList();
    /**
     * Static and reassigned by each constructor. Formatting and parsing of record dates both
     * depend on this one pattern.
     */
    private static SimpleDateFormat dateFormat;

    private static NetUsageLogger instance = null;

    /**
     * Creates the shared logger on first use; the first caller's context is kept and later
     * contexts are ignored.
     */
    public static synchronized NetUsageLogger getInstance(Context context) {
        if (instance == null) {
            instance = new NetUsageLogger(context);
        }
        return instance;
    }

    /**
     * With a null context no file is read and logDir stays empty. Loading goes through addRecord,
     * so the file is rewritten after every line it reads.
     */
    public NetUsageLogger(Context context) {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (context != null) {
            this.context = context;
            logDir = this.context.getFilesDir().getAbsolutePath();
            loadRecords();
        }
    }

    /**
     * Bytes received by this process's uid; any value at or below zero is returned as 0.
     */
    private static long getTotalRxBytes() {
        long trafficBytes = 0;
        if (Build.VERSION.SDK_INT >= 8) {
            trafficBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        }
        return trafficBytes <= 0 ? 0 : trafficBytes;
    }

    /**
     * Same as the receive counter, for bytes sent.
     */
    private static long getTotalTxBytes() {
        long trafficBytes = 0;
        if (Build.VERSION.SDK_INT >= 8) {
            trafficBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        }
        return trafficBytes <= 0 ? 0 : trafficBytes;
    }

    /**
     * Each record's date is parsed, and the method keeps the first and last records within 24
     * hours either side of time; because records are in insertion order, these are the oldest and
     * newest in that window. The result is (last rx minus first rx) plus (last tx minus first tx),
     * e.g. rx 1000 to 5000 and tx 200 to 700 gives 4500. A single match or no match gives 0. An
     * unparsable date leaves f_t at 0.
     */
    public long calculateUsageSince(long time) {
        int recordCount = records.size();
        TrafficRecord firstRecord = null;
        TrafficRecord lastRecord = null;
        for (int i = 0; i < recordCount; ++i) {
            TrafficRecord record = (TrafficRecord) records.get(i);
            long f_t = 0;
            try {
                f_t = dateFormat.parse(record.date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (Math.abs(f_t - time) < 86400000) {
                if (firstRecord == null) {
                    firstRecord = record;
                }
                lastRecord = record;
            }
        }
        if (firstRecord == null || lastRecord == null) {
            return 0;
        }
        return lastRecord.rxBytes - firstRecord.rxBytes + lastRecord.txBytes - firstRecord.txBytes;
    }

    public void recordTraffic() {
        Long time = System.currentTimeMillis();
        addRecordForTime(time, getTotalRxBytes(), getTotalTxBytes());
    }

    /**
     * Formats with the shared pattern, which drops the milliseconds.
     */
    public void addRecordForTime(Long time, long rx, long tx) {
        String timeStr = dateFormat.format(time);
        addRecord(timeStr, rx, tx);
    }

    /**
     * An empty date is replaced by the current time. At 36 records the oldest is dropped before
     * appending, so the list stays at 36 or fewer, and the full list is saved on every call.
     */
    public void addRecord(String date, long rxBytes, long txBytes) {
        TrafficRecord record = new TrafficRecord(this);
        if (date.length() == 0) {
            record.date = dateFormat.format(new Date(System.currentTimeMillis()));
        } else {
            record.date = date;
        }
        record.rxBytes = rxBytes;
        record.txBytes = txBytes;

        if (records.size() >= 36) {
            records.removeFirst();
        }
        records.addLast(record);
        Log.i("NetUsage", "addLast "+records.size());
        saveRecords();
    }

    public void checkAndReport() {
        recordTraffic();
        long total = calculateUsageSince(System.currentTimeMillis());
        Log.i("NetUsage", "TotalMobileUsage = "+total);
        if (total > 1024 * 1024 * 100) { //超过100m时上报
            long ct = System.currentTimeMillis();
            long lastReportTime = 0;
            if (context != null) {
                lastReportTime = ReportPrefs.getInstance(context).getNetlogReportTime();
                // A stored time later than now is replaced with now in preferences, but the local
                // lastReportTime keeps the stored value, and the absolute difference below
                // decides.
                if (ct - lastReportTime < 0) {
                    ReportPrefs.getInstance(context).setNetlogReportTime(ct);
                }
            }
            // The limit is twelve hours in milliseconds. Without a context, lastReportTime stays
            // 0, so any total over the limit is sent.
            if (Math.abs(ct - lastReportTime) > 1000*60*60*12) {
                sendReport((int) total);
                Log.i("NetUsage", "send report");
                if (context != null) {
                    ReportPrefs.getInstance(context).setNetlogReportTime(ct);
                }
            }
        }
    }

    /**
     * Builds newest-first text of the records as "date:Rx <KiB> Tx <KiB>; " and splits it into at
     * most five 128-character pieces, log1 to log5, dropping anything past 640 characters. A
     * 300-character text gives log1 = 0 to 127, log2 = 128 to 255, log3 = 256 to 299, and log4 and
     * log5 empty. Exactly 128 characters all go to log1.
     */
    private void sendReport(int totalTraffic) {
        int count = records.size();
        String logStr = "";
        for (int i = count - 1; i >= 0; --i) {
            TrafficRecord record = (TrafficRecord) records.get(i);
            String t = record.date + ":Rx " + String.valueOf(record.rxBytes/1024) + " Tx " + String.valueOf(record.txBytes/1024) + "; ";
            logStr = logStr + t;
        }
        Log.i("NetUsage", "logStr = "+logStr);
        char[] logCharArray = logStr.toCharArray();
        Log.i("NetUsage", "logCharArray length = "+logCharArray.length);
        String log1 = "", log2 = "", log3 = "", log4 = "", log5 = "";
        if (logCharArray.length > 0) {
            String str = null;
            if (logCharArray.length > 128) {
                str = new String(logCharArray, 0, 128);
                log1 = str;
                if (logCharArray.length > 256) {
                    str = new String(logCharArray, 128, 128);
                    log2 = str;
                    if (logCharArray.length > 384) {
                        str = new String(logCharArray, 256, 128);
                        log3 = str;
                        if (logCharArray.length > 512) {
                            str = new String(logCharArray, 384, 128);
                            log4 = str;
                            if (logCharArray.length > 640){
                                str = new String(logCharArray, 512, 128);
                                log5 = str;
                            }else {
                                str = new String(logCharArray, 512, logCharArray.length - 512);
                                log5 = str;
                            }
                        }else {
                            str = new String(logCharArray, 384, logCharArray.length - 384);
                            log4 = str;
                        }
                    }else {
                        str = new String(logCharArray, 256, logCharArray.length - 256);
                        log3 = str;
                    }
                }else {
                    str = new String(logCharArray, 128, logCharArray.length - 128);
                    log2 = str;
                }
            }else{
                str = new String(logCharArray, 0, logCharArray.length);
                log1 = str;
            }
            Log.i("NetUsage", "log1 = "+log1);
            Log.i("NetUsage", "log2 = "+log2);
            Log.i("NetUsage", "log3 = "+log3);
            Log.i("NetUsage", "log4 = "+log4);
            Log.i("NetUsage", "log5 = "+log5);
        }
        if (context != null) {
            // The report gets the current time in seconds and the total in KiB, e.g. 157286400
            // bytes gives 153600.
            new NetLogReport(context, (int) (System.currentTimeMillis() / 1000), totalTraffic / 1024, "", log1, log2, log3, log4, log5);
        }
    }

    /**
     * Writes one UTF-8 line per record as "date;rx tx" to the temporary file and then renames it
     * over the final file, so a write that throws leaves the previous file untouched. Exceptions
     * are logged and ignored.
     */
    private void saveRecords() {
        try {
            File tempFile = new File(logDir + "/" + tempFileName);
            File outFile = new File(logDir + "/" + fileName);
            if (tempFile != null && outFile != null) {
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream,"UTF-8");
                if (writer != null) {
                    int count = records.size();
                    for (int i = 0; i < count; ++i) {
                        TrafficRecord record = (TrafficRecord) records.get(i);
                        String t = record.date + ";";
                        writer.write(t);
                        t = String.valueOf(record.rxBytes) + " ";
                        writer.write(t);
                        t = String.valueOf(record.txBytes) + "\n";
                        writer.write(t);
                    }
                    writer.close();
                    tempFile.renameTo(outFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file line by line, skips lines that lack either ";" or a space, and feeds each
     * "date;rx tx" line to addRecord. A missing file or a bad number throws, is logged, and ends
     * loading; records read before it are kept.
     */
    private void loadRecords() {
        try {
            File outFile = new File(logDir + "/" + fileName);
            if (outFile != null) {
                FileInputStream inputStream = new FileInputStream(outFile);
                if (inputStream != null) {
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    if (reader != null) {
                        BufferedReader bufferReader = new BufferedReader(reader);
                        String line;
                        do {
                            line = bufferReader.readLine();
                            if (line != null) {
                                if (line.contains(";")//time;rx tx
                                        && line.contains(" ")) {
                                    String[] strs = line.split(";");
                                    String[] strs2 = strs[1].split(" ");
                                    addRecord(strs[0], Long.valueOf(strs2[0]).longValue(), Long.valueOf(strs2[1]).longValue());
                                }
                            } else {
                                break;
                            }
                        } while (true);
                        reader.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
