/*
 * Compares AppEntry objects by display name using the Chinese-locale collator.
 */
package unnamed;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

final class ChineseNameComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return compareByName((AppEntry) lhs, (AppEntry) rhs);
    }

    public int compareByName(AppEntry lhs, AppEntry rhs) {
        // Fetches a collator on every comparison; the cast throws ClassCastException if this
        // locale's collator is not rule-based.
        RuleBasedCollator usCollator = (RuleBasedCollator) Collator.getInstance(Locale.CHINESE);
        return usCollator.compare(lhs.displayName, rhs.displayName);

    }
}
