/*
 * Handler that calls its OverlayWindow's show() for message what 0 and ignores every other
 * message. It runs on the looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class OverlayHandler
extends Handler {
    final OverlayWindow owner;

    OverlayHandler(OverlayWindow window) {
        this.owner = window;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            default: {
                return;
            }
            case 0: {
                this.owner.show();
                return;
            }
        }
    }
}
