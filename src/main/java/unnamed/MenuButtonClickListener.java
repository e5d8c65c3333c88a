/*
 * On click, opens the activity's popup menu anchored below the action_img view, then calls
 * update() so the popup applies its current settings.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

public class MenuButtonClickListener implements View.OnClickListener {

    final OptimizeActivity activity;

    public MenuButtonClickListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        OptimizeActivity.getPopupMenu(activity).
                showAsDropDown(activity.findViewById(R.id.action_img));
        OptimizeActivity.getPopupMenu(activity).update();
    }
}
