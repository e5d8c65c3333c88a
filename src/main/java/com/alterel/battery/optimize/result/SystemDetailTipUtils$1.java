package com.alterel.battery.optimize.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.HomeKeyTipController;

public final class SystemDetailTipUtils$1 extends BroadcastReceiver {
    final HomeKeyTipController tipController;

    public SystemDetailTipUtils$1(final HomeKeyTipController tipController) {
        super();
        this.tipController = tipController;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only a "reason" extra equal to "homekey" hides the tip; any other reason or a missing
        // extra is ignored.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            this.tipController.tip.hide();
            this.tipController.showing = false;
            final HomeKeyTipController tipController = this.tipController;
            final Context tipContext = this.tipController.context;
            if (tipController.homeKeyReceiver != null) {
                try {
                    tipContext.unregisterReceiver(tipController.homeKeyReceiver);
                } catch (Exception e) {
                    // the receiver may already be unregistered
                }
                // Clearing the field makes a repeated broadcast skip unregistering, so removal
                // happens at most once.
                tipController.homeKeyReceiver = null;
            }
        }
    }
}
