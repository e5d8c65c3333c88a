/*
 * Orders AppEntry objects by ascending numeric priority.
 */
package unnamed;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return compareByPriority((AppEntry) lhs, (AppEntry) rhs);
    }

    public int compareByPriority(AppEntry lhs, AppEntry rhs) {
        // Compares explicitly instead of subtracting, so priorities 1 and 4 give -1 and put 1
        // first.
        return lhs.priority > rhs.priority ? 1 : (lhs.priority == rhs.priority ? 0 : -1);
    }
}
