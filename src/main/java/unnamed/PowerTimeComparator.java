/*
 * Orders app items by CPU time ascending, so 300 comes before 500; a pair that is not two app
 * items counts as equal.
 */
package unnamed;

import java.util.Comparator;

class PowerTimeComparator implements Comparator {

	@Override
	public int compare( Object one, Object another) {
		return compareItems( (OptimizeItem) one, (OptimizeItem) another);
	}

	public int compareItems( OptimizeItem item1,
			OptimizeItem item2) {
		if ((item1 instanceof SoftPkgItem) && (item2 instanceof SoftPkgItem)) {
			long one = ((SoftPkgItem) item1).getCpuTime();
			long another = ((SoftPkgItem) item2).getCpuTime();
			// The values are compared rather than subtracted, so a large gap between two longs
			// cannot overflow an int.
			return one > another? 1: (one < another? -1: 0);
		} else {
			return 0;
		}
	}

}
