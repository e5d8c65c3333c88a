/*
 * Orders strings in descending natural order by swapping the arguments, so "b" sorts before "a";
 * non-String arguments fail the cast.
 */
package unnamed;

import java.util.Comparator;

class ReverseStringComparator2 implements Comparator {

	final CrashManager crashManager;
	ReverseStringComparator2(CrashManager crashManager1) {
		crashManager = crashManager1;
	}
    
	public int compareReverse(String o1, String o2){
	    return o2.compareTo(o1);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		String prefix1 = (String)arg0;
		String prefix2 = (String)arg1;
		return compareReverse(prefix1, prefix2);
	}
}
