/*
 * Starts the intent that DeviceInfo.createAppDetailsIntent builds for an action, and meanwhile
 * keeps one close-system-dialogs receiver registered for the shared SystemDetailTip. If no
 * activity can handle the intent, the tip is hidden with a report.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDetailTipUtils {
    /**
     * Shared instance that keeps the context passed on the first call.
     */
    private static SystemDetailTipUtils instance;
    Context context;
    private String action;
    BroadcastReceiver closeReceiver = null;
    SystemDetailTip tip;
    boolean registered = false;

    private SystemDetailTipUtils(Context context) {
        this.context = context;
    }

    public static synchronized SystemDetailTipUtils getInstance( Context context) {
        if (instance == null) {
            instance = new SystemDetailTipUtils(context);
        }
        return instance;
    }

    public void show(String action) {
        this.action = action;
        Intent intentSystemDetailTip = DeviceInfo.createAppDetailsIntent(action);
        intentSystemDetailTip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tip = SystemDetailTip.getInstance(context.getApplicationContext());
        // A new receiver is created on each call. The previous one is unregistered first.
        unregister(context);
        closeReceiver= new CloseSystemDialogsReceiver(this);
        context.registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        registered = true;
        try {
            context.startActivity(intentSystemDetailTip);
        } catch (ActivityNotFoundException ex) {
            LogUtil.error("SystemDetailTipUtils", ex.getMessage());
            tip.hide("intentSystemDetailTip");
        }
    }

    final void unregister(Context context) {
        if (closeReceiver != null) {
            // Failures to unregister are ignored, and the field is cleared either way, so the same
            // receiver is never unregistered twice.
            try {
                context.unregisterReceiver(closeReceiver);
            } catch (Exception e) {
            }
            closeReceiver = null;
        }
    }
}
