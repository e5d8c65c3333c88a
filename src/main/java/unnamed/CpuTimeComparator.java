/*
 * Orders AppPowerUsage records by ascending CPU time so the loader can sort its list.
 */
package unnamed;

import java.util.Comparator;

class CpuTimeComparator implements Comparator {
    final SoftPowerLoader powerLoader;

    CpuTimeComparator(SoftPowerLoader powerLoader) {
        this.powerLoader = powerLoader;
    }

    @Override
    public int compare(Object o, Object o1) {
        AppPowerUsage x = (AppPowerUsage) o;
        AppPowerUsage y = (AppPowerUsage) o1;
        return activityPeriodCompare(x, y);
    }

    /**
     * Returns 1, -1 or 0 by comparing rather than subtracting, so large long values cannot
     * overflow; e.g. 5 against 9 gives -1.
     */
    public int activityPeriodCompare(AppPowerUsage x,AppPowerUsage y){
        return x.cpuTime>y.cpuTime? 1 : (x.cpuTime<y.cpuTime? -1 : 0);
    }
}
