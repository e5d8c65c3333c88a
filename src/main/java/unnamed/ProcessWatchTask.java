/*
 * Samples every running process once per run, turns the change since the previous run into usage
 * rows and writes them in one transaction. run lists the processes; recordProcess snapshots each
 * one by process name and compares it with lastSnapshot; saveDiffRecord splits each difference
 * across the process's packages. The static lastSnapshot, countedNetUids and lastCleanupTime carry
 * state across runs, so the first run only sets a baseline and writes no rows.
 */
package unnamed;

import android.content.ContentValues;

import com.alterel.battery.CMBatteryApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ProcessWatchTask implements Runnable {

    public static ProcessWatchTask getInstance() {
        return INSTANCE;
    }

    public void run() {
        ProcessLister lister = new ProcessLister();
        List<ProcessEntry> processes = lister.getRunningProcesses(CMBatteryApp.getApp());
        if (processes != null) {
            LogUtil.log(false, "ProcessWatchTask", "Start ProcessWatchTask");
            ProcessMonitorDatabase pdatabase = ProcessMonitorDatabase.getInstance();
            long now = System.currentTimeMillis();
            HashMap currentSnapshot = new HashMap();
            // Uid traffic is counted once per run, so the set starts empty each time.
            countedNetUids.clear();
            try {
                pdatabase.beginTransaction();
                Iterator iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ProcessEntry entry = (ProcessEntry) iterator.next();
                    recordProcess(pdatabase, currentSnapshot, entry, now);
                }
                lastSnapshot = currentSnapshot;
                cleanupOldRecords(pdatabase);
                // Reached only when every process was handled. Any exception skips this line and
                // the catch absorbs it, so endTransaction rolls back this run's rows and
                // lastSnapshot keeps the older baseline.
                pdatabase.setTransactionSuccessful2();
            } catch (Exception e) {
            } finally {
                pdatabase.endTransaction();
            }
        }
        if (processes != null) {
            processes.clear();
        }
    }

    private void recordProcess(ProcessMonitorDatabase pdatabase, HashMap currentSnapshot, ProcessEntry entry, long now) {
        // Processes with no packages are skipped and get no baseline.
        if (entry.pkgList != null) {
            List packageList = Arrays.asList(entry.pkgList);
            int packageCount = packageList.size();
            if (packageCount != 0) {
                int uid = entry.uid;
                int pid = entry.pid;
                boolean isAndroidCategory = packageList.contains("android");
                ProcessSnapshot snapshot = new ProcessSnapshot();
                snapshot.netRecSize = TrafficStatsReader.getUidRxBytes(uid);
                snapshot.netSendSize = TrafficStatsReader.getUidTxBytes(uid);
                snapshot.cpuTime = TrafficStatsReader.getProcCpuTime(pid);
                snapshot.sysTime = now;
                currentSnapshot.put(entry.processName, snapshot);
                // A process whose packages include "android" is stored once, as "android", without
                // dividing its usage.
                if (isAndroidCategory) {
                    if (lastSnapshot != null) {
                        ProcessSnapshot last = (ProcessSnapshot) lastSnapshot.get(entry.processName);
                        ProcessDiffBean diff = snapshot.computeDiff(last);
                        if (diff != null) {
                            keepUidNetOnce(diff, uid);
                            diff.pkgName = "android";
                            diff.sysTime = now;
                            saveDiffRecord(pdatabase, diff, 1);
                        }
                    }
                } else if (lastSnapshot != null) {
                    ProcessSnapshot last = (ProcessSnapshot) lastSnapshot.get(entry.processName);
                    ProcessDiffBean diff = snapshot.computeDiff(last);
                    if (diff != null) {
                        keepUidNetOnce(diff, uid);
                    }
                    // The same diff object is reused for each package with only pkgName changed.
                    // Every row therefore gets the same totals, split by packageCount.
                    for (String pkgName : (List<String>) packageList) {
                        if (diff != null) {
                            diff.pkgName = pkgName;
                            diff.sysTime = now;
                            saveDiffRecord(pdatabase, diff, packageCount);
                        }
                    }
                }
            }
        }
    }

    // Traffic counters are per uid, so only the first recorded process of a uid in a pass keeps them.
    private void keepUidNetOnce(ProcessDiffBean diff, int uid) {
        // For two processes under uid 10050, the first row keeps its bytes and the second gets 0
        // for both.
        if (!countedNetUids.add(Integer.valueOf(uid))) {
            diff.netRecSize = 0;
            diff.netSendSize = 0;
        }
    }

    // Usage of a shared process is split evenly among its packages.
    private void saveDiffRecord(ProcessMonitorDatabase pdatabase, ProcessDiffBean diff, int packageCount) {
        ContentValues values = new ContentValues();
        values.put("pro_name", diff.pkgName);
        values.put("sys_time", Long.valueOf(diff.sysTime));
        values.put("wakelock_usage", Integer.valueOf(diff.wakeLockUsage));
        values.put("wakelock_count", Integer.valueOf(diff.wakeLockCount));
        // With 3 packages, a cpu time of 100 stores Math.round(33.33) = 33 per row, so the rows
        // can sum to slightly less or more than the total.
        values.put("mem_usage", Integer.valueOf(Math.round((((float) diff.memUsage) * 1.0f) / ((float) packageCount))));
        values.put("cpu_time", Integer.valueOf(Math.round((((float) diff.cpuTime) * 1.0f) / ((float) packageCount))));
        values.put("net_rec_size", Long.valueOf(Math.round((((double) diff.netRecSize) * 1.0d) / ((double) packageCount))));
        values.put("net_send_size", Long.valueOf(Math.round((((double) diff.netSendSize) * 1.0d) / ((double) packageCount))));

        pdatabase.insertRecord(values);
    }

    private void cleanupOldRecords(ProcessMonitorDatabase pdatabase) {
        // The first call after loading only records the time, so deletion waits at least a day.
        // After that, deleteOldRecords runs each time more than a day has passed since the last
        // recorded time.
        if (lastCleanupTime == 0) {
            lastCleanupTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastCleanupTime > DAY_IN_MILLIS) {
            pdatabase.deleteOldRecords();
            lastCleanupTime = System.currentTimeMillis();
        }
    }

    private static HashMap lastSnapshot = null;
    private static final HashSet countedNetUids = new HashSet();
    private static ProcessWatchTask INSTANCE = new ProcessWatchTask();
    private static final long DAY_IN_MILLIS = 86400000L;
    private static long lastCleanupTime = 0L;

    private ProcessWatchTask() {
    }
}
