package unnamed;

import com.alterel.battery.optimize.OptimizeActivity;

public final class ActivityScanCallback implements ScanDelayCallback {
    final OptimizeActivity activity;

    public ActivityScanCallback(OptimizeActivity activity) {
        this.activity = activity;
    }

    /**
     * May run on a worker thread, so it posts to the UI handler instead of doing the work here.
     * Message 2 fires 300 ms later.
     */
    @Override
    public final void onDelayFinished() {
        OptimizeActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(2, 300L);
    }
}
