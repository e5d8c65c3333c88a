/*
 * Relays a refresh to the activity's handler by posting message 2 after a 300 ms delay instead of
 * acting at once.
 */
package unnamed;

import com.alterel.battery.optimize.OptimizeActivity;

public final class ActivityScanCallback implements RefreshCallback {
    final OptimizeActivity activity;

    public ActivityScanCallback(OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        OptimizeActivity.getHandler(this.activity).sendEmptyMessageDelayed(2, 300L);
    }
}
