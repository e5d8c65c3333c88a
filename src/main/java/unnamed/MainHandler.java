/*
 * Runs on BatteryRankManager's background looper and handles only message 1001. It reloads the app
 * list from SoftPowerLoader, rebuilds the rank list and, when the message carries a RankCallback,
 * delivers the result through fetchRankList. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ConcurrentModificationException;

class MainHandler extends Handler {
    final BatteryRankManager manager;

    MainHandler(BatteryRankManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1001:
                Log.d("BatteryRankManager", "mMainHandler message:\"BATTERY_RANK_MANAGER_UPDATE\"");
                // If a ConcurrentModificationException escapes, the message ends quietly and a
                // pending callback is never called.
                try {
                    this.manager.appList = SoftPowerLoader.getInstance(this.manager.context).getAppList();
                    this.manager.updateRankList();

                    if ((message.obj != null)
                            && ((message.obj instanceof RankCallback)))
                        this.manager.fetchRankList((RankCallback) message.obj);
                } catch (ConcurrentModificationException e) {
                }
                break;
            default:
                break;
        }
    }
}
