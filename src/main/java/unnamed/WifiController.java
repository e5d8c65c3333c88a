package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Singleton for Wi-Fi. The receiver compares initialState with the state to tell when to notify.
 */
public final class WifiController extends ToggleController {
    private static WifiController instance;
    private WifiManager wifiManager;
    boolean connected = false;
    private BroadcastReceiver stateReceiver = new WifiStateReceiver(this);
    int initialState = -1;
    int wifiState;

    private WifiController(Context context) {
        super(context);
        this.wifiManager = (WifiManager) this.context.getSystemService("wifi");
    }

    public static synchronized WifiController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiController(context);
        }
        return instance;
    }

    @Override // unnamed.ToggleController
    public final boolean isEnabled() {
        this.wifiState = this.wifiManager.getWifiState();
        // Wi-Fi states 2 and 3 are enabling and enabled, so a radio that is starting counts as on.
        if (this.wifiState != 3 && this.wifiState != 2) {
            this.enabled = false;
            this.state = 0;
        } else {
            this.enabled = true;
            this.state = 1;
        }
        // Set only on the first read. After that the receiver uses it as the last state it
        // reported.
        if (this.initialState == -1) {
            this.initialState = this.state;
        }
        return this.enabled;
    }

    public final boolean disable() {
        // enabled drops at once, but state and wifiState change only on the next isEnabled call.
        this.enabled = false;
        this.wifiManager.setWifiEnabled(false);
        return true;
    }

    public final boolean isWifiConnected() {
        boolean connected;
        NetworkInfo net = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Type 1 is Wi-Fi. The result is true only when the active network is Wi-Fi and connected.
        if (net == null || 1 != net.getType() || !net.isConnected()) {
            connected = false;
        } else {
            connected = true;
        }
        return connected;
    }
}
