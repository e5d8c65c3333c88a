/*
 * Keeps one shared controller per process that reads the default Bluetooth adapter's state into
 * the inherited enabled and state fields and can switch Bluetooth off. isEnabled updates those
 * fields as a side effect, and the companion receiver calls it before notifyListeners so that
 * listeners read current values.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;

public final class BluetoothController extends ToggleController {
    private static BluetoothController instance;
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
    public BluetoothAdapter adapter = null;

    /**
     * Creates the single instance lazily. It is synchronized so concurrent first calls build only
     * one, and later calls ignore their context.
     */
    public static synchronized BluetoothController getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothController(context);
        }
        return instance;
    }

    private BluetoothController(Context context) {
        super(context);
        // This may be null on a device without Bluetooth, and each method checks for that.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override // unnamed.ToggleController
    public final boolean isEnabled() {
        if (this.adapter != null) {
            int state = this.adapter.getState();
            // Adapter states 11 (turning on) and 12 (on) both count as enabled.
            if (state == 11 || state == 12) {
                this.enabled = true;
                this.state = 1;
            } else {
                this.enabled = false;
                this.state = 0;
            }
            return this.enabled;
        }
        // Without an adapter the fields are left unchanged and false is returned.
        return false;
    }

    public final boolean disable() {
        if (this.adapter == null) {
            return false;
        }
        // The adapter's own return value is ignored, so true only means a request was made, not
        // that Bluetooth is now off.
        this.adapter.disable();
        return true;
    }
}
