/*
 * Keeps the list of OptimizeMoreActivity in step with row gestures. A restore drops the item from
 * the manager and the adapter. A dismiss ends the slide-out that a confirmed kill starts: it drops
 * the item from the adapter, the original items and the manager, refreshes the action button and
 * re-enables the list. A refresh posts message 2, which OptimizeMoreHandler handles by committing
 * the selection and moving to the results.
 */
package unnamed;

import android.widget.ListView;

import com.alterel.battery.optimize.result.OptimizeMoreActivity;

public class ListActionListener implements ListItemListener {
    final OptimizeMoreActivity activity;

    private ListActionListener(OptimizeMoreActivity activity){
        this.activity = activity;
    }

	/**
	 * The handler argument is not kept; onRefresh reaches the handler through the activity
	 * instead.
	 */
	public ListActionListener(OptimizeMoreActivity ctx, OptimizeMoreHandler handler) {
        this(ctx);
	}

	@Override
	public void onItemRestore(ListView view, int position) {
		// Positions past the adapter's end are ignored: with 3 rows, position 3 does nothing.
		if (OptimizeMoreActivity.getListAdapter(activity).getCount() > position) {
			// The item is read before removeItemAt, so the manager drops the removed item.
			OptimizeItem item = (OptimizeItem) OptimizeMoreActivity.getItems(activity).get(position);

			OptimizeMoreActivity.getManager(activity).getItems().remove(OptimizeMoreActivity.getItems(activity).get(position));
			OptimizeMoreActivity.getManager(activity).removeItem(item);
			OptimizeMoreActivity.getListAdapter(activity).removeItemAt(position);
			OptimizeMoreActivity.getListView(activity).setAdapter(OptimizeMoreActivity.getListAdapter(activity));
		}
	}

	@Override
	public void onItemDismiss(ListView view, int position) {
		if (OptimizeMoreActivity.getListAdapter(activity).getCount() > position) {
			OptimizeItem item = (OptimizeItem) OptimizeMoreActivity.getItems(activity).get(position);

			// Drops the slid-out item from the adapter, the original items and the manager, and
			// re-enables the list that a confirmed kill disabled.
			OptimizeMoreActivity.getListAdapter(activity).removeItem(item);
			OptimizeMoreActivity.getOriginalItems(activity).remove(item);
			OptimizeMoreActivity.getManager(activity).removeItem(item);
			OptimizeMoreActivity.callRefreshActionButton(activity);
			OptimizeMoreActivity.getListView(activity).setAdapter(OptimizeMoreActivity.getListAdapter(activity));
			OptimizeMoreActivity.getListView(activity).setEnabled(true);
		}
	}

	@Override
	public void onRefresh() {
		OptimizeMoreActivity.getHandler(activity).sendEmptyMessage(2);
	}

}
