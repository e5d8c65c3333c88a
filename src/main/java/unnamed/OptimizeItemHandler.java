/*
 * Runs an OptimizeItem's posted work on the handler's thread: message 1 redraws the status through
 * refreshViews, message 2 calls onUpdate, and other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class OptimizeItemHandler extends Handler {
    final OptimizeItem mItem;

    OptimizeItemHandler(OptimizeItem item) {
        mItem = item;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mItem.refreshViews();
                break;

            case 2:
                mItem.onUpdate();
                break;

            default:
                break;
        }
    }
}
