/*
 * Routes a click on a list row to the matching ListItem's onItemClick, reading the row view's tag
 * as an adapter position.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ItemAdapter adapter;

    ItemClickListener(ItemAdapter itemAdapter) {
        adapter = itemAdapter;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            try {
                // A tag that is not numeric is logged here and the click is ignored.
                ListItem item = (ListItem) adapter.items.get(Integer.parseInt(String.valueOf(tag)));
                item.onItemClick();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
