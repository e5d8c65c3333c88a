/*
 * Orders OptimizeItems so that those with status 1 come before all others. Every other pair
 * compares equal, so a stable sort keeps their existing order.
 */
package unnamed;

import java.util.Comparator;

public final class ItemPriorityComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		OptimizeItem item1 = (OptimizeItem)obj1;
		OptimizeItem item2 = (OptimizeItem)obj2;
		
		return comparePriority(item1, item2);
	}
	
	public int comparePriority(OptimizeItem item1, OptimizeItem item2) {
		int status1 = item1.getStatus();
		int status2 = item2.getStatus();
		
		if (status1 == 1
				&& status1 != status2) {
			// For example, statuses (1, 2) give -1, (2, 1) give 1, and (1, 1) or (2, 3) give 0.
			return -1;
		} else if (status2 == 1
				&& status1 != status2) {
			return 1;
		} else {
			return 0;
		}
	}
	
}
