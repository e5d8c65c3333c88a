/*
 * Closes the activity's popup menu when the menu key goes down on the activity's menu view while
 * the popup is showing. Only that press is consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.alterel.battery.optimize.OptimizeActivity;

public class MenuKeyListener implements View.OnKeyListener {

    final OptimizeActivity activity;

    public MenuKeyListener(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        boolean handled = false;
        // Only ACTION_DOWN acts, so the key-up of the same press is not handled again. Any other
        // key, view or closed popup returns false so normal handling goes on.
        if (view.equals(OptimizeActivity.getMenuView(activity)) && keyEvent.getAction() ==
                KeyEvent.ACTION_DOWN && keyCode ==
                KeyEvent.KEYCODE_MENU && OptimizeActivity.getPopupMenu(activity).isShowing()) {
            OptimizeActivity.getPopupMenu(activity).dismiss();
            handled = true;
        }
        return handled;
    }
}
