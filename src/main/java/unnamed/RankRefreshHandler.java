/*
 * Redraws the rank list through triggerUpdateRecyclerView on message 10101 and ignores other
 * messages. It runs on the looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alterel.battery.rank.BatteryRankActivity;

public class RankRefreshHandler extends Handler {
    public RankRefreshHandler(BatteryRankActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10101: {
                BatteryRankActivity.triggerUpdateRecyclerView(activity);
                break;
            }
        }
    }

    final BatteryRankActivity activity;
}
