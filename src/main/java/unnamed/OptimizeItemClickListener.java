/*
 * Handles taps on the optimize list. An app entry opens the whitelist dialog for that app along
 * with the tapped row view, and any other entry runs its own onActionClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.battery.optimize.OptimizeActivity;

public class OptimizeItemClickListener implements AdapterView.OnItemClickListener {

    final OptimizeActivity activity;

    public OptimizeItemClickListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the activity's item list, so that list has to match the adapter's
        // order. A null entry does nothing.
        OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(activity).get(position);
        if (item != null) {
            if (item instanceof SoftPkgItem) {
                activity.showWhiteListDialog(activity, (SoftPkgItem)item, view);
            } else {
                item.onActionClick();
            }
        }

    }
}
