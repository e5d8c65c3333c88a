/*
 * Per-screen handle onto the shared connector. It holds one required connect callback and two
 * optional listeners, for battery data and screen state. bind and unbind only add or remove this
 * client in the connector's list. The connector then calls back the notify methods here as data
 * arrives.
 */
package unnamed;

import android.content.Context;

public class BatteryServiceClient {

    private UpdateListener callback = null;
    private BatteryDataListener dataListener = null;
    private ScreenEventCallback stateListener = null;

    public BatteryServiceClient(UpdateListener callback) {
        // The connect callback is invoked unconditionally, so a null one is refused up front.
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        } else {
            this.callback = callback;
        }
    }

    public void setDataListener(BatteryDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setStateListener(ScreenEventCallback stateListener) {
        this.stateListener = stateListener;
    }

    public void bind(Context context) {
        BatteryServiceConnector.getInstance().register(context, this);
    }

    public void unbind() {
        BatteryServiceConnector.getInstance().unregister(this);
    }

    public BatteryServiceApi getService() {
        return BatteryServiceConnector.getInstance().getService();
    }

    void notifyBatteryInfo(BatteryInfo info) {
        // Null readings and a missing listener are both ignored, so a client without a data
        // listener sees nothing.
        if(info != null && this.dataListener != null) {
            this.dataListener.onBatteryInfo(info);
        }

    }

    final void notifyConnected() {
        this.callback.onUpdate();
    }

    void notifyState(boolean isScreenOn) {
        if(this.stateListener != null) {
            this.stateListener.onScreenEventChanged(isScreenOn);
        }

    }
}
