/*
 * Broadcast receiver for one WifiController. It refreshes the controller's state, updates
 * connected from network state broadcasts, and notifies listeners when the on/off state changes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiController controller;

    WifiStateReceiver(WifiController impl) {
        this.controller = impl;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.controller.isEnabled();
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        // Wi-Fi states 0 (disabling) and 2 (enabling) are transitional, so nothing happens until
        // the state settles.
        if (this.controller.wifiState != 2 && this.controller.wifiState != 0) {
            // Only the network state change broadcast updates connected, read from its networkInfo
            // extra.
            if (!"android.net.wifi.supplicant.STATE_CHANGE".equals(action) && "android.net.wifi.STATE_CHANGE".equals(action)) {
                NetworkInfo.DetailedState state = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getDetailedState();
                this.controller.connected = state == NetworkInfo.DetailedState.CONNECTED;
            }
            // Notifies only when the on/off state differs from the last one reported. A change in
            // connection alone does not notify.
            if (this.controller.initialState != this.controller.state) {
                this.controller.initialState = this.controller.state;
                this.controller.notifyListeners();
            }
        }
    }
}
