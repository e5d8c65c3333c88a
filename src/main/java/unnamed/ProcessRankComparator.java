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
     * 12.5 against 12.3, 12.5 comes first. Equal shares compare equal.
     */
    public int compareItems(AppRankItem item1, AppRankItem item2) {
        int firstWeight = item1.isHighUsage() && !BatteryRankManager.isSystemPackage(filter.adapter.context, item1.getPackageName()) ? 1 : 0;
        int secondWeight = item2.isHighUsage() && !BatteryRankManager.isSystemPackage(filter.adapter.context, item2.getPackageName()) ? 1 : 0;
        if (firstWeight == secondWeight) {
            firstWeight = Double.compare(item2.getPercent1h(), item1.getPercent1h());
        } else {
            firstWeight = secondWeight - firstWeight; // order reversed
        }
        return firstWeight;
    }

    final ProcessRankFilter filter;
}
