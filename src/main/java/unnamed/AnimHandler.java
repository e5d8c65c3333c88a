/*
 * Drives MainActivity's timed UI from the message queue: message 8 replays the heartbeat on the
 * ball and scale layouts every 1.5 s while scan status is 2 and otherwise checks again after 3 s,
 * and message 10 hides the scan tips text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.battery.MainActivity;

public class AnimHandler extends Handler {
	
	final MainActivity activity;
	
	/**
	 * @param activity the MainActivity
	 */
	public AnimHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			// Replays the heartbeat animation while the status is 2
			if (!MainActivity.isAnimLocked(activity)) {
				// Clearing queued 8s first stops repeated triggers from stacking into parallel
				// loops; while the lock is set nothing is reposted, so the loop stops.
				removeMessages(8);
				if (MainActivity.getScanStatus(activity) == 2) {
					MainActivity.getBallLayout(activity).startAnimation(
							MainActivity.getHeartbeatAnim(activity));
					MainActivity.getScaleLayout(activity).startAnimation(
							MainActivity.getHeartbeatAnim(activity));
					sendEmptyMessageDelayed(
							8,
							1500L);
				} else {
					sendEmptyMessageDelayed(
							8,
							3000L);
				}
			}
			break;
		case 10:
			MainActivity.getScanTipsText(activity).setVisibility(View.GONE);
			break;
		}

	}

}
