/*
 * Content observer that, for changes not caused by itself, rereads the screen timeout into its
 * controller and posts a notification to the controller's listeners.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class ScreenTimeoutObserver extends ContentObserver {
    final ScreenTimeoutController owner;   

    public ScreenTimeoutObserver(ScreenTimeoutController controller, Handler handler) {
        super(handler);
        this.owner = controller;
    }

    public void onChange(boolean selfChange) {
        if (!selfChange) {
        	owner.getValue();
        	owner.notifyListeners();
        }
    }
}
