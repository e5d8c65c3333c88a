package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.battery.service.AccessibilityKillService;

/**
 * Records in the kill service when the home key was last pressed: CLOSE_SYSTEM_DIALOGS with the
 * reason "homekey".
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    final AccessibilityKillService service;

    public CloseDialogReceiver(AccessibilityKillService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "homekey".equals(intent.getStringExtra("reason"))) {
            AccessibilityKillService.setHomeTime(service, System.currentTimeMillis());
        }
    }
}
