package unnamed;

import java.util.Comparator;

class ProcessRankComparator implements Comparator {
    ProcessRankComparator(ProcessRankFilter processrankfilter) {
        super();
        filter = processrankfilter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((AppRankItem) obj, (AppRankItem) obj1);
    }

    /**
     * High-usage non-system items sort first, and ties sort by their share, descending. For
     * 12.5 against 12.3: (12.3 - 12.5) * 10000 = -2000, so 12.5 comes first. Gaps under 0.0001
     * truncate to 0 and compare equal.
     */
    public int compareItems(AppRankItem item1, AppRankItem item2) {
        int firstWeight = item1.isHighUsage() && !BatteryRankManager.isSystemPackage(filter.adapter.context, item1.getPackageName()) ? 1 : 0;
        int secondWeight = item2.isHighUsage() && !BatteryRankManager.isSystemPackage(filter.adapter.context, item2.getPackageName()) ? 1 : 0;
        if (firstWeight == secondWeight) {
            firstWeight = (int) ((item2.getPercent1h() - item1.getPercent1h()) * 10000F);
        } else {
            firstWeight = secondWeight - firstWeight; // order reversed
        }
        return firstWeight;
    }

    final ProcessRankFilter filter;
}
