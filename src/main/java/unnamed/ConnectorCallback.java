/*
 * Service-side listener for the connector that converts each Binder callback into a handler
 * message, so dispatch leaves the Binder thread.
 */
package unnamed;

import android.os.Message;

class ConnectorCallback extends BatteryCallbackBase {
    final BatteryServiceConnector connector;

    ConnectorCallback(BatteryServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onBatteryInfo(BatteryInfo info) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = info;
        this.connector.handler.sendMessage(message);
        // Caching here lets clients that register later receive this reading immediately.
        this.connector.lastBatteryInfo = info;
    }

    @Override
    public void onScreenChanged(boolean isScreenOn) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = new Boolean(isScreenOn);
        this.connector.handler.sendMessage(message);
    }
}
