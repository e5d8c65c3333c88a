/*
 * Handler for the tracker's one-minute tick. Each message adds a minute to the stored elapsed time
 * and sets the minutes left out of ten, rescheduling itself until ten minutes have passed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimeTickHandler extends Handler {
	final ChargingTimeTracker tracker;

	TimeTickHandler(ChargingTimeTracker chargingTimeTracker) {
		this.tracker = chargingTimeTracker;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				int passedMs = tracker.chargeTimeStore.getPassedTime() + 60000;
				if (passedMs >= 600000) {
					//满十分钟后，隐藏充电时间
					tracker.estimatedMinutes = 0;
					tracker.chargeTimeStore.setPassedTime(0);
					tracker.tickHandler.removeMessages(1);
					tracker.scheduled = false;

				} else {
					//预估充电剩余时间
					tracker.estimatedMinutes = ((600000 - passedMs) / 60000);
					tracker.chargeTimeStore.setPassedTime(passedMs);
					tracker.tickHandler.sendEmptyMessageDelayed(1, 60000);

				}
				// Broadcasts on every tick, including the last one, which reports 0.
				tracker.sendTimeBroadcast();
				break;
			default:
				break;
		}
	}
}
