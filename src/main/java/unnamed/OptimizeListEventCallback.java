/*
 * Handles swipe events from the activity's optimize list. Both restore and dismiss remove the item
 * at the given position from the adapter and from the optimize manager. They then reattach the
 * adapter so the list redraws. A refresh request posts message 1 to the activity's handler.
 */
package unnamed;

import android.widget.ListView;

import com.alterel.battery.optimize.OptimizeActivity;

public final class OptimizeListEventCallback implements ListItemListener {
    final OptimizeActivity activity;

    private OptimizeListEventCallback(OptimizeActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only gives a public route to the private one.
     */
    public OptimizeListEventCallback(OptimizeActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onItemRestore(ListView listView, int position) {
        // The position is checked against the adapter count, but the item itself is read from the
        // activity's item list. That list must therefore hold at least as many entries as the
        // adapter reports.
        if (OptimizeActivity.getAdapter(this.activity).getCount() > position) {
            OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(this.activity).get(position);
            OptimizeActivity.getAdapter(this.activity).removeItem(item);
            OptimizeActivity.getOptimizeManager(this.activity).removeItem(item);
            OptimizeActivity.getListView(this.activity).setAdapter(OptimizeActivity.getAdapter(this.activity));
        }
    }

    @Override
    public final void onItemDismiss(ListView listView, int position) {
        if (OptimizeActivity.getAdapter(this.activity).getCount() > position) {
            OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(this.activity).get(position);
            OptimizeActivity.getAdapter(this.activity).removeItem(item);
            // Unlike onItemRestore, this also drops the item from the display list and re-enables
            // the list view.
            OptimizeActivity.getSelectedItems(this.activity).remove(item);
            OptimizeActivity.getOptimizeManager(this.activity).removeItem(item);
            OptimizeActivity.getListView(this.activity).setAdapter(OptimizeActivity.getAdapter(this.activity));
            OptimizeActivity.getListView(this.activity).setEnabled(true);
        }
    }

    @Override
    public final void onRefresh() {
        OptimizeActivity.getHandler(this.activity).sendEmptyMessage(1);
    }
}
