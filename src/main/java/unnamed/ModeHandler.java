/*
 * Handler that sets its ModeController's mode to 0 for message what 1 and ignores all others. It
 * runs on the looper of the thread that created the controller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ModeHandler extends Handler {
    final ModeController owner;

    ModeHandler(ModeController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                this.owner.mode = 0;
                break;
            }
        }
    }
}
