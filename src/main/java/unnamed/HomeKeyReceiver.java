/*
 * Hides tip overlays and may finish a host activity when a broadcast arrives with a "reason"
 * extra. It first logs that reason together with the activity's package name and flag. The flag
 * then picks what to hide: the right tip window and the accessibility guide for one value, or the
 * system detail tip for two others. Finishing the activity is the last step and depends only on
 * the reason.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.battery.view.NullActivity;

public class HomeKeyReceiver extends BroadcastReceiver {

    final NullActivity activity;

    public HomeKeyReceiver(NullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String val = intent.getStringExtra("reason");
        StringBuilder sb = new StringBuilder ();
        sb.append("mSystemDetailTipCloseReceiver - intent:android.intent.action.CLOSE_SYSTEM_DIALOGS,reason: ");
        sb.append(val);
        sb.append(", pkgname:");
        sb.append(NullActivity.getPkgName(activity));
        sb.append(", mFlag:");
        sb.append(NullActivity.getFlag(activity));
        LogUtil.log("NullActivity", sb.toString());
        Context hostContext;
        
        // Only one branch runs. A flag that matches none of these values hides nothing, but the
        // reason check below can still finish the activity.
        if (NullActivity.getFlag(activity) == 4100) {
            hostContext = NullActivity.getHostContext(activity);
            if (RightTipWindow.getInstance(hostContext).isShowingOnTop()) {
                RightTipWindow.getInstance(NullActivity.getHostContext(activity)).hide();
            }
            if (NullActivity.getAccessibilityGuide(activity) != null) {
                NullActivity.getAccessibilityGuide(activity).hide();
                NullActivity.setAccessibilityGuide(activity, null);
            }
        } else if (NullActivity.getFlag(activity) == 4098 || NullActivity.getFlag(activity) == 4099) {
            hostContext = NullActivity.getHostContext(activity);
            if (SystemDetailTip.getInstance(hostContext).isShowingOnTop()) {
                SystemDetailTip.getInstance(NullActivity.getHostContext(activity)).hide();
                NullActivity.setForceStopManager(activity, null);
            }
        }
        // Comparing the constants first also covers a missing extra: val is then null and nothing
        // is finished.
        if ("homekey".equals(val) || "restart".equals(val)) {
            activity.finish();
        }
    }
}
