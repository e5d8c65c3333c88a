/*
 * Result handler for adding one app to the whitelist. On a true result it stores state 2 for the
 * package in WhiteAppsConfig and sets the item to status 2. It then redraws the list, shows a
 * toast and reports a usage event from the host activity.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

public final class WhiteListResultCallback implements WhiteListCallback {
    final OptimizeActivity activity;
    final SoftScanItem item;
	final Activity hostActivity;

    public WhiteListResultCallback(OptimizeActivity activity, SoftScanItem item, Activity hostActivity) {
        this.activity = activity;
        this.item = item;
		this.hostActivity = hostActivity;
    }

    @Override
    public final void onResult(boolean result) {
		// A false result does nothing, leaving the item and the stored state unchanged.
		if (result) {
			WhiteAppsConfig.getInstance(CMBatteryApp.getInstance()).setAppState(this.item.getPackageName(), 2);
			item.setStatus(2);
			OptimizeActivity.getAdapter(this.activity).notifyDataSetChanged();
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.add_to_white_sec), Toast.LENGTH_SHORT).show();
			EventReporter.reportFromActivityExtra(hostActivity, "da_opt_whitelist", item.getPackageName());
		}
    }
}
