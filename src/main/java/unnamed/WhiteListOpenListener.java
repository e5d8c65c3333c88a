/*
 * Click handler for a popup entry that starts WhiteAppListActivity from the optimize activity and
 * then dismisses the popup menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

public final class WhiteListOpenListener implements View.OnClickListener {
    final OptimizeActivity activity;

    public WhiteListOpenListener(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	Intent intent = new Intent(activity, WhiteAppListActivity.class);
		activity.startActivity(intent);
		// Closing the popup here keeps it from still showing when the user returns.
		OptimizeActivity.getPopupMenu(activity).dismiss();
    }
}
