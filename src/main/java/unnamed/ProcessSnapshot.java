/*
 * Holds one process's raw cumulative counters at a sample time, and computeDiff turns two samples
 * into usage for the interval between them. Each counter in the result is this value minus the
 * earlier one when that difference is positive, and 0 otherwise. For example, cpuTime 500 against
 * 420 gives 80, and against 520 gives 0. memUsage is copied unchanged, and a null earlier snapshot
 * gives null.
 */
package unnamed;

public class ProcessSnapshot {

    public ProcessDiffBean computeDiff(ProcessSnapshot snapshot) {
        ProcessDiffBean diff = null;
        if (snapshot != null) {
            diff = new ProcessDiffBean();
            if ((this.wakeLockUsage - snapshot.wakeLockUsage) > 0) {
                diff.wakeLockUsage = (int) (this.wakeLockUsage - snapshot.wakeLockUsage);
            }
            if ((this.wakeLockCount - snapshot.wakeLockCount) > 0) {
                diff.wakeLockCount = (int) (this.wakeLockCount - snapshot.wakeLockCount);
            }
            if ((this.netSendSize - snapshot.netSendSize) > 0) {
                diff.netSendSize = (int) (this.netSendSize - snapshot.netSendSize);
            }
            if ((this.netRecSize - snapshot.netRecSize) > 0) {
                diff.netRecSize = (int) (this.netRecSize - snapshot.netRecSize);
            }
            diff.memUsage = this.memUsage;
            if ((this.cpuTime - snapshot.cpuTime) > 0) {
                diff.cpuTime = (int) (this.cpuTime - snapshot.cpuTime);
            }
        }
        return diff;
    }

    int memUsage;
    long netRecSize;
    long netSendSize;
    long cpuTime;
    int wakeLockCount;
    long wakeLockUsage;
    long sysTime;
}
