/*
 * Reads cumulative per-uid network bytes and per-process CPU counters for the watch task's
 * snapshots. Zero and negative results, including TrafficStats' unsupported value, become 0, as
 * does any failed CPU read, so the readers return no negative numbers.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.Build;

import java.lang.reflect.Method;

public class TrafficStatsReader {

    private static final int[] PROC_STAT_FORMAT = new int[] {32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224};
    /**
     * Reused across calls, since readProcFile fills it in place.
     */
    private static final long[] procStatValues = new long[4];
    private static boolean initialized;

    public static long getUidRxBytes(int uid) {
        long selectedRxBytes = 0L;
        // TrafficStats.getUidRxBytes exists from API level 8; below that the value stays 0.
        if (Build.VERSION.SDK_INT >= 8) {
            selectedRxBytes = TrafficStats.getUidRxBytes(uid);
        }
        if (selectedRxBytes <= 0L) {
            return 0L;
        }
        return selectedRxBytes;
    }

    public static long getUidTxBytes(int uid) {
        long selectedTxBytes = 0L;
        if (Build.VERSION.SDK_INT >= 8) {
            selectedTxBytes = TrafficStats.getUidTxBytes(uid);
        }
        if (selectedTxBytes <= 0L) {
            return 0L;
        }
        return selectedTxBytes;
    }

    // Reads utime and stime from /proc/<pid>/stat through the hidden Process.readProcFile.
    public static long getProcCpuTime(int pid) {
        String path = "/proc/" + pid + "/stat";
        long[] values = TrafficStatsReader.procStatValues;
        try {
            Class<?> processClass = android.os.Process.class;
            Class<?>[] paramTypes = new Class[] {String.class, int[].class, String[].class, long[].class, float[].class};
            Method readProcFile = processClass.getMethod("readProcFile", paramTypes);
            // getMethod finds only public members. Any failure to find or call the method ends in
            // the catch, and 0 is returned.
            readProcFile.setAccessible(true);
            Object result = readProcFile.invoke(null, path, PROC_STAT_FORMAT, null, values, null);
            boolean success = Boolean.TRUE.equals(result);
            if (success) {
                return values[2] + values[3];
            }
        } catch (Exception e) {
        }
        return 0L;
    }
}
