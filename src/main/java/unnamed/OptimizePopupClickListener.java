/*
 * Click handler that opens the activity's popup menu as a drop-down anchored at the action_img
 * view. It then calls update so the shown window takes the popup's current settings.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

public final class OptimizePopupClickListener implements View.OnClickListener {
    final OptimizeActivity activity;

    public OptimizePopupClickListener(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptimizeActivity.getPopupMenu(this.activity).showAsDropDown(this.activity.findViewById(R.id.action_img));
        OptimizeActivity.getPopupMenu(this.activity).update();
    }
}
