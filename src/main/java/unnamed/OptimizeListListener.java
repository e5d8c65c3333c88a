/*
 * Reacts to swipe-list events on the optimize list. Restore and dismiss remove the item at a
 * position from the adapter and the optimize manager, then set the adapter again to rebuild the
 * rows. onRefresh sends message 1, which starts the optimize run.
 */
package unnamed;

import android.widget.ListView;

import com.alterel.battery.optimize.OptimizeActivity;

public class OptimizeListListener implements ListItemListener {

    final OptimizeActivity activity;

    private OptimizeListListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    public OptimizeListListener(final OptimizeActivity activity, final OptimizeItemClickListener marker) {
        this(activity);
    }

    @Override
    public void onItemRestore(ListView listView, int currentPosition) {
        // Positions at or past the adapter's count are ignored. The item itself is read from the
        // activity's item list.
        if (OptimizeActivity.getAdapter(activity).getCount() > currentPosition) {
            OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(activity).get(currentPosition);
            OptimizeActivity.getAdapter(activity).removeItem(item);
            OptimizeActivity.getOptimizeManager(activity).removeItem(item);
            OptimizeActivity.getListView(activity).setAdapter(OptimizeActivity.getAdapter(activity));
        }
    }

    @Override
    public void onItemDismiss(ListView listView, final int position) {
        if (OptimizeActivity.getAdapter(activity).getCount() > position) {
            OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(activity).get(position);
            OptimizeActivity.getAdapter(activity).removeItem(item);
            // Only a dismiss drops the item from the selected list, which message 1 turns into the
            // run's items; a restore leaves the selection as it was.
            OptimizeActivity.getSelectedItems(activity).remove(item);
            OptimizeActivity.getOptimizeManager(activity).removeItem(item);
            OptimizeActivity.getListView(activity).setAdapter(OptimizeActivity.getAdapter(activity));
            // Re-enables the list view after the dismissed row is removed.
            OptimizeActivity.getListView(activity).setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        OptimizeActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
