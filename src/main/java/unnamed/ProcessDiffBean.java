/*
 * Holds one process's usage for a single sampling interval, as ProcessSnapshot.computeDiff builds
 * it; the watch task sets pkgName and sysTime before each row is written, and toString prints
 * every field on one bracketed line.
 */
package unnamed;

public class ProcessDiffBean {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProcessMonitorDiffBean [wakeLockUsage=");
        sb.append(this.wakeLockUsage);
        sb.append(", wakeLockCount=");
        sb.append(this.wakeLockCount);
        sb.append(", memUsage=");
        sb.append(this.memUsage);
        sb.append(", netSendSize=");
        sb.append(this.netSendSize);
        sb.append(", netRecSize=");
        sb.append(this.netRecSize);
        sb.append(", mSysTime=");
        sb.append(this.sysTime);
        sb.append(", mPkgName=");
        sb.append(this.pkgName);
        sb.append(", cpuTime=");
        sb.append(this.cpuTime);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Holds the latest memory reading copied from the snapshot, not a difference.
     */
    int memUsage;
    long sysTime;
    long netRecSize;
    long netSendSize;
    String pkgName;
    public int cpuTime;
    int wakeLockUsage;
    int wakeLockCount;
}
