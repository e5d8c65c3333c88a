package unnamed;

import java.util.ArrayList;

/**
 * Waits 150 ms for each item whose isProcessing() is true, then calls the result listener on this worker
 * thread. An interrupt only cuts one wait short.
 */
final class ScanCheckThread extends Thread {
    final OptimizeManager manager;

    ScanCheckThread(OptimizeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (OptimizeItem item : (ArrayList<OptimizeItem>) manager.mItems) {
            if (item.isProcessing()) {
                try {
                    Thread.sleep(150L);
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
            }
        }
        if (manager.mResultListener != null) {
            manager.mResultListener.onRefresh();
        }
    }
}
