package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import com.alterel.battery.rank.BatteryRankActivity;

/**
 * Runs on the given looper. On 10001 it asks the manager to rebuild its ranking, and once it has,
 * posts 10101 to the UI handler to redraw.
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
                // The redraw is asked for once the manager's own thread has rebuilt the list: it
                // handles requestRankList's 1001, then calls back.
                manager.requestRankList(new RankCallback() {
                    public void onRankList(List list) {
                        // If the UI handler is null, the redraw request is skipped.
                        if (BatteryRankActivity.getUiHandler(activity) != null) {
                            Handler uiHandler = BatteryRankActivity.getUiHandler(activity);
                            uiHandler.sendEmptyMessage(10101);
                        }
                    }
                });
                break;
            }
        }
    }

    final BatteryRankActivity activity;
}
