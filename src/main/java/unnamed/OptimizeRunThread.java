/*
 * Optimizes on a background thread. Every item in mItems gets startOptimize and decides by its own
 * status, then the state becomes STATE_FINISH and MSG_FINISH is posted.
 */
package unnamed;

class OptimizeRunThread extends Thread {
    final OptimizeManager mManager;

    OptimizeRunThread(OptimizeManager manager) {
        mManager = manager;
    }

    @Override
    public void run() {
        mManager.mState = OptimizeManager.STATE_RUNNING;
        for (int i = 0; i < mManager.mItems.size(); i++) {
            ((OptimizeItem) mManager.mItems.get(i)).startOptimize();
        }
        mManager.mState = OptimizeManager.STATE_FINISH;
        mManager.mHandler.sendEmptyMessage(OptimizeManager.MSG_FINISH);
    }
}
