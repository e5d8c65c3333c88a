/*
 * Key listener on the activity's menu view that closes its popup menu on a key-down of the menu
 * key, and reports the event as consumed only in that case.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.alterel.battery.optimize.OptimizeActivity;

public final class MenuKeyDismissListener implements View.OnKeyListener {
    final OptimizeActivity activity;

    public MenuKeyDismissListener(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false for every other key or state lets the view handle the event as usual.
        boolean handled = false;
        // Menu key pressed while the popup is showing closes it
        if (view.equals(OptimizeActivity.getMenuView(activity)) && event.getAction() == 0 && keyCode == 82 && OptimizeActivity.getPopupMenu(activity).isShowing()) {
            OptimizeActivity.getPopupMenu(activity).dismiss();
            handled = true;
        }
        return handled;
    }
}
