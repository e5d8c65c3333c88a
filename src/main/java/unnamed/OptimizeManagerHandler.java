/*
 * Handles OptimizeManager's messages on the handler's thread. It turns item statuses into a
 * RESULT_ code for the status listener, forwards scan progress to the callback, and relays the
 * finish signal.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class OptimizeManagerHandler extends Handler {
    final OptimizeManager mManager;

    OptimizeManagerHandler(OptimizeManager manager) {
        mManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // mStatusListener is called without a null check, so it has to be set before the
            // process scan finishes.
            case OptimizeManager.MSG_UPDATE_STATE:

                // After optimizing, any selected item not in STATUS_DONE gives RESULT_FAILED.
                // All done, or an empty selection, gives RESULT_CLEARED.
                if (mManager.mState == OptimizeManager.STATE_FINISH) {
                    mManager.getSelectedItems();
                    boolean pending = false;
                    for (OptimizeItem item: (ArrayList<OptimizeItem>) mManager.mSelected) {
                        if (item.getStatus() != OptimizeItem.STATUS_DONE) {
                            pending = true;
                            break;
                        }
                        }

                    if (pending) {
                        mManager.mStatusListener.onStatusChanged(OptimizeManager.RESULT_FAILED);
                        mManager.mResult = OptimizeManager.RESULT_FAILED;
                    } else {
                        mManager.mStatusListener.onStatusChanged(OptimizeManager.RESULT_CLEARED);
                        mManager.mResult = OptimizeManager.RESULT_CLEARED;
                    }
                } else if (mManager.allItemsChecked(mManager.mItems)) {
                    mManager.mStatusListener.onStatusChanged(OptimizeManager.RESULT_FULL);
                    mManager.mResult = OptimizeManager.RESULT_FULL;
                } else {
                    ArrayList apps = mManager.mAppScanner.getResults();
                    ArrayList processes = mManager.mProcessScanner.getResults();
                    if (mManager.allItemsChecked(apps) || mManager.allItemsChecked(processes)) {
                        mManager.mStatusListener.onStatusChanged(OptimizeManager.RESULT_FULL);
                        mManager.mResult = OptimizeManager.RESULT_FULL;
                    } else {
                        mManager.mStatusListener.onStatusChanged(OptimizeManager.RESULT_NORMAL);
                        mManager.mResult = OptimizeManager.RESULT_NORMAL;
                    }
                }

                break;

            case OptimizeManager.MSG_UPDATE_FLASH:
                if (mManager.mCallback != null) {
                    // onScanProgressUpdate gets true only when every bit of 0x05 is set in
                    // mPendingFlags, and false otherwise.
                    int i = mManager.mPendingFlags;
                    if ((i & 0x05) == 0x05) {
                        mManager.mCallback.onScanProgressUpdate(true);
                    } else {
                        mManager.mCallback.onScanProgressUpdate(false);
                    }
                }
                break;

            case OptimizeManager.MSG_FINISH:
                // The finish listener is optional; without one, MSG_FINISH does nothing.
                if (mManager.mFinishListener != null) {
                    mManager.mFinishListener.onFinish();
                }
                break;
            default:
                break;
        }
    }
}
