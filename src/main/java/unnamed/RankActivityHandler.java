package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.battery.rank.BatteryRankActivity;

/**
 * Runs on the given looper. On 10001 it asks the manager for message 1001, then posts 10101 to the
 * UI handler to redraw.
 */
public class RankActivityHandler extends Handler {
    public RankActivityHandler(BatteryRankActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10001: {
                BatteryRankManager manager = BatteryRankManager.getInstance(BatteryRankActivity.getAppContext(activity));
                manager.sendMessageWhat(1001);

                // If the UI handler is null, the redraw request is skipped.
                if (BatteryRankActivity.getUiHandler(activity) != null) {
                    Handler uiHandler = BatteryRankActivity.getUiHandler(activity);
                    uiHandler.sendEmptyMessage(10101);
                }
                break;
            }
        }
    }

    final BatteryRankActivity activity;
}
