/*
 * Applies the whitelist dialog's answer for one app. On confirm, it stores state 2 for the package
 * in WhiteAppsConfig, sets the item's status to 2, redraws the list, shows a toast and reports the
 * event with the host activity's extras. A false answer changes nothing.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

public class WhitelistConfirmListener implements ConfirmCallback {

    final OptimizeActivity activity;
    final SoftPkgItem item;
    final Activity hostActivity;

    public WhitelistConfirmListener(final OptimizeActivity activity, final SoftPkgItem item,
                                    final Activity hostActivity) {
        this.activity = activity;
        this.item = item;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onConfirm(boolean selected) {
        if (selected) {
            WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(
                    item.getPackageName(), 2);
            // Status 2 means ItemPriorityComparator no longer sorts this item ahead of status 1
            // items. In case 2 of OptimizeHandler it now slides up rather than left.
            item.setStatus(2);
            // Redraws the rows so the new status shows without rebuilding the adapter.
            OptimizeActivity.getAdapter(activity).notifyDataSetChanged();
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.add_to_white_sec), Toast.LENGTH_SHORT).show();
            // hostActivity supplies the extras for the report, while activity supplies the
            // adapter, context and strings.
            EventReporter.reportFromActivityExtra(hostActivity,
                    "da_opt_whitelist", item.getPackageName());
        }
    }

}
