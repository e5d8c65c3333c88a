/*
 * Handles BackgroundWorker's queued messages on that worker thread. For what 1 and 2, obj holds a
 * uid; the handler checks whether that uid is running and reports one of two statistics codes for
 * each case. Other what values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.battery.CMBatteryApp;

class WorkerHandler extends Handler {
    final BackgroundWorker owner;

    WorkerHandler(BackgroundWorker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int uid;
        switch(message.what) {
            case 1: {
                // obj must be an Integer; any other type throws ClassCastException on the worker
                // thread.
                uid = ((Integer)message.obj).intValue();
                // A uid that is not running reports 24 and returns, and a running one reports 25;
                // case 2 follows the same pattern with 27 and 28.
                if(!CommonUtils.isUidRunning(CMBatteryApp.getInstance().getApplicationContext(), uid)) {
                    StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 24);
                    return;
                }

                StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 25);
                break;
            }
            case 2: {
                uid = ((Integer)message.obj).intValue();
                if(!CommonUtils.isUidRunning(CMBatteryApp.getInstance().getApplicationContext(), uid)) {
                    StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 27);
                    return;
                }

                StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 28);
                break;
            }
        }
    }
}
