/*
 * Moves Binder callback data onto the handler's thread. What 1 dispatches battery info, and what 2
 * dispatches screen state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ConnectionHandler extends Handler {
    final BatteryServiceConnector connector;

    ConnectionHandler(BatteryServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                BatteryInfo info = (BatteryInfo)msg.obj;
                this.connector.dispatchInfo(info);
                break;
            case 2:
                Boolean isScreenOn = (Boolean)msg.obj;
                // A missing boolean is treated as screen off rather than failing.
                this.connector.dispatchScreenState(isScreenOn != null?isScreenOn.booleanValue():false);
        }

    }
}
