/*
 * Handles the close-system-dialogs broadcast that AdDialog registers, and closes the dialog only
 * when the reason extra is "homekey".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeKeyReceiver2 extends BroadcastReceiver {
    
    final AdDialog dialog;
    
    HomeKeyReceiver2(AdDialog dialog) {
        this.dialog = dialog;
    }
    
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String s = intent.getStringExtra("reason");
            try {
                // Calling equals on the literal makes a missing extra simply not match. Exceptions
                // thrown by closeAd are swallowed.
                if ("homekey".equals(s)) {
                    dialog.closeAd();
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
