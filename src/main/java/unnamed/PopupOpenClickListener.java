/*
 * On click, shows the activity's popup menu below the action_img view and calls update() so the
 * popup takes its current settings.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

public class PopupOpenClickListener implements View.OnClickListener {

    final OptimizeActivity activity;

    public PopupOpenClickListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptimizeActivity.getPopupMenu(activity).
                showAsDropDown(activity.findViewById(R.id.action_img));
        OptimizeActivity.getPopupMenu(activity).update();
    }
}
