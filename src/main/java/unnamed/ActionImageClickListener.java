/*
 * Shows the results activity's menu popup as a drop-down anchored under the action image each time
 * the bound view is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.alterel.battery.R;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ActionImageClickListener implements View.OnClickListener {
    final OptimizeResultsActivity activity;

    public ActionImageClickListener(OptimizeResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupWindow window = OptimizeResultsActivity.getMenuWindow(activity);
        window.showAsDropDown(activity.findViewById(R.id.action_img));// 点击提示框
        // update() re-applies the popup's current size and position right after it has been
        // anchored.
        OptimizeResultsActivity.getMenuWindow(activity).update();
    }
}
