/*
 * Tracks one charging session. While plugged in, each battery update records in BatteryDatabase
 * how long each level rise took and refreshes an estimate of minutes to full. A session ends on
 * unplug, on completion or through stopTicking; each of these flushes the plug type and resets the
 * fields. After a full charge, startTicking drives TimeTickHandler, which counts ten one-minute
 * ticks, keeps the elapsed time in ChargingTimeStore and broadcasts the remaining minutes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

public class ChargingTimeTracker {

	/**
	 * Makes the check and set of scheduled atomic, so two startTicking calls cannot start two tick
	 * chains.
	 */
	private static final byte[] LOCK = new byte[0];
	private Context context;
	private BatteryDatabase batteryDb;
	/**
	 * -1 means no level has been seen in the current session.
	 */
	private int lastLevel = -1;
	private long startTime = 0;
	private boolean timing = false;
	private int plugType = 0;
	int estimatedMinutes = 0;

	boolean scheduled = false;
	Handler tickHandler = new TimeTickHandler(this);
	ChargingTimeStore chargeTimeStore;

	public ChargingTimeTracker(Context context) {
		this.context = context;
		this.chargeTimeStore = new ChargingTimeStore(this.context);
		this.batteryDb = BatteryDatabase.getInstance(this.context);
	}

	public int getEstimatedMinutes() {
		return this.estimatedMinutes;
	}

	public void onBatteryUpdate(int level, int plugged, boolean complete) {
		if (plugged == 0) {
			if (plugType != 0) {
				batteryDb.flushPlugType(plugType);
				startTime = 0;
				plugType = 0;
				lastLevel = -1;
				timing = false;
			}

		} else {
			long now = SystemClock.elapsedRealtime();
			if (lastLevel != -1 && (level > lastLevel || (level == lastLevel && complete))) {
				// The first rise after plug-in is skipped because its start time was taken at an
				// arbitrary sample, not at a level change. The step up to 100 is recorded too: the
				// results are chained down from 100.
				if(timing) {
					// For example: 40 is seen at t=0 and sets startTime. 41 at 90 s only sets
					// timing and moves startTime to 90 s. 42 at 180 s records 41 to 42 with now -
					// startTime, which is 90000 ms.
					batteryDb.recordLevelRange(plugged, lastLevel, level,
							now - startTime, complete);

				} 

				timing = true;
			}

			if(complete) {
				batteryDb.flushPlugType(plugType);
				startTime = 0;
				plugType = 0;
				lastLevel = -1;
				timing = false;

			} else {
				//当前电量值大于上次时，才记录起始时间
				if (level - lastLevel > 0) {
					startTime = now;
				}

				lastLevel = level;
				plugType = plugged;
			}

			//只有未充电完成时，才需要估算时间
			if(!complete && level < 100) {
				int minutes = batteryDb.estimateMinutes(level, plugged);
				// The database figure is divided by 60 and 10 is added; for example, 3000 gives 10
				// + 50 = 60.
				this.estimatedMinutes = (10 + (minutes / 60));
			}

		}
	}

	public void startTicking() {
		synchronized (LOCK) {
			// hasMessages also blocks a second chain when a tick is already queued.
			if (!scheduled && !tickHandler.hasMessages(1)) {
				scheduled = true;
				tickHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Resetting the passed time to 0 means a later startTicking counts a full ten minutes again.
	 * The session fields are reset just as on unplug.
	 */
	public void stopTicking() {
		this.tickHandler.removeMessages(1);
		this.chargeTimeStore.setPassedTime(0);
		this.scheduled = false;
		batteryDb.flushPlugType(plugType);
		lastLevel = -1;
		startTime = 0;
		timing = false;
		plugType = 0;
	}

	/**
	 * BatteryMonitor's receiver picks up this broadcast and patches the cached snapshot with
	 * extra_time.
	 */
	public void sendTimeBroadcast() {
		Intent intent = new Intent("com.alterel.battery.CHARGING_TIME_UPDATE");
		intent.putExtra("extra_time", this.estimatedMinutes);
		this.context.sendBroadcast(intent);
	}
}
