/*
 * Runs after a scan starts. It pauses 150 ms for each item that reports processing when checked,
 * then calls the result listener from this background thread.
 */
package unnamed;

import java.util.ArrayList;

class ScanFinishThread extends Thread {
    final OptimizeManager mManager;

    ScanFinishThread(OptimizeManager manager) {
        mManager = manager;
    }

    @Override
    public void run() {
        // Waits a short moment for every item that is still processing
        for (OptimizeItem item: (ArrayList<OptimizeItem>) mManager.mItems) {
            // Each item is checked once, not polled, so three processing items give about 450 ms
            // in total.
            if (item.isProcessing()) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mManager.mResultListener != null) {
            mManager.mResultListener.onRefresh();
        }
    }
}
