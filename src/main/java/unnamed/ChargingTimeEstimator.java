/*
 * Estimates the remaining charge time from battery level reports. onLevelChanged tracks the last
 * level, when it was reached and the plug type, passes each timed rise to
 * LevelDatabase.recordLevel, asks it to aggregate when charging ends, and refreshes
 * chargeTimeMinutes from estimateSeconds. scheduleTick and reset manage a single pending handler
 * message with what 1, and broadcastChargeTime sends the current minutes in an intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

public final class ChargingTimeEstimator {
    /**
     * Static, so scheduleTick is serialized across every instance.
     */
    private static final byte[] lock = new byte[0];
    int chargeTimeMinutes = 0;
    /**
     * -1 means no level has been seen in the current session.
     */
    private int lastLevel = -1;
    private long lastChangeTime = 0;
    /**
     * Set only after a first rise, so the first interval, which started at plug-in rather than at
     * a level change, is never recorded.
     */
    private boolean recording = false;
    private int plugType = 0;
    boolean messagePending = false;
    Handler handler = new TimeTickHandler(this);
    private Context context = null;
    ChargeTimeStore store = null;
    private LevelDatabase database = null;

    public ChargingTimeEstimator(Context context) {
        this.context = context;
        this.store = new ChargeTimeStore(this.context);
        this.database = LevelDatabase.getInstance(this.context);
    }

    public final int getChargeTimeMinutes() {
        return this.chargeTimeMinutes;
    }

    public final void onLevelChanged(int level, int plugType, boolean full) {
        // Plug type 0 means unplugged. Results are aggregated only if a session was in progress,
        // and the session state is then cleared.
        if (plugType == 0) {
            if (this.plugType != 0) {
                this.database.aggregateResults(this.plugType);
                this.lastLevel = -1;
                this.lastChangeTime = 0L;
                this.recording = false;
                this.plugType = 0;
                return;
            }
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Example: with recording already set, lastLevel 50 and level 51 pass 50, 51 and now minus
        // lastChangeTime to the database.
        if (this.lastLevel != -1 && (level > this.lastLevel || (level == this.lastLevel && full))) {
            if (this.recording && level < 100) {
                this.database.recordLevel(plugType, this.lastLevel, level, now - this.lastChangeTime, full);
            }
            this.recording = true;
        }
        // A full report ends the session like unplugging does, aggregating under the stored plug
        // type rather than the argument.
        if (full) {
            this.database.aggregateResults(this.plugType);
            this.lastChangeTime = 0L;
            this.plugType = 0;
            this.lastLevel = -1;
            this.recording = false;
        } else {
            // On the first report lastLevel is -1, so the difference is positive and the clock
            // starts. Equal or lower levels keep the old start time, so the next rise is timed
            // from the last increase.
            if (level - this.lastLevel > 0) {
                this.lastChangeTime = now;
            }
            this.lastLevel = level;
            this.plugType = plugType;
        }
        if (!full && level < 100) {
            // Example: estimateSeconds returning 1800 gives 30 + 10 = 40 minutes; integer division
            // drops leftover seconds.
            this.chargeTimeMinutes = (this.database.estimateSeconds(level, plugType) / 60) + 10;
        }
    }

    public final void scheduleTick() {
        synchronized (lock) {
            // Both the flag and the handler queue are checked so that at most one tick is pending.
            if (!this.messagePending && !this.handler.hasMessages(1)) {
                this.messagePending = true;
                this.handler.sendEmptyMessage(1);
            }
        }
    }

    public final void reset() {
        // Clears queued ticks, the stored passed time and the session state, and aggregates under
        // the current plug type even when no session was active.
        this.handler.removeMessages(1);
        this.store.setPassedTime(0);
        this.messagePending = false;
        this.database.aggregateResults(this.plugType);
        this.lastLevel = -1;
        this.lastChangeTime = 0L;
        this.recording = false;
        this.plugType = 0;
    }

    public final void broadcastChargeTime() {
        Intent intent = new Intent("com.alterel.battery.CHARGING_TIME_UPDATE");
        intent.putExtra("extra_time", this.chargeTimeMinutes);
        this.context.sendBroadcast(intent);
    }
}
