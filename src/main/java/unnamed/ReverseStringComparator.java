/*
 * Orders strings descending by swapping the compareTo arguments, so listCrashFiles puts the newest
 * timestamped names first.
 */
package unnamed;

import java.util.Comparator;

class ReverseStringComparator implements Comparator {
    final CrashHandler crashHandler;

    ReverseStringComparator(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareReverse((String)obj, (String)obj1);
    }

    public int compareReverse(String s, String s1) {
        return s1.compareTo(s);
    }
}
