package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ForceStopReceiver extends BroadcastReceiver{
    final OptimizeResultsActivity activity;

    public ForceStopReceiver(OptimizeResultsActivity activity){
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both completion actions add the estimated time for the stopped uid to the total
        // extension.
        if (action.equals("com.alterel.battery.APP_FORCE_STOP_COMPLETED")
                || action.equals("com.alterel.battery.APP_UNINSTALL_COMPLETED")) {
            // A missing uid extra reads as -1 and is still passed to the estimate. The estimate is
            // the stopped app's share among the optimize items, as the force-stop guide makes it.
            int uid = intent.getIntExtra("android.intent.extra.UID", -1);
            int estimateTime = BatteryTimeEstimator.calcDurationForLevel(
                    OptimizeResultsActivity.getBatteryHelper(activity).getItems(), uid,
                    BatteryMonitor.getBatteryValue("level"));
            // The total grows with each broadcast, e.g. 30 then 20 gives 50. The whole total goes
            // to extendTimeBy each time.
            OptimizeResultsActivity.setExtendTime(activity, estimateTime + OptimizeResultsActivity.getExtendTime(activity));
            OptimizeResultsActivity.updateExtendTextOf(activity);
            BatteryTimeEstimator.extendTimeBy(context,
                    OptimizeResultsActivity.getExtendTime(activity));
            NotificationHelper3
                    .cancelNotification(context, OptimizeResultsActivity.getNotificationId(activity));
        }
    }

}
