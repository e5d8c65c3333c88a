/*
 * Opens the whitelist settings screen from the popup menu. It reports click code 2 to statistics,
 * starts WhiteAppListActivity, then dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

public class WhiteListClickListener implements View.OnClickListener {

	final OptimizeActivity activity;
	
	public WhiteListClickListener(final OptimizeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		StatisticsReporter.reportClick(activity.getApplication(), (byte) 2);
    	Intent intent = new Intent(activity, WhiteAppListActivity.class);
		activity.startActivity(intent);
		OptimizeActivity.getPopupMenu(activity).dismiss();
	}

}
