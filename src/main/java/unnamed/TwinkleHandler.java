/*
 * Changes a TwinkleView's star list on the handler's thread. Message 1 adds the TwinkleStar
 * carried in obj, and message 2 clears all stars.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TwinkleHandler extends Handler {
    TwinkleView view;

    @Override
    public void handleMessage(Message message) {
        // busy is raised while the list changes so that onDraw skips drawing stars. The view field
        // must be set before any message arrives.
        view.busy = true;
        switch (message.what) {
            case 1:
                if (view.twinkles != null) {
                    view.twinkles.add((TwinkleStar) message.obj);
                    break;
                }
                break;
            case 2:
                if (view.twinkles != null) {
                    view.twinkles.clear();
                    break;
                }
                break;
        }
        view.busy = false;
    }
}
