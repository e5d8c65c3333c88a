/*
 * Holds an app's package name, display name and priority, and exposes shared comparators that sort
 * entries by priority, by display name, or by both.
 */
package unnamed;

import java.util.Comparator;

public class AppEntry {
    public String packageName;
    public String displayName;
    public int priority = 4;


    public static Comparator orderComparator = new AppEntryOrderComparator();
    public static Comparator nameComparator = new ChineseNameComparator();
    public static Comparator priorityComparator = new PriorityComparator();
    /**
     * Gives true only for 1 or 2, so the default priority of 4 gives false.
     */
    public static boolean isValidPriority(int priority) {
        if (priority != 1 &&
            priority != 2) {
            return false;
        }
        return true;
    }
}
