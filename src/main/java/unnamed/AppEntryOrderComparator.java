/*
 * Orders AppEntry objects by ascending priority and breaks ties with the Chinese-locale
 * display-name comparison.
 */
package unnamed;

import java.util.Comparator;

final class AppEntryOrderComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((AppEntry) lhs, (AppEntry)rhs);
    }

    public int compareEntries(AppEntry lhs,AppEntry rhs){
        int res = AppEntry.priorityComparator.compare(lhs, rhs);
        // Names decide only when priorities are equal, as when both entries are at priority 2.
        if (res == 0) {
            res = AppEntry.nameComparator.compare(lhs, rhs);
        }
        return res;
    }
}
