/*
 * Lets the menu key close the results activity's popup menu while that popup is showing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class MenuKeyListener2 implements View.OnKeyListener {
    final OptimizeResultsActivity activity;

    public MenuKeyListener2(OptimizeResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only menu-key presses on the activity's parent view while the popup shows are consumed;
        // any other view, key, action or a hidden popup returns false, so normal key handling
        // continues.
        if (v.equals(OptimizeResultsActivity.getParentView(activity))) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                if (OptimizeResultsActivity.getMenuWindow(activity).isShowing()) {
                    OptimizeResultsActivity.getMenuWindow(activity).dismiss();// 关闭PopupWindow
                    return true;
                }
            }
        }
        return false;
    }
}
