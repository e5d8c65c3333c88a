/*
 * Broadcast receiver for screen on and off that reports each event to its ScreenStateObservable
 * and tracks whether it is currently registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenStateObservable owner;
    /**
     * The flag lets the owner avoid registering twice or unregistering a receiver that is not
     * registered, which Context rejects with IllegalArgumentException.
     */
    private boolean registered = false;

    ScreenStateReceiver(ScreenStateObservable observable) {
        owner = observable;
    }

    public boolean isRegistered() {
        return registered;
    }

    final void unregister(Context context) {
        // With a null context nothing happens and the flag is left as it was.
        if (context != null) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public void register(Context context) {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            // High priority ranks this receiver ahead of normal ones; screen on and off are only
            // delivered to receivers registered at runtime like this.
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.setChanged();
        // Only SCREEN_ON gives true, so SCREEN_OFF, the one other filtered action, gives false.
        owner.notifyObservers(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
    }
}
