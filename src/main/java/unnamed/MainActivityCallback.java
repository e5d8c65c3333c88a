/*
 * On a scan-state change, resets and then stops the main activity's scan animator. It does nothing
 * when MainActivity.getScanAnimator returns null.
 */
package unnamed;

import com.alterel.battery.MainActivity;

public class MainActivityCallback implements ScanStateCallback {
    final MainActivity activity;

    public MainActivityCallback(MainActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onStateChanged() {
        if (MainActivity.getScanAnimator(activity) != null) {
            MainActivity.getScanAnimator(activity).reset();
            MainActivity.getScanAnimator(activity).stop();
        }
    }
}
