package unnamed;

import android.widget.ListView;

/**
 * Told by a ListDecorator what its animations did to the list.
 */
public interface ListItemListener {
    /**
     * The counterpart of onItemDismiss, for a row brought back; no ListDecorator animation brings
     * one back, so it is never called from there.
     */
    void onItemRestore(ListView listView, int position);

    /**
     * The row at the position has been animated out on its own.
     */
    void onItemDismiss(ListView listView, int position);

    /**
     * A group of rows has been animated out; the list is to be shown anew.
     */
    void onRefresh();
}
