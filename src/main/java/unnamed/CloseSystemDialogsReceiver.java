/*
 * Hides the tip held by the given SystemDetailTipUtils when a broadcast's "reason" extra is
 * "homekey", then clears that controller's registered flag and unregisters its stored close
 * receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CloseSystemDialogsReceiver extends BroadcastReceiver {
    final SystemDetailTipUtils tipController;

    public CloseSystemDialogsReceiver(final SystemDetailTipUtils tipController) {
        super();
        this.tipController = tipController;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Any other reason, or no extra at all, leaves the tip shown; calling equals on the
        // literal keeps a null extra from throwing.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            this.tipController.tip.hide();
            this.tipController.registered = false;
            final SystemDetailTipUtils tipController = this.tipController;
            final Context tipContext = this.tipController.context;
            if (tipController.closeReceiver != null) {
                try {
                    tipContext.unregisterReceiver(tipController.closeReceiver);
                } catch (Exception e) {
                    // the receiver may already be unregistered
                }
                // Cleared even when unregistering threw, so a later broadcast skips the unregister
                // step.
                tipController.closeReceiver = null;
            }
        }
    }
}
