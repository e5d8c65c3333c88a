/*
 * Broadcast receiver for ACTION_TIME_TICK that marks its TimeTickObservable changed and notifies
 * observers on each tick, while tracking whether it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class TimeTickReceiver extends BroadcastReceiver {
    final TimeTickObservable owner;
    /**
     * The flag lets the owner avoid double registration or unregistering a receiver that is not
     * registered.
     */
    private boolean registered = false;

    TimeTickReceiver(TimeTickObservable observable) {
        owner = observable;
    }

    public boolean isRegistered() {
        return registered;
    }

    final void unregister(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    final void register(Context context) {
        if (context != null) {
            // The system delivers the minute tick only to receivers registered at runtime, so this
            // must be done from code.
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.setChanged();
        // With no argument, observers receive null, the same value as the initial update in
        // addObserver.
        owner.notifyObservers();
    }
}
