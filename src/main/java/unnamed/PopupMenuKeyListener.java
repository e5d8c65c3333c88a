/*
 * Dismisses the activity's popup menu when the menu key goes down on its menu view while the popup
 * is showing. It returns true only then, so every other key passes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.alterel.battery.optimize.OptimizeActivity;

public class PopupMenuKeyListener implements View.OnKeyListener {

	final OptimizeActivity activity;
	
	public PopupMenuKeyListener(final OptimizeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
        // Key-up events and other views fall through with handled left false.
        if (view.equals(OptimizeActivity.getMenuView(activity)) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    if (OptimizeActivity.getPopupMenu(activity).isShowing()) {
                    	OptimizeActivity.getPopupMenu(activity).dismiss();
                        handled = true;
                    }
                    break;
            }
        }
        return handled;
	}
}
