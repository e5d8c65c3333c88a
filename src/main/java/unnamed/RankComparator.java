/*
 * Orders AppRankItems by their power-usage records: items without one come first, and the rest
 * follow by ascending cpuTime. updateRankList reverses this to get descending order.
 */
package unnamed;

import java.util.Comparator;

public class RankComparator implements Comparator {
    final BatteryRankManager manager;

    public RankComparator(BatteryRankManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((AppRankItem) first, (AppRankItem) second);
    }

    public int compareItems(AppRankItem firstItem,
            AppRankItem secondItem) {
        AppPowerUsage firstUsage = firstItem.getAppInfo();
        AppPowerUsage secondUsage = secondItem.getAppInfo();
        if (firstUsage == null) {
            if (secondUsage == null) {
                return 0;
            } else {
                return -1;
            }
        } else if (secondUsage == null) {
            return 1;
        } else {
            return compareLong(firstUsage.cpuTime, secondUsage.cpuTime);
        }
    }

    /**
     * Comparing instead of subtracting keeps large cpuTime differences from overflowing the int
     * result.
     */
    private int compareLong(long first, long second) {
        if (first < second)
            return -1;
        else if (first == second)
            return 0;
        return 1;
    }
}
