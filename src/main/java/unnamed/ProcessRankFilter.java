/*
 * Sorts the adapter's rank list, and can narrow it, off the UI thread, then hands the result back.
 * performFiltering runs on the Filter's worker thread and touches the adapter's lists under
 * adapter.lock. publishResults runs on the UI thread, where it replaces adapter.items and asks for
 * a redraw.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class ProcessRankFilter extends Filter {
    public ProcessRankFilter(ProcessRankAdapter adapter1, boolean flag) {
        super();
        sortEnabled = false;
        adapter = adapter1;
        sortEnabled = flag;
    }

    final ProcessRankAdapter adapter;

    // A non-empty constraint drops system packages from the result.
    protected FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterresults = new FilterResults();
        synchronized (adapter.lock) {
            // Sorting a copy means the list being drawn is not reordered while the worker runs.
            // With zero or one item there is nothing to sort.
            adapter.filteredItems = new ArrayList(adapter.items);
            if (adapter.filteredItems.size() > 1 && sortEnabled)
                Collections.sort(adapter.filteredItems, new ProcessRankComparator(this));
        }
        if (charsequence == null || charsequence.length() == 0) {
            synchronized (adapter.lock) {
                // A second copy is published, so later writes to filteredItems do not change what
                // the adapter shows.
                filterresults.values = new ArrayList(adapter.filteredItems);
                filterresults.count = adapter.filteredItems.size();
            }
        } else {
            ArrayList arraylist = adapter.filteredItems;
            int i = arraylist.size();
            ArrayList arraylist1 = new ArrayList(i);
            Iterator iterator = arraylist.iterator();
            while (iterator.hasNext()) {
                AppRankItem itemValue = (AppRankItem) iterator.next();
                boolean isSystemPackage = BatteryRankManager.isSystemPackage(adapter.context, itemValue.getPackageName());
                if (!isSystemPackage)
                    arraylist1.add(itemValue);
            }

            filterresults.values = arraylist1;
            filterresults.count = arraylist1.size();
        }

        return filterresults;
    }

    private boolean sortEnabled;

    protected void publishResults(CharSequence charsequence, FilterResults filterresults) {
        // Even an empty result replaces the list, and the redraw follows.
        adapter.items = (ArrayList) filterresults.values;
        if (filterresults.count >= 0)
            adapter.notifyDataSetChanged();
    }
}
