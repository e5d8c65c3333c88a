/*
 * Broadcast receiver bound to one BluetoothController that refreshes its state and then tells its
 * listeners.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothController controller;

    BluetoothStateReceiver(BluetoothController impl) {
        this.controller = impl;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Refreshing first lets listeners read the new enabled and state values; the returned flag
        // is not needed.
        this.controller.isEnabled();
        this.controller.notifyListeners();
    }
}
