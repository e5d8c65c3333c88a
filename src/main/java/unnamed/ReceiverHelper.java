package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alterel.battery.MainActivity;

/**
 * Registered while the main screen lives: when an app is force-stopped or uninstalled by the
 * optimizer, the scans behind the optimisation status run again, so the status shown follows.
 */
public class ReceiverHelper extends BroadcastReceiver {
    final MainActivity activity;
    private boolean registered = false;

    public ReceiverHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alterel.battery.APP_FORCE_STOP_COMPLETED");
        filter.addAction("com.alterel.battery.APP_UNINSTALL_COMPLETED");
        activity.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            OptimizeManager.getInstance(context).stopScanning();
        }
    }
}
