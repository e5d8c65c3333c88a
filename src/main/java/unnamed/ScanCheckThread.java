package unnamed;

import java.util.ArrayList;

/**
 * Waits 150 ms for each item whose needsDelay() is true, then calls scanCallback on this worker
 * thread. An interrupt only cuts one wait short.
 */
final class ScanCheckThread extends Thread {
    final OptimizeManager manager;

    ScanCheckThread(OptimizeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (OptimizeItem item : (ArrayList<OptimizeItem>) manager.allItems) {
            if (item.needsDelay()) {
                try {
                    Thread.sleep(150L);
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
            }
        }
        if (manager.scanCallback != null) {
            manager.scanCallback.onDelayFinished();
        }
    }
}
